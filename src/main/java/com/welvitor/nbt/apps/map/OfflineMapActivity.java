/*
 * Finds the user's current city and manages downloading that city's offline map. onCreate builds
 * the views, creates the offline manager and geocoder, and asks MapManager for a location. The
 * location arrives as a message in mHandler, which stops updates and reverse-geocodes it. The
 * resulting province and city are matched against the offline city list to set currentCityID and
 * the header text, and initCurretDownLoad then decides which controls to show. Progress comes back
 * through onGetOfflineMapState. mStateButton switches between start and pause listeners, and every
 * download action is skipped while currentCityID is still -1.
 */
package com.welvitor.nbt.apps.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;

import java.util.ArrayList;

//离线地图
public class OfflineMapActivity extends BaseActivity implements MKOfflineMapListener,OnGetGeoCoderResultListener{
	
	private TextView mCurrentCity;
	private Button mStateButton;
	private Button mRefreshButton;
	private TextView mShowState;
	
	private LinearLayout mProgressModule;
	private ProgressBar mProgress;
	private TextView mTextProgress;
    /**
     * MKOfflineMap类，用于实现离线地图功能
     * 管理类，离线地图下载/导入的控制类，包括了搜索、下载功能并支持多任务下载
     */
    private MKOfflineMap mOffline = null;

	/**
	 * 当前城市信息记录
	 */
	private MKOLSearchRecord currentRecord = null;
    /**
     * 存放已经离线好的地图的列表
     */
    private ArrayList<MKOLUpdateElement> localMapList = null;
    private LocalMapAdapter lAdapter = null;
    
    /**
     * Stays -1 until reverse geocoding resolves a city. onResume and the three click listeners all
     * test for -1 before touching the download.
     */
    private int currentCityID = -1;
    
    private GeoCoder geoCoderSearch;			//逆地理编码搜索
    /**
     * getCurrentRecord reads this field, so it must be assigned before that method runs.
     */
    private ReverseGeoCodeResult.AddressComponent addressDetail;		//详细地址信息

