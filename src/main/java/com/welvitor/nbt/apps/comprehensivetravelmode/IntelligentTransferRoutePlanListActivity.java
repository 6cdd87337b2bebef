/*
 * Shows transit route plans between two points on three swipeable pages, ranked by least time,
 * least walking and fewest transfers, and opens a detail screen for a tapped plan. Start and end
 * names, coordinates and cities arrive as intent extras. onResume starts the time-first search,
 * and each page change either shows that policy's cached rows or starts its search. Only one
 * search runs at a time: busTransitSearch records its policy in searchingPolicy, and
 * onGetTransitRouteResult caches the result, turns it into list rows through createListAdapter
 * and, if the user moved to another page meanwhile, serves that page next.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.transfersearch.common.Util;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkView;
import com.welvitor.nbt.apps.view.ViewPagerInterface;
import com.welvitor.nbt.common.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能交通线路规划
 */
public class IntelligentTransferRoutePlanListActivity extends BaseActivity implements ViewPagerInterface, OnGetRoutePlanResultListener{
	String TAG = "IntelligentTransferRoutePlanListActivity";
	
	// 当前结果列表适配器
	private SimpleAdapter simpleAdapter = null;
	/**
	 * Lets the anonymous listeners below reach the activity and its private fields.
	 */
	private IntelligentTransferRoutePlanListActivity self = this;
	
	// 最少时间结果列表
	List<Map<String, Object>> localDataByTime = new ArrayList<Map<String, Object>>();
	// 最少换成结果列表
	List<Map<String, Object>> localDataByTransfer = new ArrayList<Map<String, Object>>();
	// 最少步行结果列表
	List<Map<String, Object>> localDataByWalk = new ArrayList<Map<String, Object>>();
	
	// 接受传值
	// 起点
	private String start;
	// 终点
	private String end;
	// 进度框Dialog
	private ProgressDialog progressDialog;
	// 起点地理位置
	private LatLng startGeoPoint;
	// 用户当前所在城市
	private String myCityName;
	// 终点地理位置
	private LatLng endGeoPoint;
	private String endCity;
	private String travelType;
	//根据时间
	private TransitPolicy policyFlag = TransitPolicy.EBUS_TIME_FIRST;
	// Policy of the search in flight, or null when none is pending
	private TransitPolicy searchingPolicy = null;
	/**
	 * Raw search results per policy, kept so a revisited page can hand its result to MapManager
	 * again; a null time result makes onResume search again.
	 */
	private TransitRouteResult localRouteResultByTime = null;
	//根据换乘
	private TransitRouteResult localRouteResultByTransfer = null;
	//根据步行
	private TransitRouteResult localRouteResultByWalk = null;
	
