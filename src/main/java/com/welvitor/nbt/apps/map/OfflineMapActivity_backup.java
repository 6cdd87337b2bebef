/*
 * Activity for managing Baidu offline map packages. It lists hot cities and all cities with their
 * package sizes, starts a download for the city typed in the edit box, and imports packages from
 * the SD card. It also lists local packages with their update status and a remove button. A
 * MapView built in code supplies the controller MKOfflineMap.init needs, and this activity
 * receives progress callbacks as the MKOfflineMapListener. The city list and local map list share
 * one area, and the click methods toggle which is visible. localMapList is reloaded after progress
 * or removal and feeds LocalMapAdapter.
 */
package com.welvitor.nbt.apps.map;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

import java.util.ArrayList;

public class OfflineMapActivity_backup extends BaseActivity implements MKOfflineMapListener {
	private MapView mMapView = null;
	private MKOfflineMap mOffline = null;
    private MapController mMapController = null;
	/**
	 * Set by start so onPause can pause that download. It stays 0 until a download starts.
	 */
	private int currentCityID;
	private Button offlineMapDownload;
	@SuppressWarnings("rawtypes")
	private ArrayList<MKOLUpdateElement> localMapList = null;
	private LocalMapAdapter lAdapter = null;
	private EditText offlineMapEdit ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		// The MapView is created in code rather than taken from the layout. It provides the
		// controller and receives the lifecycle calls below.
		mMapView = new MapView(this);
		mMapController = mMapView.getController();
		
