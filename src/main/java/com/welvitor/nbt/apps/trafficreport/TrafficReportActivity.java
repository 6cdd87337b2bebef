/*
 * Shows a map that follows the device's location, with one marker per traffic report fetched from
 * the service, and lets a logged-in user start a new report. Location fixes reach ReportHandler as
 * BDLocation messages; it recentres the map and starts a reverse geocode. The geocode result fills
 * the public static currentAddress and addressInfo, while lastLocation holds the coordinate last
 * sent to the geocoder. Every onResume reloads the report list; LoadReportsCallback rebuilds
 * reports and refreshMarkers redraws them. A marker tap opens TrafficReportDetailDialog for the
 * report at that coordinate.
 */
package com.welvitor.nbt.apps.trafficreport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComprehensiveObj;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.map.LocationHelper;
import com.welvitor.nbt.apps.map.MapLocationCallback;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MapMarkerCallback;
import com.welvitor.nbt.apps.map.MapMarkerManager;
import com.welvitor.nbt.apps.personal.GoSignInListener;
import com.welvitor.nbt.apps.personal.UserSession;
import com.welvitor.nbt.apps.trafficreport.model.AddressInfo;
import com.welvitor.nbt.common.ApiRequests;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.DialogUtils;
import com.welvitor.nbt.common.DismissDialogListener;
import com.welvitor.nbt.common.FinishClickListener;
import com.welvitor.nbt.common.NetworkHelper;
import com.welvitor.nbt.common.ProtocolSplitMaster;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficReportActivity extends BaseActivity implements OnGetGeoCoderResultListener, MapLocationCallback,MapMarkerCallback {

	/**
	 * 上报录音的临时文件名
	 */
	static final String TEMP_NAME = "traffic_report_voice.amr";

	private MapView mapView = null;
	private Button chooseTypeButton = null;
	private BaiduMap baiduMap = null;
	/**
	 * 现在位置
	 */
	private LatLng currentLocation;
	private TextView leftTextView;
	private GeoCoder geoCoder = null;
	private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity. initMap hands it to LocationHelper as the receiver of location
	 * fixes.
	 */
	private Handler handler = new ReportHandler(this);
	/**
	 * Set at the start of onDestroy; ReportHandler checks it so a fix delivered during teardown
	 * does not touch the released map or geocoder.
	 */
	private boolean destroyed = false;
	/**
	 * 默认位置
	 */
	private LatLng defaultLocation;
	/**
	 * 当前位置
	 */
	public static String currentAddress = null;
	/**
	 * 详细地址信息
	 */
	public static AddressInfo addressInfo = null;
	
	/**
	 * 当前经纬度
	 */
	public static LatLng lastLocation=null;
	/**
	 * 路况数组
	 */
	ArrayList<ReportItem> reports;
	/**
	 * Created in initMarkers and cleared and refilled by refreshMarkers after each successful
	 * load; destroyed in onDestroy.
	 */
	private MapMarkerManager markerManager;
	/**
	 * Created in findViews and shown by loadReports; both branches of LoadReportsCallback dismiss
	 * it.
	 */
	ProgressDialog progressDialog;
	
	public void initDefaultLocation() {
		defaultLocation = new LatLng(29.874671, 121.552134);
	}
	
	public void initViews() {
		
		// Order matters: findViews creates progressDialog, initMap creates baiduMap, which
		// initMarkers passes on, and initList must already have run because initMarkers iterates
		// reports.
		findViews();
		initMap();
		initMarkers();
	}


	public void initList() {

		reports = new ArrayList<ReportItem>();

	}
	
	
	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener#onGetGeoCodeResult(com.baidu.mapapi.search.geocode.GeoCodeResult)
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	/* (non-Javadoc)
	 * @see com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener#onGetReverseGeoCodeResult(com.baidu.mapapi.search.geocode.ReverseGeoCodeResult)
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == ERRORNO.NO_ERROR) {
			// On a null result or any error code a toast is shown, and currentAddress and
			// addressInfo keep their previous values.
			handleReverseGeoCode(result);
		} else {
			Toast.makeText(this, R.string.travel_prompt16, Toast.LENGTH_LONG)
					.show();
		}
	}

	private void handleReverseGeoCode(ReverseGeoCodeResult result) {
		ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
		
		// Parts are joined with no separators and without the province; for example city "A",
		// district "B", street "C", number "12" give "ABC12". The province is kept only in
		// addressInfo.
		currentAddress =  address.city
				+ address.district + address.street+address.streetNumber;
		
		
		addressInfo=null;
		
		addressInfo=new AddressInfo(address.province, address.city,address.district,address.street);
		
		
	}

	@Override
	public void onLocationPicked(LatLng location) {
		// lastLocation changes at once, but currentAddress changes only when the geocode result
		// arrives, so for a short time the two can describe different points.
		geoCoder.reverseGeoCode(reverseGeoCodeOption.location(location));
		lastLocation=location;
	}

	private void updateLocation(BDLocation location) {
		currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(currentLocation);
		// The map is recentred on every fix, not just the first.
		baiduMap.animateMapStatus(msu);

		// The single reverseGeoCodeOption field is reused for every request, with its location set
		// to the new fix each time.
		geoCoder.reverseGeoCode(reverseGeoCodeOption.location(currentLocation));
		
		lastLocation=currentLocation;
		// 设定当前选择corrdinate
	}
	
	public void bindListeners() {
		chooseTypeButton.setOnClickListener(new ChooseTypeClickListener(this));
		leftTextView.setOnClickListener(new BackClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must exist before initViews looks up its views.
		setContentView(R.layout.activity_traffic_report_layout);
		initDefaultLocation();	
		initList();
		initViews();
		bindListeners();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// Runs on the first resume as well, which is safe because onCreate has already created
		// progressDialog and markerManager.
		mapView.onResume();
		loadReports();
		super.onResume();
	}
	private void loadReports() {
		// Shown before the request; it is dismissed in both handle and error of
		// LoadReportsCallback.
		progressDialog.show();
		NetworkHelper.request(AppConfig.SERVICE_URL, ApiRequests.getInstance().reportListParams(),
				new LoadReportsCallback(this));
	}

	@Override
	public void onComprehensiveObjClicked(ComprehensiveObj object) {
		
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Stops location and drops queued fixes, then releases the geocoder, markers and map view
		// before the superclass teardown.
		destroyed = true;
		MapManager.stopLocationUpdates();
		handler.removeCallbacksAndMessages(null);
		geoCoder.destroy();
	
		markerManager.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}
	
	private void findViews() {
		chooseTypeButton = (Button) findViewById(R.id.trafficreport_main_choosetypebtn);
		leftTextView = (TextView) findViewById(R.id.app_left_textview);
		TextView titleTextView = (TextView) findViewById(R.id.app_title_textview);
		// The title text is set here because the title view sits in the shared layout this
		// activity includes.
		titleTextView.setText(getString(R.string.grid_view_item17));
		progressDialog = DialogUtils.createProgressDialog(this, null,
				getString(R.string.please_wait), null);
	}
	
	
	private void initMap() {
		mapView = (MapView) findViewById(R.id.trafficreport_main_mapview);
		// 地图初始化
		baiduMap = mapView.getMap();
		// 初始化搜索模块，注册事件监听
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		
		// Zoom is set before location starts, so the first recentre in updateLocation happens at
		// this level.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));	
		// The handler is registered before startLocation so the first fix has a receiver.
		LocationHelper.setHandler(handler);
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		LocationHelper.startLocation();
	}
	
	private void initMarkers() {
		// Six drawable ids, the map, and this activity passed twice make up the manager's
		// arguments.
		markerManager = new MapMarkerManager(R.drawable.icon_trafficreport_currentpoint,R.drawable.icon_trafficreport_jinggao, R.drawable.icon_trafficreport_yongji,R.drawable.icon_trafficreport_pengzhuang,R.drawable.icon_trafficreport_shigong,R.drawable.icon_trafficreport_changtong, baiduMap, this,this);
		// Called from onCreate right after initList, so reports is empty here and no marker is
		// added. Unlike refreshMarkers, this loop does not skip reports without a position.
		for (int i = 0; i < reports.size(); i++) {
			markerManager.addMarker(reports.get(i).getLatLng(),reports.get(i).getType());
		}
	}

	/**
	 * 重新装载当期路况列表
	 */
	final void refreshMarkers() {
		// All markers are cleared before re-adding. A report whose coordinates failed to parse
		// stays in reports but gets no marker.
		markerManager.clearMarkers();
		for (int i = 0; i < reports.size(); i++) {
			if (reports.get(i).getLatLng() != null) {
				markerManager.addMarker(reports.get(i).getLatLng(),reports.get(i).getType());
			} 
		}
	}
	
	final boolean checkLogin() {
		// When no user is logged in, a confirm dialog is shown and false is returned so the caller
		// drops the action. True is returned only for a logged-in session.
		if (!UserSession.getInstance(this).isLoggedIn()) {
			DialogUtils.showConfirmDialog(this, getString(R.string.title9),
					getString(R.string.coach_ticket_str123),
					new LoginConfirmListener(this,this), new LoginCancelListener(
							this), getString(R.string.sure),
					getString(R.string.cancel));
			return false;
		}
		return true;
	}



	@Override
	public void onMarkerClicked(LatLng location) {
		Intent intent=new Intent(this,TrafficReportDetailDialog.class);
		for(int i=0;i<reports.size();i++){
			LatLng tempLatLng=reports.get(i).getLatLng();
			// A report with no position has no marker (refreshMarkers skips it).
			if(tempLatLng != null && location.toString().equals(tempLatLng.toString()))
			{	
				intent.putExtra("id", reports.get(i).getId());
				this.startActivity(intent);
				break;
			}
		}
	
	}

	@Override
	public void onMapClicked(LatLng arg0) {
		
	}

	/**
	 * 定位结果（obj为BDLocation）
	 */
	static class ReportHandler extends Handler {
		private final TrafficReportActivity activity;

		ReportHandler(TrafficReportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The instanceof check also rejects a message whose obj is null.
			if (!activity.destroyed && msg.obj instanceof BDLocation) {
				activity.updateLocation((BDLocation) msg.obj);
			}
		}
	}

	/**
	 * 选择上报类型（需要登录）
	 */
	static class ChooseTypeClickListener implements View.OnClickListener {
		private final TrafficReportActivity activity;

		ChooseTypeClickListener(TrafficReportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.checkLogin()) {
				// A new report can be started only after checkLogin succeeds.
				activity.startActivity(new Intent(activity, ChooseTypeDialog.class));
			}
		}
	}

	static class BackClickListener extends FinishClickListener {
		BackClickListener(Activity activity) {
			super(activity);
		}
	}

	/**
	 * 路况列表（dataList）：每条一个标注
	 */
	static class LoadReportsCallback implements Callback {
		private final TrafficReportActivity activity;

		LoadReportsCallback(TrafficReportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handle(Object obj) {
			activity.progressDialog.dismiss();
			JSONArray array = ProtocolSplitMaster.getInstance().splitGetNbtTraffics((String) obj);
			// A reply that yields no array leaves the current reports and markers untouched.
			if (array == null) {
				return;
			}
			// The list is emptied only once a usable array exists, then rebuilt in server order.
			activity.reports.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				LatLng latLng = null;
				try {
					// optString gives an empty string for a missing key, and parseDouble("")
					// throws NumberFormatException. In that case latLng stays null and the report
					// is still added, without a marker.
					latLng = new LatLng(Double.parseDouble(item.optString("latitude")),
							Double.parseDouble(item.optString("longitude")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				activity.reports.add(new ReportItem(item.optString("trafficId"), latLng, item.optString("type")));
			}
			// Markers are redrawn from the rebuilt list.
			activity.refreshMarkers();
		}

		@Override
		public void error(Object obj) {
			activity.progressDialog.dismiss();
			// On a network error the existing reports and markers are left as they were.
			Toast.makeText(activity, R.string.message2, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 去登录
	 */
	static class LoginConfirmListener extends GoSignInListener {
		LoginConfirmListener(Context context, Activity activity) {
			super(context, activity);
		}
	}

	static class LoginCancelListener extends DismissDialogListener {
		LoginCancelListener(Activity activity) {
		}
	}
}