	/**
	 * Pages in pager order: index 0 is time-first, 1 walk-first and 2 transfer-first;
	 * createRouteResultList and showListView rely on this order through currentPageIndex.
	 */
	private ArrayList<View> viewsList = new ArrayList<View>();
	/**
	 * Index of the shown page, starting at 0 and changed only in onPagerChanged; list updates and
	 * clears go to this page's ListView.
	 */
	private int currentPageIndex;
	//路线规划类
	private RoutePlanSearch routePlanSearch = null;
	/**
	 * One option object is reused for every search, and each call overwrites city, policy and both
	 * endpoints.
	 */
	private TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intelligent_route_plan);
		Bundle bundle = getIntent().getExtras();
		start = bundle.getString("start");
		end = bundle.getString("end");
		// 起点地理位置
		double dLat = bundle.getDouble("startLat");
		double dLng = bundle.getDouble("startLng");
		// A zero latitude or longitude counts as absent and leaves the point null; the end point
		// below follows the same rule.
		if (dLat != 0 && dLng != 0) {
			startGeoPoint = new LatLng(dLat, dLng);
		}
		// 终点地理位置
		dLat = bundle.getDouble("endLat");
		dLng = bundle.getDouble("endLng");
		if (dLat != 0 && dLng != 0) {
			endGeoPoint = new LatLng(dLat, dLng);
		}
		myCityName = bundle.getString("cityName");
		// Without a city extra the search falls back to a fixed default city name.
		if (myCityName == null) {
			myCityName = "宁波市";
		}
		endCity = bundle.getString("endCity");
		travelType = bundle.getString("travelType");
		
		// initView runs before routePlanSearch exists, so if selecting page 0 fires onPagerChanged
		// there, busTransitSearch skips it; onResume then starts the first search.
		initView();
		//路线规划
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
	}
	
	public void initView() {
		//返回按钮
		TextView appLeftTextView = (TextView) findViewById(R.id.app_left_textview);
		TextView appTitleTextView = (TextView) findViewById(R.id.app_title_textview);
		appTitleTextView.setText(getString(R.string.route_plan_title));
		appLeftTextView.setOnClickListener(clickListener);
		
		ViewPagerFrameworkView vpf = (ViewPagerFrameworkView) findViewById(R.id.intelligent_route_plan_view_pager_view);
		vpf.removeChildViews();
		vpf.setPageChangedListener(this);
		
		viewsList.clear();
		//初始化页卡view
		View viewTime = LayoutInflater.from(this).inflate(R.layout.route_plan_list_view, null);
		viewsList.add(viewTime);
		View viewWalk = LayoutInflater.from(this).inflate(R.layout.route_plan_list_view, null);
		viewsList.add(viewWalk);
		View viewTransfer = LayoutInflater.from(this).inflate(R.layout.route_plan_list_view, null);
		viewsList.add(viewTransfer);
		
		//给pagerview设置子页卡
		vpf.initView(viewsList,getString(R.string.tabString1),getString(R.string.tabString2),getString(R.string.tabString3));
		vpf.selectByIndex(0);
		//设置头部显示公交线路信息
		TextView line = (TextView) findViewById(R.id.intelligent_route_plan_line);
		line.setText(getString(R.string.from) + " " + start + " " + getString(R.string.to) + " " + end);
		
	}
	
	/**
	 * Sets policyFlag to the shown page's policy, then either reuses that page's cached rows and
	 * hands its raw result to MapManager, or starts a search. An empty row list counts as not yet
	 * fetched, so a page whose search failed searches again when revisited.
	 */
	private void createRouteResultList(){
		if(currentPageIndex == 0){
			policyFlag = TransitPolicy.EBUS_TIME_FIRST;
			if(localDataByTime.size() != 0){
				MapManager.setTransitRouteResult(localRouteResultByTime);
				//设置ListView值
				showListView(localDataByTime);
			}else{
				busTransitSearch(policyFlag);
			}
		}else if(currentPageIndex == 1){
			policyFlag = TransitPolicy.EBUS_WALK_FIRST;
			if(localDataByWalk.size() != 0){
				MapManager.setTransitRouteResult(localRouteResultByWalk);
				//设置ListView值
				showListView(localDataByWalk);
			}else{
				busTransitSearch(policyFlag);
			}
		}else if(currentPageIndex == 2){
			policyFlag = TransitPolicy.EBUS_TRANSFER_FIRST;
			if(localDataByTransfer.size() != 0){
				MapManager.setTransitRouteResult(localRouteResultByTransfer);
				//设置ListView值
				showListView(localDataByTransfer);
			}else{
				busTransitSearch(policyFlag);
			}
		}
	}
	
	/**
	 * The back text view closes the activity.
	 */
	View.OnClickListener clickListener = new OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.app_left_textview:
				finish();
				break;
			}
		}
	};
	
	/**
	 * 3中规划方式的数据处理
	 * @param routeResult
	 * @param policyFlag 1，EBUS_TIME_FIRST	时间优先	2，EBUS_TRANSFER_FIRST：换成优先
	 */
	private void createListAdapter(TransitRouteResult routeResult, TransitPolicy policyFlag){
		// Closes the dialog and empties the target policy's rows first, so a new result replaces
		// old rows instead of adding to them.
		closeProgressDialog();
		//清空集合数据
		if(policyFlag == TransitPolicy.EBUS_TIME_FIRST){
			localDataByTime.clear();
		}else if(policyFlag == TransitPolicy.EBUS_TRANSFER_FIRST){
			localDataByTransfer.clear();
		}else{
			localDataByWalk.clear();
		}
		// A null result only shows a prompt and leaves that policy's rows empty;
		// onGetTransitRouteResult filters null before calling here.
		if (routeResult == null) {
			Window.confirm_ex(self, getString(R.string.title2), getString(R.string.travel_prompt16), getString(R.string.sure));
			return;
		} else {
			StringBuilder lineStr = new StringBuilder();
			int count = 0;
			int station = 0;
			//循环处理规划信息，放入集合
			for (int i = 0; i < routeResult.getRouteLines().size(); i++) {
				// Counters and the shared builder are reset for each route line.
				count = 0;
				station = 0;
				lineStr.delete(0, lineStr.length());
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				//获得其中一条规划信息
				TransitRouteLine line = routeResult.getRouteLines().get(i);
				//获得每条规划中，换乘的次数以及换成的线路
				for (int j = 0; j < line.getAllStep().size(); j++) {
					//某一次换成的详细信息
					TransitStep step = line.getAllStep().get(j);
					// Only steps with vehicle info count as rides: each adds its passed stations
					// and its title followed by a slash, so two rides give count 2 and two titles
					// each ending in a slash.
					if(step != null && step.getVehicleInfo() != null){
						station += step.getVehicleInfo().getPassStationNum();
						lineStr.append(step.getVehicleInfo().getTitle()+"/");
						count ++;
					}
				}
				//耗费时间
				String times = "";
				int hours,minutes;
				// Duration is split with integer division: 4500 gives hours 1, then minutes (4500
				// - 3600) / 60 = 15; 1500 gives hours 0 and minutes 25.
				hours = line.getDuration() / 3600;
				minutes = line.getDuration() / 60;
				if (hours == 0) {
					times = minutes + getString(R.string.minute);
				} else {
					minutes = (line.getDuration() - hours * 3600) / 60;
					times = hours + getString(R.string.hours) + minutes + getString(R.string.minute);
				}
				//整合规划信息
				String i2 = "";
				// Transfers are rides minus one, so a single ride omits the transfer text and
				// three rides report 2. Distance / 1000 is integer division, so 2500 becomes 2.
				if (count - 1 == 0) {
					i2 = "约"+ times + "，" + String.valueOf(line.getDistance()/1000 + "公里 " + String.valueOf(station)+"站");
				} else {
					i2 = getString(R.string.rail_transfer) + (count - 1) + "次，约" + times + "，" + String.valueOf(line.getDistance()/1000 + "公里 " + String.valueOf(station)+"站");
				}
				
				// The trailing slash is cut before Util.parseRoute; with no rides the text is
				// empty.
				hashMap.put("item1", Util.parseRoute(lineStr.length() == 0 ? "" : lineStr.toString().subSequence(0, lineStr.length() - 1).toString()));
				hashMap.put("item2", i2);
				// The shown index is 1-based, while item clicks report the 0-based position.
				hashMap.put("index", i+1);
				//放入集合
				if(policyFlag == TransitPolicy.EBUS_TIME_FIRST){
					localDataByTime.add(hashMap);
				}else if(policyFlag == TransitPolicy.EBUS_TRANSFER_FIRST){
					localDataByTransfer.add(hashMap);
				}else{
					localDataByWalk.add(hashMap);
				}
			}
			// Rows for a policy other than the shown page's stay cached until that page is selected.
			if (policyFlag != self.policyFlag) {
				return;
			}
			//设置ListView值
			if(policyFlag == TransitPolicy.EBUS_TIME_FIRST){
				showListView(localDataByTime);
			}else if(policyFlag == TransitPolicy.EBUS_TRANSFER_FIRST){
				showListView(localDataByTransfer);
			}else{
				showListView(localDataByWalk);
			}
		}
	}
	/**
	 * 给ListView设置值
	 * @param list
	 */
	private void showListView(List<Map<String, Object>> list){
		//设置ListView值
		simpleAdapter = new SimpleAdapter(self, list, R.layout.intelligent_route_plan_list_item,
				new String[] { "item1", "item2" , "index"},
				new int[] { R.id.route_plan_itemtext1, R.id.route_plan_itemtext2, R.id.route_plan_index_textview });
		
		// Each call builds a fresh adapter over the given list and attaches it to the current
		// page's ListView, so the rows must belong to that page's policy.
		ListView lv = (ListView) viewsList.get(currentPageIndex).findViewById(R.id.route_plan_list);
		lv.setAdapter(simpleAdapter);
		
		lv.setOnItemClickListener(itemClickListener);
	}
	
	private void showProgressDialog() {
		// The dialog is created once on first use and reused afterwards.
		if (progressDialog == null) {
			progressDialog = Window.progressDialog(self,getString(R.string.dialog_title),getString(R.string.coach_ticket_str107), getString(R.string.cancel));
		}
		progressDialog.show();
	}

	private void closeProgressDialog() {
		// Dismisses only a showing dialog, so calling it with no dialog or a hidden one does
		// nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 规划路线详细信息
	 */
	OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			TextView title = (TextView) view.findViewById(R.id.route_plan_itemtext2);
			Intent intent = new Intent(self, IntelligentTransferRouteDetailActivity.class);
			Bundle bundle = new Bundle();
			// position is the 0-based row index, the same as route line index i in
			// createListAdapter.
			bundle.putInt("plan_index", position);
			bundle.putString("detail_title", title.getText().toString());
			bundle.putString("start_site", self.start);
			// With a travel type and an end city that does not contain the user's city, the end
			// site text combines prompts, travel type and end city, and the travel fields are
			// passed too; otherwise the plain end name is used.
			if (travelType != null) {
				if (endCity.contains(myCityName)) {
					bundle.putString("end_site", self.end);
				} else {
					String endSite = getString(R.string.travel_prompt7) + travelType+ getString(R.string.travel_prompt8) + endCity;
					bundle.putString("end_site", endSite);
					bundle.putString("travel", travelType);
					bundle.putString("startCity", myCityName);
					bundle.putString("endCity", endCity);
					bundle.putString("endStation", self.end);
				}
			}else{
				bundle.putString("end_site", self.end);
			}
			// startCity is set on every path, after the branch.
			bundle.putString("startCity", myCityName);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * 弹出提示不能进行规划
	 */
	private void promptSearchFailed() {
		// The message names the city, start and end so the user sees which search found no line.
		String content = getString(R.string.at) + myCityName + " " +getString(R.string.compute) + getString(R.string.from) + "“" + start + "”" + getString(R.string.to) + "“" + end + "”" + getString(R.string.bus_line) + "，"  + getString(R.string.call_taxi_info_submit_sorry);
		Window.confirm_ex(self, getString(R.string.title2), content,	getString(R.string.sure));
		closeProgressDialog();
	}

	/**
	 * 地图搜索失败，清空数据
	 */
	private void removeRouteListData() {
		// Clears only the shown page's list; cached rows and results are left as they are.
		ListView lv = (ListView) viewsList.get(currentPageIndex).findViewById(R.id.route_plan_list);
		lv.setAdapter(null);
	}
	/**
	 * 搜索换乘路线
	 * @param policy 1，EBUS_TIME_FIRST	时间优先	2，EBUS_TRANSFER_FIRST：换成优先
	 */
	private void busTransitSearch(TransitPolicy policy) {
		// searchingPolicy records which policy is in flight so onGetTransitRouteResult knows which
		// cache to fill. While one search is pending no other is started; its result handler
		// then starts the search for the page shown at that time. policyFlag is left to
		// createRouteResultList, so it always names the page shown.
		if (routePlanSearch != null && searchingPolicy == null) {
			PlanNode stNode = PlanNode.withLocation(startGeoPoint);
			PlanNode enNode = PlanNode.withLocation(endGeoPoint);
			boolean flag = routePlanSearch.transitSearch(transitRoutePlanOption
					.city(myCityName)
					.policy(policy).from(stNode).to(enNode));
			// A false return means no request went out, so searchingPolicy stays null and another
			// search may start at once.
			if (!flag) {
				removeRouteListData();
				promptSearchFailed();
			} else {
				searchingPolicy = policy;
				showProgressDialog();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Searches time-first only while no time result is cached; a search already pending makes
		// busTransitSearch skip it.
		if(localRouteResultByTime == null){
			busTransitSearch(TransitPolicy.EBUS_TIME_FIRST);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welvitor.nbt.destroyActivity.fromOther");
		// The receiver is registered once and stays until onDestroy unregisters and nulls it.
		if (myReceiver == null) {
			myReceiver = new MyReceiver();
			registerReceiver(myReceiver, intentFilter);
		}
	}

	@Override
	public void onDestroy() {
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		// Releases the search object after the receiver is removed, before the superclass
		// teardown.
		routePlanSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	//收到广播后关闭当前页
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with the registered action closes this page.
			finish();
		}
	}
	private MyReceiver myReceiver;//广播接受者，用来finish页面

	//滑动页
	@Override
	public void onPagerChanged(int changedWhich) {
		// The index is updated first because showListView and removeRouteListData read it.
		currentPageIndex = changedWhich;
		createRouteResultList();
	}

	/**
	 * Only transit searches are issued in this activity, so this and the other non-transit
	 * callbacks stay empty.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult routeResult) {
		// On a null result or any error code, the current page's list is cleared and the failure
		// prompt closes the dialog. No cache is changed. If the page was switched meanwhile, its
		// rows are shown again or its search is started.
		TransitPolicy resultPolicy = searchingPolicy;
		// Cleared before any handling so the createRouteResultList calls below may start a new
		// search.
		searchingPolicy = null;
		if(routeResult == null || routeResult.error != SearchResult.ERRORNO.NO_ERROR){
			removeRouteListData();
			promptSearchFailed();
			if (resultPolicy != policyFlag) {
				createRouteResultList();
			}
		}else{
			if(routeResult.error == SearchResult.ERRORNO.NO_ERROR){
				// The result is stored under the policy it was searched with, which may differ
				// from the shown page's.
				if(resultPolicy == TransitPolicy.EBUS_TIME_FIRST){
					localRouteResultByTime = routeResult;
				}else if(resultPolicy == TransitPolicy.EBUS_TRANSFER_FIRST){
					localRouteResultByTransfer = routeResult;
				}else if(resultPolicy == TransitPolicy.EBUS_WALK_FIRST){
					localRouteResultByWalk = routeResult;
				}
				createListAdapter(routeResult, resultPolicy);
				// Only the shown page's result goes to MapManager; otherwise createRouteResultList
				// serves the page the user moved to, showing cached rows or starting its search.
				if (resultPolicy == policyFlag) {
					MapManager.setTransitRouteResult(routeResult);
				} else {
					createRouteResultList();
				}
			}
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
		
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
		
	}
}