		mOffline = new MKOfflineMap();
		// init must run before initView, which reads the hot and offline city lists from mOffline.
		mOffline.init(mMapController, this);
		initView();
	}
	private void initView(){
		
		this.findViewById(R.id.setting_offline_map_back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				OfflineMapActivity_backup.this.finish();
			}
			
		});
		
		offlineMapEdit = (EditText)findViewById(R.id.offline_map_edit);
		offlineMapDownload= (Button)findViewById(R.id.offline_map_download);
		offlineMapEdit.setText("宁波");
		ListView hotCityList = (ListView) findViewById(R.id.hotcitylist);
		ArrayList<String> hA = new ArrayList<String>();
		@SuppressWarnings("rawtypes")
		ArrayList<MKOLSearchRecord> hotCities = mOffline.getHotCityList();
		if(hotCities!=null){
			for(MKOLSearchRecord r :hotCities){
				// Each entry is the city name, three spaces, "*", and the formatted size. The
				// click handlers rely on this shape.
				hA.add(r.cityName+"   *"+formatDataSize(r.size));
			}
		}
		
		ListAdapter hAdapter = new ArrayAdapter<String>(this, R.layout.flightquery_fliter_list_item, hA);
		hotCityList.setAdapter(hAdapter);
		hotCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The split pattern is a regex for two or more spaces, so "A   *12K" splits into
				// "A" and "*12K", and the first part is the city name.
				String[] txt = parent.getAdapter().getItem(position).toString().split("   *");
				offlineMapEdit.setText(txt[0]);
			}
		});
		
		ListView allCityList  = (ListView) findViewById(R.id.allcitylist);	
		ArrayList<String> aA = new ArrayList<String>();
		@SuppressWarnings("rawtypes")
		ArrayList<MKOLSearchRecord> allCities = mOffline.getOfflineCityList();
		if(allCities!=null){
			for(MKOLSearchRecord r :allCities){	
				aA.add(r.cityName+"   *"+formatDataSize(r.size));
				// For cityType 1 records, the child cities are added right after their parent in
				// the same flat list.
				if(r.cityType == 1) {
					for(MKOLSearchRecord r1 : r.childCities) {	
						aA.add(r1.cityName+"   *"+formatDataSize(r1.size));
					}
				}							
			}
		}	
		ListAdapter aAdapter = new ArrayAdapter<String>(this, R.layout.flightquery_fliter_list_item, aA);
		allCityList.setAdapter(aAdapter);
		allCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] txt = parent.getAdapter().getItem(position).toString().split("   *");
				offlineMapEdit.setText(txt[0]);
			}
		});
		
		LinearLayout cl = (LinearLayout) findViewById(R.id.citylist_layout);
		LinearLayout lm = (LinearLayout) findViewById(R.id.localmap_layout);
		lm.setVisibility(View.GONE);
		cl.setVisibility(View.VISIBLE);
		
		localMapList = mOffline.getAllUpdateInfo();
		// A null from getAllUpdateInfo is replaced by an empty list so the adapter's getCount
		// never reads null.
		if(localMapList == null){
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		ListView localMapListView = (ListView) findViewById(R.id.localmaplist);
		lAdapter = new LocalMapAdapter();
		localMapListView.setAdapter(lAdapter);
		offlineMapDownload.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				start(arg0);
				
			}});
	}
	

	public void clickCityListButton(View view) {
		LinearLayout cl = (LinearLayout) findViewById(R.id.citylist_layout);
		LinearLayout lm = (LinearLayout) findViewById(R.id.localmap_layout);
		lm.setVisibility(View.GONE);
		cl.setVisibility(View.VISIBLE);	
	}

	public void clickLocalMapListButton(View view) {	
		LinearLayout cl = (LinearLayout) findViewById(R.id.citylist_layout);
		LinearLayout lm = (LinearLayout) findViewById(R.id.localmap_layout);			
		lm.setVisibility(View.VISIBLE);
		cl.setVisibility(View.GONE);		
	}

	public void start(View view) { 
		 @SuppressWarnings("rawtypes")
		 ArrayList<MKOLSearchRecord> records2 = mOffline.searchCity(offlineMapEdit.getText().toString());
		// Only a single exact search result starts a download. No match or several matches do
		// nothing and show no message.
		if(records2 != null&&records2.size()==1){
			currentCityID = records2.get(0).cityID;
			mOffline.start(currentCityID);
			// Switches to the local map list so the new download's progress appears there.
			clickLocalMapListButton(null);
		}
	}

	public void importFromSDCard(View view) {
		// scan returns the number of packages imported, and 0 selects the failure message.
		int num = mOffline.scan(); 
	    String msg = "";
		if(num==0){
			msg = "没有导入离线包，这可能是离线包放置位置不正确，或离线包已经导入过";
		}else{
			msg = String.format("成功导入 %d 个离线包，可以在下载管理查看",num);
		}
		Toast.makeText(OfflineMapActivity_backup.this, msg, Toast.LENGTH_SHORT).show();
	}

	public void updateView() {
		localMapList = mOffline.getAllUpdateInfo();
		if(localMapList == null){
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		lAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		// Pauses the download for currentCityID before the map view is paused.
		mOffline.pause(currentCityID); 
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	public String formatDataSize(int size) {
		String ret = "";
		// Below 1 MiB the size is shown in whole K by integer division, so 524288 gives "512K".
		// From 1048576 up it is shown in M with one decimal, so 1572864 gives "1.5M".
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		/**
		 * 退出时，销毁离线地图模块
		 */
		mOffline.destroy();
		// The MapView is destroyed after the offline module that was initialized with its
		// controller.
		mMapView.destroy();
		super.onDestroy();
	}
	public class LocalMapAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the activity's current localMapList, so after updateView swaps the list,
			// notifyDataSetChanged shows the new contents.
			return localMapList.size();
		}
		@Override
		public Object getItem(int index) {
			return localMapList.get(index);
		}
		@Override
		public long getItemId(int index) {
			return index;
		}
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			final MKOLUpdateElement e = (MKOLUpdateElement) getItem(index);
			// A new row is inflated for every position and convertView is not reused, so each call
			// builds fresh views with fresh listeners.
			View view = View.inflate(OfflineMapActivity_backup.this, R.layout.offline_localmap_list, null);
			initViewItem(view, e);
			return view;
		}
		
		@SuppressWarnings("rawtypes")
		void initViewItem(View view, final MKOLUpdateElement e) {
			Button remove = (Button) view.findViewById(R.id.remove);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView update = (TextView) view.findViewById(R.id.update);
			title.setText(e.cityName);
			// The update flag chooses the label, "可更新" when an update exists and "最新" otherwise.
			if (e.update) {
				update.setText("可更新");
			} else {
				update.setText("最新");
			}
			remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Removes the package, then reloads localMapList so the removed row
					// disappears.
					mOffline.remove(e.cityID);
					updateView();
				}
			});
		}
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		   // For type 0, state is used as a city ID to look up update info. For type 6, state is
		   // logged as the number of added packages.
		   switch (type) {
	        case 0: // 下载进度更新
	        {
	        	@SuppressWarnings("rawtypes")
				MKOLUpdateElement update = mOffline.getUpdateInfo(state);
	        	//处理下载进度更新提示
	            if ( update != null ) {

	            	updateView();
	            }
	        }
	        break;
	        case 6: // 新增离线包
	            Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
	            break;
	            default:
	            	
	                break;
	        }
	}
}
