/*
 * Shows a rail network map in a WebView loaded from a bundled HTML asset and lets the user pick a
 * start and an end station, either by tapping a station on the map or from a dialog listing each
 * line's stations. A tap on the map reaches control() through the "js2java" bridge and is posted
 * to the handler, which animates the station name and the set-start/set-end buttons and then
 * overlays a panel for choosing the station's role. The station list is fetched once through a
 * reusable RequestTask whose listener also posts to the handler, and it is parsed there before the
 * dialog opens. Once both ends are set and differ, a path query fills a ViewPager with one page
 * per route option, each holding a collapsible list of station segments. The fields
 * webStationName/webStationID, clickType and data carry state between these paths, and onAttach
 * must receive an activity implementing OnRailRouteMapListener before onCreateView builds the task
 * and views that onResume relies on.
 */
package com.welvitor.nbt.apps.railTransit.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.MyDialog;
import com.welvitor.nbt.apps.railTransit.OnRailRouteMapListener;
import com.welvitor.nbt.apps.railTransit.RailStationDetailActivity;
import com.welvitor.nbt.apps.railTransit.RailStationSharedPreferenceManager;
import com.welvitor.nbt.apps.railTransit.adapter.RailStationMapAdapter;
import com.welvitor.nbt.apps.railTransit.obj.RailLineInfo;
import com.welvitor.nbt.apps.railTransit.obj.RailLineResult;
import com.welvitor.nbt.apps.railTransit.obj.RailStationInfo;
import com.welvitor.nbt.apps.railTransit.obj.SubwayInfoResult;
import com.welvitor.nbt.apps.railTransit.obj.SubwayStation;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.util.WrapTaskListener;
import com.welvitor.nbt.apps.view.MyListView;
import com.welvitor.nbt.apps.view.RollGuideView;
import com.welvitor.nbt.apps.view.ViewPagerAdapter;
import com.welvitor.nbt.apps.view.WrapContentViewPager;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Implements OnItemClickListener so that the station lists inside the station dialog report picks
 * straight back to this fragment.
 */
public class RailTransitRouteMap extends Fragment implements AdapterView.OnItemClickListener {

	private String TAG = "RailTransitRouteMap";

	private FrameLayout railRouteFrameLayout;

	private TextView startTextView;
	private TextView endTextView;

	/**
	 * Inflated again at the end of every station animation and added to the frame layout;
	 * removeStartEndSettingView takes out whichever instance was added last.
	 */
	private View startEndStationSettingView = null;
	
	private WrapContentViewPager outlineViewPager;
	/**
	 * One inflated page per route option, rebuilt by showRailDetailInfo; the expand/collapse
	 * toggle reads the first entry to decide which way to switch.
	 */
	private ArrayList<View> outlineViews = new ArrayList<View>();

	private WebView webView;

    private RollGuideView rollGuideView;

	private TextView selectStationNameTextView;

	private ImageView setStartButton;

	private ImageView setEndButton;

	private Animation stationAnimation;
	private Animation startAnimation;
	private Animation endAnimation;

	/**
	 * The station most recently picked, from either the JavaScript bridge or the dialog; the
	 * overlay buttons and the station-name link read these values.
	 */
	private String webStationName;
	private String webStationID;

	/**
	 * Built once in initData and enqueued again by every sendRequest call.
	 */
	private RequestTask task = null;
	/**
	 * Station list for the dialog; stays null until a response parses, and while it is null a tap
	 * on start or end sends the request instead of opening the dialog.
	 */
	private RailLineResult data;
	private OnRailRouteMapListener railRouteMapListener;

	/**
	 * Created and filled on the first showDialog call only, so later changes to data do not change
	 * its contents.
	 */
	private MyDialog stationDialog;
	/**
	 * 1 means the dialog pick sets the start station, and any other value sets the end; the start
	 * and end text views set it before the dialog opens.
	 */
	private int clickType = 1;

