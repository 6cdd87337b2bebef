/*
 * Shows train, flight and coach results between two cities taken from the Intent, one tab each in
 * a ViewPagerFrameworkViewEx. initView builds the pages in the order train, flight, coach.
 * onPagerChanged stores the selected index and calls reqMultiTravelPlan, which queries only the
 * visible tab and only while its list is still empty, so going back to a loaded tab sends no new
 * request. Train and flight queries first look up city codes in the local database, then fill
 * their adapter and count label from the JSON response. Coach results are appended to the shared
 * ticketData list, and all three queries use the date computed once in onCreate.
 */
package com.welvitor.nbt.apps.travelPlanning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.flightquery.city.FlightQuery_CityModel;
import com.welvitor.nbt.apps.flightquery.list.FlightQueryInfoAdapter;
import com.welvitor.nbt.apps.train.TrainCityModel;
import com.welvitor.nbt.apps.train.TrainListAdapter;
import com.welvitor.nbt.apps.travelPlanning.adapter.CoachTicketAdapter;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkViewEx;
import com.welvitor.nbt.apps.view.ViewPagerInterface;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PassengerTicketRequestParameters;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.obj.CoachTicketInfoResult;
import com.welvitor.nbt.obj.CoachTicketObj;
import com.welvitor.nbt.obj.FlightQueryScheduleInfoResult;
import com.welvitor.nbt.obj.TrainTicketResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;

/**
 * 多种出行方式查询结果
 */