    /**
     * 获取逆地理编码
     */
    private void showMyLocation(BDLocation data){
        // The answer arrives asynchronously in onGetReverseGeoCodeResult, not as a return value.
        geoCoderSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(new LatLng(data.getLatitude(), data.getLongitude())));
    }
    /**
     * 保存逆地理编码数据
     * @param result
     */
    private void saveReverseGeoCode(ReverseGeoCodeResult result){
    	//获取地址详细信息
    	addressDetail=result.getAddressDetail();
    	// This call must come after addressDetail is assigned on the line above, because
    	// getCurrentRecord dereferences it.
    	currentRecord = getCurrentRecord();
    	if(currentRecord!=null){
    		mCurrentCity.setText(currentRecord.cityName+"      "+formatDataSize(currentRecord.size));
    		currentCityID = currentRecord.cityID;
    	}else{
    		// When no offline record matches the address, a fixed label and city ID are used and a
    		// toast is shown.
    		mCurrentCity.setText("宁波市      7.7M");
    		currentCityID = 180;
    		Toast.makeText(this, getResources().getString(R.string.setting_offline_new), Toast.LENGTH_LONG).show();
    	}
    	// The controls are only set up once a city ID exists; until then initView keeps both
    	// buttons hidden.
    	initCurretDownLoad();
    }
    
    private void initCurretDownLoad(){
    	boolean state = false;
    	MKOLUpdateElement tempElement = null;
		// localMapList is created in initManager during onCreate, so it is normally non-null by
		// the time a location result arrives. The lookup itself uses the manager's full update
		// list, which includes partial downloads.
		if(localMapList!=null){
			ArrayList<MKOLUpdateElement> tempList = mOffline.getAllUpdateInfo();
			if(tempList!=null){
				for (MKOLUpdateElement e : tempList) {
					if (currentCityID == e.cityID) {
						tempElement = e;
						state = true;
						break;
					}
				}
			}
		}
		
		if(state){
			// tempElement is non-null here, because state only becomes true at the point where it
			// is assigned.
			if(tempElement.ratio == 100){
				mStateButton.setOnClickListener(startDownloadListener);
				mStateButton.setVisibility(View.GONE);
				mRefreshButton.setVisibility(View.GONE);
				mShowState.setVisibility(View.VISIBLE);
			}else{
				mStateButton.setOnClickListener(startDownloadListener);
				mStateButton.setVisibility(View.VISIBLE);
				mRefreshButton.setVisibility(View.VISIBLE);
				mShowState.setVisibility(View.GONE);
				mProgressModule.setVisibility(View.VISIBLE);
				mProgress.setProgress(tempElement.ratio);
				// For example, a city at 45% shows as "<cityName> : 45%".
				mTextProgress.setText(String.format("%s : %d%%", tempElement.cityName, tempElement.ratio));
			}
		}else{
			mStateButton.setOnClickListener(startDownloadListener);
			mStateButton.setVisibility(View.VISIBLE);
			mRefreshButton.setVisibility(View.VISIBLE);
		}
		mRefreshButton.setOnClickListener(refreshDownloadListener);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake so a long download is not interrupted by the screen turning off.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_offline);
		
		// This order matters: initView comes first because handler callbacks write to the views,
		// and initMap comes before initManager because initManager queries mOffline.
		initView();
		initMap();
		initManager();
	}
	
	/**
	 * 初始化管理离线下载的列表
	 */
	private void initManager(){
		//获取已经下载的离线地图信息
		localMapList = new ArrayList<MKOLUpdateElement>();
		ArrayList<MKOLUpdateElement> tempList = mOffline.getAllUpdateInfo();
		if(tempList!=null){
			for(MKOLUpdateElement e : tempList){
				// Only fully downloaded cities (ratio 100) go into the initial list. updateView
				// later replaces this list with every entry, including partial ones.
				if(e.ratio==100){
					localMapList.add(e);
				}
			}
		}
		
		ListView localMapListView = (ListView) findViewById(R.id.localmaplist);
		lAdapter = new LocalMapAdapter();
		localMapListView.setAdapter(lAdapter);
	}
	
	/**
	 * Reads localMapList directly instead of a copy, so updateView has to reassign that field and
	 * then call notifyDataSetChanged.
	 */
	public class LocalMapAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return localMapList.size();
		}

		@Override
		public Object getItem(int position) {
			return localMapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MKOLUpdateElement temp = (MKOLUpdateElement) getItem(position);
			// A new row is inflated on every call and convertView is never reused.
			View view = View.inflate(OfflineMapActivity.this, R.layout.offline_localmap_list, null);
			initViewItem(view, temp);
			return view;
		}
		
		void initViewItem(View view, final MKOLUpdateElement data){
			Button remove = (Button) view.findViewById(R.id.remove);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView update = (TextView) view.findViewById(R.id.update);
			
			title.setText(data.cityName);
			if(data.update){
				update.setText("可更新");
			}else{
				update.setText("最新");
			}
			
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Deletes the city's offline data and reloads the list. If the removed city is
					// the current one, the controls are reset to the start-download state.
					mOffline.remove(data.cityID);
					updateView();
					if (data.cityID == currentCityID) {
						mShowState.setVisibility(View.GONE);
						mStateButton.setText(getResources().getString(R.string.setting_offline_startdownload));
						mStateButton.setOnClickListener(startDownloadListener);
						mStateButton.setVisibility(View.VISIBLE);
						mRefreshButton.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		
	}
	
	/**
	 * 获取当前城市的信息
	 * @return
	 */
	private MKOLSearchRecord getCurrentRecord(){
		// Matches addressDetail.province against the top-level record names. For cityType 1 it
		// searches childCities for addressDetail.city; for cityType 2 it takes the record itself
		// and stops the whole scan. Breaking loop2 ends only the child search, so the outer loop
		// keeps going over the remaining records. Returns null when nothing matches.
		ArrayList<MKOLSearchRecord> cityRecords = mOffline.getOfflineCityList();
		MKOLSearchRecord temp = null;
		if(cityRecords!=null){
			loop1:
			for(MKOLSearchRecord record : cityRecords){
				if(addressDetail.province.equals(record.cityName)){
					//cityType == 1 表示该地区包含多个地级市
					if(record.cityType==1){
						loop2:
						for(MKOLSearchRecord record2 : record.childCities){
							if(addressDetail.city.equals(record2.cityName)){
								temp = record2;
								break loop2;
							}
						}
					}else if(record.cityType==2){
						temp = record;
						break loop1;
					}
				}
			}
		}
		return temp;
	}
	
	private void initView(){
		mCurrentCity = (TextView) findViewById(R.id.offline_map_currentcity);
		mStateButton = (Button) findViewById(R.id.offline_map_download);
		mRefreshButton = (Button) findViewById(R.id.offline_map_refresh_download);
		
		mShowState = (TextView) findViewById(R.id.offline_map_currentstate);
		mProgressModule = (LinearLayout) findViewById(R.id.progressmodule);
		mProgress=(ProgressBar)findViewById(R.id.offline_progress);
		mTextProgress=(TextView)findViewById(R.id.offline_progresstext);
		
		// Both buttons stay hidden until a city has been resolved.
		mStateButton.setVisibility(View.GONE);
		mRefreshButton.setVisibility(View.GONE);
		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_titlename = ((TextView)findViewById(R.id.app_title_textview));
		tv_titlename.setText(getString(R.string.setting_offline_map));
	}
	
	private void initMap(){
		 mOffline = new MKOfflineMap();
	     // init(this) registers the activity as the MKOfflineMapListener, which is how
	     // onGetOfflineMapState receives callbacks.
	     mOffline.init(this);
	     
	     geoCoderSearch = GeoCoder.newInstance();
	     geoCoderSearch.setOnGetGeoCodeResultListener(this);
	     // Location results are delivered to mHandler as LOCATION_GEOPOINT or ERROR messages.
	     MapManager.setMsgHandler(mHandler);
	     MapManager.requestLocationUpdates();
	}
	
	/**
     * 离线地图状态更改，统一处理更新的回调
     */
	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch(type){
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:{
			// For download updates, state is passed as the city ID to getUpdateInfo.
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			if(update!=null){
				mTextProgress.setText(String.format("%s : %d%%", update.cityName, update.ratio));
				mProgress.setProgress(update.ratio);
				
				// When a download finishes, the progress UI is hidden, the state text is shown and
				// the list is refreshed.
				if(update.ratio==100){
					mProgressModule.setVisibility(View.GONE);
					mShowState.setVisibility(View.VISIBLE);
					mStateButton.setText(getResources().getString(R.string.setting_offline_startdownload));
					mStateButton.setVisibility(View.GONE);
					mRefreshButton.setVisibility(View.GONE);
					updateView();
				}
			}
		}
		break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if (mOffline != null) {
            mOffline.destroy();
        }
		MapManager.stopLocationUpdates();
		// Removing pending messages stops handleMessage from reverse-geocoding with a geocoder
		// that is destroyed on the next line.
		mHandler.removeCallbacksAndMessages(null);
		geoCoderSearch.destroy();
		super.onDestroy();
	}
    
	@Override
	protected void onPause() {
		// Pauses the current city's download each time the screen leaves the foreground; onResume
		// starts it again.
		mOffline.pause(currentCityID);
		super.onPause();
	};
	
	@Override
	public void onResume(){
		boolean state = false;
		//当前下载完成
		if(localMapList!=null){
			for(MKOLUpdateElement e : localMapList){
				if(e.cityID==currentCityID){
					if(e.ratio==100){
						state = true;
						break;
					}
				}
			}	
		}
		
		// On the first resume, currentCityID is still -1 because the location has not arrived yet,
		// so nothing starts here. Later resumes restart any city that is not complete.
		if(currentCityID!=-1&&(!state)){
			mOffline.start(currentCityID);
			mStateButton.setText(getResources().getString(R.string.setting_offline_pausedownload));
			mProgressModule.setVisibility(View.VISIBLE);
			mStateButton.setOnClickListener(pauseDownloadListener);
		}
		super.onResume();
	}
	
	
	/**
     * 格式化显示数据大小，将字节byte大小转换为K/M大小
     * @param size byte大小
     * @return
     */
    public String formatDataSize(long size){
    	String ret;
    	// For example, 512000 bytes gives "500K", 1048575 gives "1023K", and 8074035 gives "7.7M".
    	if (size < (1024 * 1024)) {
    		ret = String.format("%dK", size / 1024);
    	} else {
    		ret = String.format("%.1fM", size / (1024 * 1024.0));
    	}
    	return ret;
    }
    
    /**
     * This listener and pauseDownloadListener install each other on mStateButton, so the same
     * button toggles between start and pause.
     */
    private View.OnClickListener startDownloadListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(currentCityID!=-1){
				mOffline.start(currentCityID);
				mStateButton.setText(getResources().getString(R.string.setting_offline_pausedownload));
				mProgressModule.setVisibility(View.VISIBLE);
				mStateButton.setOnClickListener(pauseDownloadListener);
			}
		}
    };
    
    private View.OnClickListener pauseDownloadListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(currentCityID!=-1){
				mOffline.pause(currentCityID);
				mStateButton.setText(getResources().getString(R.string.setting_offline_startdownload));
				mStateButton.setOnClickListener(startDownloadListener);
			}
		}
    };
    
    private View.OnClickListener refreshDownloadListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(currentCityID!=-1){
				// Removing before starting discards the city's existing data, so the download
				// begins again from scratch.
				mOffline.remove(currentCityID);
				mOffline.start(currentCityID);
				mStateButton.setText(getResources().getString(R.string.setting_offline_pausedownload));
				mProgressModule.setVisibility(View.VISIBLE);
				mStateButton.setOnClickListener(pauseDownloadListener);
			}
		}
    };
    
    /**
	 * 更新所有城市离线地图信息列表
	 */
	public void updateView() {
		localMapList = mOffline.getAllUpdateInfo();
		// A null result is turned into an empty list so the adapter's getCount never dereferences
		// null.
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		
		//刷新所有离线城市信息列表
		lAdapter.notifyDataSetChanged();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==Config.LOCATION_GEOPOINT){
				// Updates stop after the first fix, so the city is looked up once per screen
				// visit.
				MapManager.stopLocationUpdates();
				showMyLocation((BDLocation)msg.obj);
			}else if(msg.what==Config.ERROR){
				Toast.makeText(OfflineMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure only a toast is shown. currentCityID stays -1, so the download controls
		// remain hidden.
		if (result==null||result.error!=SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, R.string.travel_prompt16, Toast.LENGTH_LONG).show();
			return;
		}else{
			saveReverseGeoCode(result);
		}
	}
}