    /**
     * 加载对话框
     */
    private ProgressDialog progressDialog = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// OnRailRouteMapListener.
		railRouteMapListener = (OnRailRouteMapListener)activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs only when the listener reports a fresh instance; the flag is reset first so the
		// saved stations are loaded just once for that instance.
		if(null != railRouteMapListener
				&& railRouteMapListener.isFromNewInstance()){
			railRouteMapListener.resetNewInstanceFlag();
			startTextView.setText(RailStationSharedPreferenceManager.getInstance(getActivity()).getSubwayStartStation());
			// Tags hold the station IDs as strings, which requestRailDetailByStartAndEndPoint
			// compares and sends.
			startTextView.setTag(String.valueOf(RailStationSharedPreferenceManager.getInstance(getActivity()).getSubwayStartStationId()));
			endTextView.setText(RailStationSharedPreferenceManager.getInstance(getActivity()).getSubwayEndStation());
			endTextView.setTag(String.valueOf(RailStationSharedPreferenceManager.getInstance(getActivity()).getSubwayEndStationId()));
			hideRailDetailInfo(View.GONE);
			// length() is the text length, so the path is requested only when both saved station
			// names are non-empty, and the saved data is cleared before the request.
			if(startTextView.length() != 0
					&& endTextView.length() != 0){
				RailStationSharedPreferenceManager.getInstance(getActivity()).clearStationData();
				requestRailDetailByStartAndEndPoint();
			}
		}
	}
	
	/**
	 * A single listener for all clickable views in the fragment, the overlay and the route pages,
	 * dispatched by view ID.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rail_outline_detail_button:
				// The first page's station list stands for all pages: if it is hidden, every page
				// expands and the map is hidden; otherwise every page collapses, the pager's
				// extend flag is cleared and the map is shown again.
				if(outlineViews.get(0).findViewById(R.id.subway_stations_ll).getVisibility() != View.VISIBLE){
					showRailDetailInfoEx();
				}else {
					for (View view : outlineViews) {
						view.findViewById(R.id.subway_stations_ll).setVisibility(View.GONE);
					}
					outlineViewPager.setExtendFlag(false);
					outlineViewPager.getAdapter().notifyDataSetChanged();
					webView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rail_route_linearLayout2:
				TextView textView = (TextView)v.findViewById(R.id.rail_detail_start_station_textview);
				// The tag is the SubwayStation stored on the segment's start-station text in
				// setRailDetailInfoEx; unlike the overlay link, this also passes the line ID and
				// asks the detail screen to hide its setting switch.
				SubwayStation info = (SubwayStation)textView.getTag();
				Intent intent = new Intent(getActivity(), RailStationDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("subway_station_name", info.getstationName());
				bundle.putString("subway_station_id", info.getstationId() + "");
				bundle.putInt("subway_id", info.getsubwayId());
				bundle.putBoolean("hide_setting_switch", true);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.rail_startText:
				// clickType is recorded before the request so the later onItemClick knows which
				// end to fill; when data is null, the handler opens the dialog once the response
				// parses.
				clickType = 1;
				if(null == data){
					sendRequest();
				}else{
					showDialog();
				}
				break;
			case R.id.rail_endText:
				clickType = 2;
				if(null == data){
					sendRequest();
				}else {
					showDialog();
				}
				break;
			case R.id.start_station_setting_button:
				// The overlay uses the station last reported by the map, and the path is requested
				// only if the other end already has text.
				cancelAnimation();
				startTextView.setText(webStationName);
				startTextView.setTag(webStationID);
				removeStartEndSettingView();
				if(endTextView.length() != 0){
					requestRailDetailByStartAndEndPoint();
				}
				break;
			case R.id.end_station_setting_button:
				cancelAnimation();
				endTextView.setText(webStationName);
				endTextView.setTag(webStationID);
				removeStartEndSettingView();
				if(startTextView.length() != 0){
					requestRailDetailByStartAndEndPoint();
				}
				break;
			case R.id.subway_station_name_textview:
				// Opens the detail screen for the map-selected station with only its name and ID.
				Intent it = new Intent(getActivity(), RailStationDetailActivity.class);
				Bundle ble = new Bundle();
				ble.putString("subway_station_name", webStationName);
				ble.putString("subway_station_id", webStationID);
				it.putExtras(ble);
				startActivity(it);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Message codes shared by the JavaScript bridge, the task listener and the handler; only their
	 * distinctness matters.
	 */
	private static final int MSG_PARSE = 273;
	private static final int ANIMATION_WAHT = 274;
	private static final int MSG_START = 546;
	private static final int MSG_ERROR = 819;

	/**
	 * Created without a Looper, so it runs on the thread that creates the fragment, which moves
	 * bridge and network callbacks onto the UI thread before views are touched.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == ANIMATION_WAHT){
				selectStationNameTextView.setText(msg.obj.toString());
				// Any earlier overlay is removed before the animations restart; a new one is added
				// when the station animation ends.
				removeStartEndSettingView();
                startAnimation();
			}else if(msg.what == MSG_PARSE){
                closeProgressDialog();
				// data is overwritten even when parsing fails, so a null result makes the next
				// start/end tap request the list again.
				data = (RailLineResult) JsonUtil.jsonToBean(msg.obj.toString(), RailLineResult.class);
				if(data == null
						|| data.getresult() == null){
                    Toast.makeText(getActivity(), R.string.no_bus_data, Toast.LENGTH_LONG).show();
				}else{
					showDialog();
				}
			}else if(msg.what == MSG_START){
                showProgressDialog();
			}else if(msg.what == MSG_ERROR){
                closeProgressDialog();
            }
		}
	};

    /**
     * Registered with the WebView under the name "js2java"; page scripts call control(name, id)
     * when a station is tapped.
     */
    public class JSInvokeClass {

		@JavascriptInterface
		public void control(String param1, String param2) {

			// Returns only when both arguments are empty strings; ("", "") is dropped, but ("A",
			// "") or a null argument is stored and posted.
			if (param1 != null && "".equals(param1)) {
				if (param2 != null && "".equals(param2)) {
					return;
				}
			}
			// Written from the WebView's JavaScript thread; the handler message carries the name
			// so the UI update happens on the main thread.
			webStationID = param2;
			webStationName = param1;

            Message age = new Message();
            age.obj = param1;
            age.what = ANIMATION_WAHT;
            handler.sendMessage(age);
		}
	}

	/**
	 * Each callback only posts to the handler, which shows or closes the progress dialog and
	 * parses the response on the UI thread.
	 */
	private WrapTaskListener taskListener = new WrapTaskListener(){
		@Override
		public void onResponse(String data) {
			Message msg = new Message();
			msg.what = MSG_PARSE;
			msg.obj = data;
			handler.sendMessage(msg);
		}
		@Override
		public void onTaskStart() {
			handler.sendEmptyMessage(MSG_START);
		}
		@Override
		public void onTaskError(String msg) {
			handler.sendEmptyMessage(MSG_ERROR);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rail_route_layout, container, false);
		// The task is built before the views so that a start/end click can enqueue it right away.
		initData();
		initView(v);
		return v;
	}

	private void initView(View v) {

		startTextView = (TextView)v.findViewById(R.id.rail_startText);
		endTextView = (TextView)v.findViewById(R.id.rail_endText);
		startTextView.setOnClickListener(clickListener);
		endTextView.setOnClickListener(clickListener);

		selectStationNameTextView = (TextView)v.findViewById(R.id.selected_subway_station_name);

		setStartButton = (ImageView)v.findViewById(R.id.set_start_station);
		setEndButton = (ImageView)v.findViewById(R.id.set_end_station);

		railRouteFrameLayout = (FrameLayout)v.findViewById(R.id.rail_route_framelayout);
        rollGuideView = (RollGuideView)v.findViewById(R.id.rail_route_rollguideview);

		outlineViewPager = (WrapContentViewPager)v.findViewById(R.id.outline_viewpager);
		outlineViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the page indicator in step with the visible route option.
				rollGuideView.setImgEnable(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		webView = (WebView)v.findViewById(R.id.rail_webview);
		settingWebView();
        initAnimation();
	}

	/**
	 * All three animations last 500 ms: the station name slides down by half the screen height,
	 * and the two buttons slide toward each other by half the screen width minus the start
	 * button's width, e.g. 1080 px wide with a 100 px button gives 440 px, +440 for start and -440
	 * for end.
	 */
	private void initAnimation() {
		long time = 500;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightMove = (dm.heightPixels)/2;
		int widthMove = (dm.widthPixels)/2 - setStartButton.getWidth();

		stationAnimation = new TranslateAnimation(0, 0, 0, heightMove);
		stationAnimation.setFillEnabled(true);
		stationAnimation.setInterpolator(new DecelerateInterpolator());
		stationAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
					// The overlay is inflated here, centred in the frame, and its name link and
					// both buttons are wired to the shared click listener.
					startEndStationSettingView = LayoutInflater.from(getActivity()).inflate(R.layout.rail_route_start_end_setting_layout, null);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
					startEndStationSettingView.setLayoutParams(params);
					railRouteFrameLayout.addView(startEndStationSettingView);
					TextView stationName = (TextView)startEndStationSettingView.findViewById(R.id.subway_station_name_textview);
					stationName.setText(webStationName);
					stationName.setOnClickListener(clickListener);
					startEndStationSettingView.findViewById(R.id.start_station_setting_button).setOnClickListener(clickListener);
					startEndStationSettingView.findViewById(R.id.end_station_setting_button).setOnClickListener(clickListener);
			}
		});

		startAnimation = new TranslateAnimation(0, widthMove, 0, 0);
		startAnimation.setFillEnabled(true);
		startAnimation.setInterpolator(new DecelerateInterpolator());
        endAnimation = new TranslateAnimation(0, -widthMove, 0, 0);
        endAnimation.setFillEnabled(true);
        endAnimation.setInterpolator(new DecelerateInterpolator());

		stationAnimation.setDuration(time);
		startAnimation.setDuration(time);
		endAnimation.setDuration(time);
	}

	private void removeStartEndSettingView() {
		railRouteFrameLayout.removeView(startEndStationSettingView);
	}

	private void hideRailDetailInfo(int state){
		// The pager takes the given visibility, while the map is always made visible.
		outlineViewPager.setVisibility(state);
		webView.setVisibility(View.VISIBLE);
	}

	private void requestRailDetailByStartAndEndPoint(){
		// If both tags are equal, a toast is shown along with the map and no request is sent;
		// otherwise the two tags are sent as start and end IDs.
		if(startTextView.getTag().equals(endTextView.getTag())){
			Toast.makeText(getActivity(), getString(R.string.startEqualsEnd), Toast.LENGTH_SHORT).show();
			showRailRouteWebView();
		}else{
			AsyncHttpUtil.qrySubwayPathBySE(getActivity(), startTextView.getTag().toString(), endTextView.getTag().toString(), new BaseJsonHttpResponseHandler<SubwayInfoResult>(){

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, String rawJsonData,
						SubwayInfoResult errorResponse) {
					// On failure the route pages are hidden; a null or unsuccessful response on
					// success leaves the screen as it was.
					hideRailDetailInfo(View.GONE);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String rawJsonResponse, SubwayInfoResult response) {
					if(null == response){
						return;
					}
					if(response.getsuccess()){
						showRailDetailInfo(response);
					}
				}

				@Override
				protected SubwayInfoResult parseResponse(String rawJsonData,
						boolean isFailure) throws Throwable {
					// Used for both success and failure bodies, so both callbacks receive the
					// JsonUtil conversion of the raw JSON.
					return (SubwayInfoResult) JsonUtil.jsonToBean(rawJsonData, SubwayInfoResult.class);
				}
			});
		}
	}

	private void showRailDetailInfo(SubwayInfoResult data){
		// Old pages and indicator dots are cleared before rebuilding; the indicator is visible
		// only when there is more than one route option.
		outlineViewPager.setVisibility(View.VISIBLE);
		outlineViewPager.removeAllViews();
		outlineViews.clear();
		if(data.getresult().size() > 1){
            rollGuideView.setVisibility(View.VISIBLE);
		}else{
            rollGuideView.setVisibility(View.GONE);
		}
        rollGuideView.removeAllViews();
		// Options are numbered from 1 on their pages, while the indicator dots use zero-based
		// indexes.
		int i = 1;
		for (SubwayInfoResult.SubwayInfo obj : data.getresult()) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.rail_outline_layout, null);
			((TextView)view.findViewById(R.id.rail_outline_line_type)).setText(i+"");
			((TextView)view.findViewById(R.id.rail_outline_cost_time)).setText(getString(R.string.subway_cost_time)+obj.gettime()+getString(R.string.minute));
			((TextView)view.findViewById(R.id.rail_outline_ticket_price)).setText(getString(R.string.ssky_pj)+obj.getprice()+getString(R.string.taxi_cost_prompt3));
			((TextView)view.findViewById(R.id.rail_outline_transfer_info)).setText(getString(R.string.rail_transfer)+obj.gettransferNum()+"次");
			((TextView)view.findViewById(R.id.rail_outline_station_count)).setText(getString(R.string.by)+obj.getstationnum()+getString(R.string.stop));

			ImageView btn = ((ImageView)view.findViewById(R.id.rail_outline_detail_button));
			LinearLayout detailExView = ((LinearLayout)view.findViewById(R.id.subway_stations_ll));
			setRailDetailInfoEx(obj.getdataList(),detailExView);
			btn.setOnClickListener(clickListener);
			rollGuideView.addImgView(getActivity(), i-1);
			outlineViews.add(view);
			outlineViewPager.addView(view);
			i++;
		}
		// A new adapter is set after every rebuild so the pager reflects the new page list.
		ViewPagerAdapter outlinePagerAdapter = new ViewPagerAdapter(outlineViews);
        outlineViewPager.setAdapter(outlinePagerAdapter);
	}

	/**
	 * Builds a header row for the first station and for each station flagged "Y" as a transfer,
	 * lists the stations in between under the preceding header, and ends with a final-station row.
	 * For six stations with a transfer at index 2, the boundaries are [2, 5]: station 0 gets a
	 * header with station 1 beneath it, station 2 gets a header in the transfer style with
	 * stations 3 and 4 beneath it, and station 5 becomes the end row.
	 */
	private void setRailDetailInfoEx(ArrayList<SubwayStation> data,LinearLayout parentView) {
		int start = 0;
		LinearLayout stationsll = null;
		// Split the route into segments at each transfer station, ending at the last station
		ArrayList<Integer> tranferIndex = new ArrayList<Integer>();
		int i = 0;
		for(SubwayStation obj:data){
			if(obj.gettransferFlag().equals("Y")){
				tranferIndex.add(i);
			}
			i++;
		}
		// The last index is always appended, so the final pass reaches the terminal station and
		// adds the end row.
		tranferIndex.add(data.size()-1);
		for(int index:tranferIndex){
			View view;
			for(int k=start;k<index;k++){
				// The first station of each segment becomes a header showing its stop count, line
				// and direction; headers for stations other than the first get the transfer
				// background and colour.
				if(k == start){
					view = LayoutInflater.from(getActivity()).inflate(R.layout.rail_route_detail_layout, null);
					parentView.addView(view);
					LinearLayout routeLayout = ((LinearLayout)view.findViewById(R.id.rail_route_linearLayout2));
					TextView countView = ((TextView)view.findViewById(R.id.rail_detail_stations_count_tv));
					countView.setText(data.get(k).getafterfewStops()+"站");
					if(k!=0&&k!=data.size()-1){
						routeLayout.setBackgroundResource(R.drawable.icon_rail_018);
						view.findViewById(R.id.rail_detail_view).setBackgroundColor(Color.parseColor("#18ab00"));
						countView.setBackgroundResource(R.drawable.green_rectangular_box);
						countView.setPadding(20, 10, 20, 10);
					}
					routeLayout.setOnClickListener(clickListener);
					TextView startStationText = ((TextView)view.findViewById(R.id.rail_detail_start_station_textview));
					startStationText.setText(data.get(k).getstationName());
					// The station object is stored as the tag so a tap on the row can open its
					// detail screen.
					startStationText.setTag(data.get(k));
					TextView lineText = ((TextView)view.findViewById(R.id.rail_detail_line_textview));
					lineText.setText(data.get(k).getsubwayLine()+"\n"+data.get(k).getdrivDirection());
					stationsll = ((LinearLayout)view.findViewById(R.id.rail_route_detail_stations_linearlayout));
					if(k == data.size()-1){
						stationsll.setVisibility(View.GONE);
					}
				}else{
					if(stationsll != null){
						LinearLayout stationView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.rail_stations_list_item, null);
						// Intermediate stations get the transfer styling only in segments that
						// start after the first station.
						if(k!=start&&start!=0){
							stationView.findViewById(R.id.rail_station_view).setBackgroundColor(Color.parseColor("#18ab00"));
							stationView.findViewById(R.id.rail_station_img).setBackgroundResource(R.drawable.icon_rail_019);
						}
						stationsll.addView(stationView);
						((TextView)stationView.findViewById(R.id.rail_station_name)).setText(data.get(k).getstationName());
					}
				}
			}
			// The next segment starts at this boundary station, which becomes its header.
			start = index;
			if(index == data.size()-1){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.rail_route_detail_layout, null);
				parentView.addView(view);
				LinearLayout routeLayout = ((LinearLayout)view.findViewById(R.id.rail_route_linearLayout2));
				routeLayout.setBackgroundResource(R.drawable.icon_rail_009);
				routeLayout.setOnClickListener(clickListener);
				TextView startStationText = ((TextView)view.findViewById(R.id.rail_detail_start_station_textview));
				startStationText.setText(data.get(index).getstationName());
				startStationText.setTag(data.get(index));
				// The terminal row hides the stops-passed block, since no segment follows it.
				view.findViewById(R.id.rail_by_stations_info_layout).setVisibility(View.GONE);
			}
		}
	}

	private void showRailRouteWebView(){
		// INVISIBLE hides the route pages but keeps their layout space.
		outlineViewPager.setVisibility(View.INVISIBLE);
		webView.setVisibility(View.VISIBLE);
	}

	private void showRailDetailInfoEx(){
		webView.setVisibility(View.INVISIBLE);
		for (View view : outlineViews) {
			view.findViewById(R.id.subway_stations_ll).setVisibility(View.VISIBLE);
		}
		outlineViewPager.setExtendFlag(true);
		// The pager is told it is expanded and its adapter is notified, so it is laid out again
		// with the station lists shown.
		outlineViewPager.getAdapter().notifyDataSetChanged();
	}

	private void settingWebView() {
        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // The bridge is registered before the page loads so that the page's scripts can call it.
        webView.addJavascriptInterface(new JSInvokeClass(), "js2java");
       	webView.loadUrl("file:///android_asset/subway.html");
	}

	private void startAnimation() {
		selectStationNameTextView.startAnimation(stationAnimation);
		setStartButton.startAnimation(startAnimation);
		setEndButton.startAnimation(endAnimation);
	}

	private void cancelAnimation() {
		stationAnimation.cancel();
		startAnimation.cancel();
		endAnimation.cancel();
	}

	protected void showDialog() {
		// Callers make sure data is non-null; only a null result object is checked here.
		if(null == data.getresult()){
			Toast.makeText(getActivity(), R.string.no_bus_data, Toast.LENGTH_LONG).show();
			return;
		}
		if(stationDialog == null){
			// Built once: one section per line, each with a list of its stations whose item clicks
			// go to onItemClick.
			stationDialog = new MyDialog(getActivity(), R.style.MyDialog, R.layout.rail_station_map_layout);
			stationDialog.show();
			LinearLayout parent = (LinearLayout)stationDialog.findViewById(R.id.rail_station_map_ll);
			for (RailLineInfo obj : data.getresult().getdataList()) {
				View childView = LayoutInflater.from(getActivity()).inflate(R.layout.rail_station_map_list, null);
				((TextView)childView.findViewById(R.id.rail_station_map_line_tv)).setText(obj.getsubwayName());
				MyListView stationListView = (MyListView)childView.findViewById(R.id.rail_station_map_my_list);
				RailStationMapAdapter adapter = new RailStationMapAdapter(getActivity(), obj.getstationData());
				stationListView.setAdapter(adapter);
				stationListView.setOnItemClickListener(this);
				parent.addView(childView);
			}
		}
		stationDialog.show();
	}

	private void initData(){
		// The request targets the configured mobile service URL with the station query that
		// ProtocolSpliceMaster builds.
		task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(ProtocolSpliceMaster.getInstance().spliceQryTrackStations()).build();
		task.setTaskListener(taskListener);
	}

	private void sendRequest(){
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			// If enqueueing fails, the exception is only printed, so neither the progress dialog
			// nor the station dialog appears.
			e.printStackTrace();
		}
	}

    private void showProgressDialog() {
        // Created lazily on the first task start and reused afterwards; show() is called only when
        // it is not already showing.
        if(progressDialog == null){
            progressDialog = Window.progressDialog(getActivity(), getString(R.string.dialog_title), getString(R.string.progress_info),
                    null);
        }
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void closeProgressDialog() {
        // Dismisses only if the dialog is currently showing.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked row's RailStationInfo becomes the current station; clickType decides whether
		// it fills the start or the end, and the path is requested only when the other end already
		// has text.
		RailStationInfo obj = (RailStationInfo) parent.getItemAtPosition(position);
		webStationName = obj.getSUBWAY_STATION_NAME();
		webStationID = obj.getSUBWAY_STATION_ID();
		if(clickType == 1){
			startTextView.setText(webStationName);
			startTextView.setTag(webStationID);
			removeStartEndSettingView();
			if(endTextView.length() != 0){
				requestRailDetailByStartAndEndPoint();
			}
		}else{
			endTextView.setText(webStationName);
			endTextView.setTag(webStationID);
			removeStartEndSettingView();
			if(startTextView.length() != 0){
				requestRailDetailByStartAndEndPoint();
			}
		}
		// The dialog is dismissed after every pick, so the next start/end tap shows the same
		// instance again.
		stationDialog.dismiss();
	}
}