public class MultiTravelPlanningActivity extends BaseActivity  implements View.OnClickListener,
																		  ViewPagerInterface,
																		  PullToRefreshBase.OnRefreshListener2<ListView>{

	/**
	 * nowDate is formatted as yyyy-MM-dd once at creation; startCity and endCity come from the
	 * start_city and end_city extras and stay null if the Intent lacks them.
	 */
	private String nowDate,startCity,endCity;
	
	
	/**
	 * Holds the three tab pages; positions must match the currentPageIndex values checked in
	 * reqMultiTravelPlan: 0 train, 1 flight, 2 coach.
	 */
	private ArrayList<View> viewsList = new ArrayList<View>();
	/**
	 * Index of the tab last reported by onPagerChanged; starts at 0, the train tab.
	 */
	private int currentPageIndex ;
	
	private PullToRefreshListView pullRefreshListView;
	private CoachTicketAdapter ticketAdapter;
	/**
	 * Backing list shared with ticketAdapter; responses are added to it in place, and whether it
	 * is empty decides if the coach tab queries.
	 */
	private ArrayList<CoachTicketObj> ticketData = new ArrayList<CoachTicketObj>() ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_travel_planning_layout);
		initProgressView();
		// SimpleDateFormat uses the device's default locale and time zone, so the date sent is the
		// local calendar day.
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
		nowDate = dateFormate.format(Calendar.getInstance().getTime());
		if(getIntent()!=null){
			startCity = getIntent().getStringExtra("start_city") ;
			endCity = getIntent().getStringExtra("end_city") ;
		}

		initView();
	}

	public void initView() {
		
		findViewById(R.id.app_left_textview).setOnClickListener(this);
		TextView appTitle = (TextView) findViewById(R.id.app_title_textview);
		appTitle.setText(R.string.search_result);
		
		ViewPagerFrameworkViewEx viewPager = (ViewPagerFrameworkViewEx) findViewById(R.id.multi_plan_view_pager_view); // 集成了切换标签的ViewPager view
		// Old pages are removed and viewsList is cleared below, so the pager and the list are
		// rebuilt together and stay in step.
		viewPager.removeChildViews();
		viewPager.setPageChangedListener(this);

		viewsList.clear();
		// 列车查询列表
		View viewPage1 = LayoutInflater.from(this).inflate(R.layout.multi_travel_plan_list_view, null);
		// The adapter starts with null data; reqMultiTravelPlan treats a count of zero or less as
		// not yet loaded and queries only then.
		TrainListAdapter trainListAdapter = new TrainListAdapter(this, null);
		ListView trainListView = (ListView) viewPage1.findViewById(R.id.multi_plan_list);
		trainListView.setAdapter(trainListAdapter);
		viewsList.add(viewPage1);
		// 机票查询列表
		View viewPage2 = LayoutInflater.from(this).inflate(R.layout.multi_travel_plan_list_view, null);
		FlightQueryInfoAdapter flightAdapter = new FlightQueryInfoAdapter(this, null);
		ListView flightListView = (ListView) viewPage2.findViewById(R.id.multi_plan_list);
		flightListView.setAdapter(flightAdapter);
		viewsList.add(viewPage2);
        // 汽车站查询列表
		View viewPage3 = LayoutInflater.from(this).inflate(R.layout.multi_travel_plan_pulltorefresh_listview, null);
		ticketAdapter = new CoachTicketAdapter(this,ticketData);
		pullRefreshListView = (PullToRefreshListView) viewPage3.findViewById(R.id.multi_plan_list);
		// With the mode DISABLED the list offers no pull gesture, so the coach list fills from the
		// query run when its tab is shown.
		pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullRefreshListView.setAdapter(ticketAdapter);
		viewsList.add(viewPage3);
        
        // 初始化标签标题
		viewPager.initView(viewsList, getString(R.string.train), getString(R.string.airplane), getString(R.string.coach));

		// 选中第一个页面
		viewPager.selectByIndex(0);
	}
	
	/**
	 * Runs the query for the tab at currentPageIndex. For train and flight it writes the route
	 * label and, if the adapter is empty, resets the count label, resolves both city names to
	 * codes and calls the matching qry method. The coach tab passes the city names themselves, not
	 * codes.
	 */
	private void reqMultiTravelPlan(){
		View currentView = viewsList.get(currentPageIndex);
		if(currentPageIndex == 0){ // 列车查询
			((TextView)currentView.findViewById(R.id.list_city_text)).setText(startCity + "到" + endCity);
			TextView countTextView = (TextView) currentView.findViewById(R.id.list_count_text);
			ListView trainListView = (ListView) currentView.findViewById(R.id.multi_plan_list);
			TrainListAdapter trainListAdapter = (TrainListAdapter) trainListView.getAdapter();
			if (trainListAdapter.getCount() <= 0) {
				countTextView.setText(R.string.train_total);
				// 查询出发城市编码
				TrainCityModel sCityModel = DatabaseBox.getInstance().getTrainQueryOperator().queryCityCode(startCity);
				// 查询到达城市编码
				TrainCityModel eCityModel = DatabaseBox.getInstance().getTrainQueryOperator().queryCityCode(endCity);
				// A null from either lookup shows no_find_city_info and stops before any progress
				// view appears; the adapter stays empty, so the next visit to this tab tries
				// again.
				if (sCityModel == null || eCityModel == null) {
					Toast.makeText(this, R.string.no_find_city_info, Toast.LENGTH_LONG).show();
					return;
				}
				qryTrainList(sCityModel.getCityCode(), eCityModel.getCityCode(), trainListAdapter, countTextView);

			}
		}else if(currentPageIndex==1){// 机票查询
			((TextView)currentView.findViewById(R.id.list_city_text)).setText(startCity + "到" + endCity);
			TextView countTextView = (TextView) currentView.findViewById(R.id.list_count_text);
			ListView flightListView = (ListView) currentView.findViewById(R.id.multi_plan_list);
			FlightQueryInfoAdapter flightAdapter = (FlightQueryInfoAdapter) flightListView.getAdapter();
			if (flightAdapter.getCount() <= 0) {
				countTextView.setText(R.string.flightquery_total);
				// 查询出发城市编码
				FlightQuery_CityModel sCityModel = DatabaseBox.getInstance().getFlightQueryOperator().qryCityCode(startCity);
				// 查询到达城市编码
				FlightQuery_CityModel eCityModel = DatabaseBox.getInstance().getFlightQueryOperator().qryCityCode(endCity);
				if (sCityModel == null || eCityModel == null) {
					Toast.makeText(this, R.string.no_find_city_info, Toast.LENGTH_LONG).show();
					return;
				}
				qryFlightList(sCityModel.getCityCode(), eCityModel.getCityCode(), flightAdapter, countTextView);
			}
		}else if(currentPageIndex==2){// 汽车站查询
			// This guard checks ticketData rather than the adapter count; an unsuccessful or
			// failed request leaves it empty, so the tab retries on its next visit.
			if(ticketData.isEmpty()) qryPassengerTicketInfo(startCity,endCity);
		}
	}
	
	/**
	 * 查询汽车票列表
	 * @param sCityCode 出发城市
	 * @param eCityCode 到达城市
	 */
	private void qryPassengerTicketInfo(String sCityCode, String eCityCode ){
		showProgressView();
		// The constructor receives the date, then the arrival city, then the departure city.
		PassengerTicketRequestParameters requestObj = new PassengerTicketRequestParameters(nowDate, eCityCode, sCityCode);
		AsyncHttpUtil.getCoachTicketInfo(this, requestObj, new BaseJsonHttpResponseHandler<CoachTicketInfoResult>(){

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String arg3, CoachTicketInfoResult arg4) {
						dismissProgressView();
			    		Window.info(MultiTravelPlanningActivity.this, getString(R.string.message2));
			    		// onRefreshComplete is called on failure and on success alike, so a
			    		// running refresh indicator always ends.
			    		pullRefreshListView.onRefreshComplete();
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2,
							CoachTicketInfoResult result) {
						dismissProgressView();
						 
						// On success the returned list is appended, not swapped in, and the
						// adapter is told to redraw; otherwise the server's message is shown.
						if(result.getSuccess()){
							ticketData.addAll(result.getLongDistanceBusDTOList()) ;
						    ticketAdapter.notifyDataSetChanged();
						}
						else{
							Toast.makeText(MultiTravelPlanningActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
						}
						
						pullRefreshListView.onRefreshComplete();
					}

					@Override
					protected CoachTicketInfoResult parseResponse(String arg0, boolean arg1) throws Throwable {
						// BaseJsonHttpResponseHandler calls parseResponse to turn the body into
						// the typed object handed to onSuccess or onFailure.
						return (CoachTicketInfoResult)JsonUtil.jsonToBean(arg0,CoachTicketInfoResult.class);
					}
					
		});
	}
	
	/**
	 * 查询列车列表
	 * @param sStationCode 出发城市编码
	 * @param eStationCode 到达城市编码
	 */
	private void qryTrainList(String sStationCode ,String eStationCode , final TrainListAdapter adapter,final TextView countTextView) {
		showProgressView();

		final BaseJsonHttpResponseHandler<TrainTicketResult> responseHandler = new BaseJsonHttpResponseHandler<TrainTicketResult>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonData, TrainTicketResult response) {
				dismissProgressView();
				// An unsuccessful flag shows no_bus_data and leaves the adapter empty, so the
				// query repeats the next time the tab opens.
				if(!response.getsuccess()){
					Toast.makeText(MultiTravelPlanningActivity.this, R.string.no_bus_data, Toast.LENGTH_LONG).show();
					return;
				}
				adapter.setData(response.getdataList());
				// Every literal {0} in the train_total string becomes the result size; for 12
				// trains each {0} becomes 12. The braces are escaped because replaceAll reads them
				// as regex quantifier syntax.
				countTextView.setText(getString(R.string.train_total).replaceAll("\\{0\\}", ""+response.getdataList().size()));
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData, TrainTicketResult response) {
				// Failure only hides the progress view and shows no message; the adapter stays
				// empty, so reopening the tab retries.
				dismissProgressView();
			}

			@Override
			protected TrainTicketResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				return (TrainTicketResult)JsonUtil.jsonToBean(rawJsonData, TrainTicketResult.class);
			}
			
		};
		
		String url = "api/transportSta/getTransportData.json";
		// In this call the date comes before the station codes, while the flight call below passes
		// the codes first.
		AsyncHttpUtil.getTrainTicket(MultiTravelPlanningActivity.this, url, nowDate , sStationCode ,eStationCode, responseHandler);
	}
	/**
	 * 查询机票列表
	 * @param sCityCode
	 * @param eCityCode
	 */
	private void qryFlightList(String sCityCode, String eCityCode,final FlightQueryInfoAdapter adapter,final TextView countTextView) {
		showProgressView();

		BaseJsonHttpResponseHandler<FlightQueryScheduleInfoResult> responseHandler = new BaseJsonHttpResponseHandler<FlightQueryScheduleInfoResult>() {

			@Override
			protected FlightQueryScheduleInfoResult parseResponse(String s, boolean b) throws Throwable {
				return (FlightQueryScheduleInfoResult) JsonUtil.jsonToBean(s, FlightQueryScheduleInfoResult.class);
			}

			@Override
			public void onSuccess(int i, Header[] headers, String s, FlightQueryScheduleInfoResult flightQueryScheduleInfoResult) {
				dismissProgressView();
				if (!flightQueryScheduleInfoResult.getsuccess()) {
					Toast.makeText(MultiTravelPlanningActivity.this, R.string.no_bus_data, Toast.LENGTH_LONG).show();
					return;
				}
				
				// The count is written before refreshData, using the same {0} substitution as the
				// train query.
				countTextView.setText(getString(R.string.flightquery_total).replaceAll("\\{0\\}", ""+flightQueryScheduleInfoResult.getflightDynamicVoList().size()));
				
				adapter.refreshData(flightQueryScheduleInfoResult.getflightDynamicVoList());
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s, FlightQueryScheduleInfoResult flightQueryScheduleInfoResult) {
				dismissProgressView();
			}
		};

		String url = "api/publicDynamicFlight/findDynamicFlight.json";
		AsyncHttpUtil.getAirScheduleInfo(this, url, sCityCode, eCityCode, nowDate, responseHandler);

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.app_left_textview:
			finish();
			break;
		}
	}

	@Override
	public void onPagerChanged(int index) {
		// Each tab change records the index and then runs reqMultiTravelPlan for that tab.
		currentPageIndex = index ;
		reqMultiTravelPlan();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks AsyncHttpUtil to cancel requests made with this activity as context, after the base
		// class tear-down.
		AsyncHttpUtil.cancelRequest(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		// Both pull directions query coach tickets again; results are added to ticketData next to
		// the ones already there.
		qryPassengerTicketInfo(startCity,endCity);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		qryPassengerTicketInfo(startCity,endCity);
	}
}
