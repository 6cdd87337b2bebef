/*
 * Shows one transfer plan as a vertical list: a start row, one row per step, an end row, and, when
 * a travel type was passed in, a button that opens coach, train or flight search. Its title bar
 * closes the screen or opens the map for the same plan index. The collect-route button parses the
 * route extra into a JSON array of lat/lng points and reverse-geocodes them one at a time. Each
 * GeoCoder callback adds any new street to routeData and then requests the next point, using
 * objIndex as the shared cursor. When the points run out, a dialog lists the streets. Its positive
 * button posts the selected streets to the server and reports the per-item result codes.
 */
package com.welvitor.nbt.apps.bus.transfersearch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.BusQuery_LiveBus;
import com.welvitor.nbt.apps.bus.transfersearch.adapter.RouteDataAdapter;
import com.welvitor.nbt.apps.coachTicket.CoachTicketMainActivity;
import com.welvitor.nbt.apps.flightquery.FlightQueryActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.train.TrainQueryActivity;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PathCollectRequestParameters;
import com.welvitor.nbt.obj.PathCollectInfo;
import com.welvitor.nbt.obj.PathCollectResult;
import com.welvitor.nbt.obj.PathObj;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the GeoCoder listener in onCreate, so each reverse-geocode request started
 * here is answered in onGetReverseGeoCodeResult.
 */
public class RoutePlanDetail extends BaseActivity implements OnGetGeoCoderResultListener{

    private String TAG          = "RoutePlanDetail";
    private RoutePlanDetail self    = this;
    /**
     * Passed unchanged to RouteMapView when the map button is pressed.
     */
    private int planIndex       = 0;
    /**
     * Null means no bottom button row is added; otherwise it is compared against the localized
     * bus, train and airplane strings.
     */
    private String travelType;
    /**
     * Parsed lazily, and only once, into routeJsonArray; each element must carry "lat" and "lng".
     */
    private String route;//路线编码（百度地图集合点信息）
    private AlertDialog routeCollectionDialog;
    /**
     * Advanced by getNextPoint and reset to 0 after the list is shown or when geocoding fails, so
     * the next run restarts at the first point.
     */
    private int objIndex;//逆地理编码结果下标
    /**
     * Stays null until the first successful geocode callback; once it is non-null, the collect
     * button only reopens the dialog and does not geocode again.
     */
    private ArrayList<PathObj> routeData;
    private RouteDataAdapter routeDataAdapter;
    private GeoCoder geoCoderSearch;//地理位置解析
    private JSONArray routeJsonArray;
    private ProgressDialog progressDialog;
    /**
     * Selects which message showProgressDialog shows: PROGRESS_TYPE while posting to the server,
     * LOADING_TYPE while geocoding.
     */
    private final int PROGRESS_TYPE = 1;
    private final int LOADING_TYPE  = 2;
    private String userId;//用户ID
    private String endCity;//终点城市
    private String endStation;//终点站
    private String startCity;//起点城市
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.route_plan_detail);

        // Assumes the launching intent always carries extras; getInt yields 0 when "plan_index" is
        // absent.
        Bundle bundle = this.getIntent().getExtras();
        planIndex = bundle.getInt("plan_index");
        String start_site = bundle.getString("start_site");
        String end_site = bundle.getString("end_site");
        travelType = bundle.getString("travel");
        endCity = bundle.getString("endCity");
        endStation  = bundle.getString("endStation");
        startCity = bundle.getString("startCity");
        route = bundle.getString("route");
        ArrayList<String> plan_detail = bundle.getStringArrayList("plan_detail");
        ArrayList<String> route_keys = bundle.getStringArrayList("route_key");

        String detail_title = bundle.getString("detail_title");

        initView(detail_title);
        addDetailView(start_site,end_site,plan_detail,route_keys);
        // The dialog and its adapter are built while routeData is still null; the list content
        // arrives later through addData.
        initCollectionPopupWindow();
        
        //地理位置解析
 		geoCoderSearch = GeoCoder.newInstance();
 		// Must be set before any reverseGeoCode call, because every result is delivered only
 		// through this listener.
 		geoCoderSearch.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Rows are appended in display order: start marker, one row per plan_detail entry, end marker,
     * then the optional travel button.
     */
    private void addDetailView(String start_site,String end_site,ArrayList<String>  plan_detail, ArrayList<String> route_keys){
        LinearLayout info_layout = (LinearLayout) this.findViewById(R.id.route_detail_linearLayout);

        //起点

        View startView = LayoutInflater.from(self).inflate(R.layout.plan_detail_1, null);

        TextView startTextView = (TextView) startView.findViewById(R.id.siteInfo);
        startTextView.setText(start_site);

        TextView pointTypeTextView = (TextView) startView.findViewById(R.id.planDetailTextView);
        pointTypeTextView.setBackgroundResource(R.drawable.icon_bus_010);
        pointTypeTextView.setText(getString(R.string.start_point));

        info_layout.addView(startView);

        //detail
        String type = null;
        // The step icon depends on whether the entry contains the contain_string resource text.
        for (int i = 0; i < plan_detail.size(); i ++) {
            View view = LayoutInflater.from(self).inflate(R.layout.plan_detail_2, null);

            TextView detail_info = (TextView) view.findViewById(R.id.planDetailInfo);
            ImageView detailtype = (ImageView) view.findViewById(R.id.planDetailImgViewType);

            type = plan_detail.get(i);
            if (type.contains(getString(R.string.contain_string))){
                detailtype.setBackgroundResource(R.drawable.icon_bus_012);
            } else {
                detailtype.setBackgroundResource(R.drawable.icon_bus_013);
            }

            detail_info.setText(getSpannableString(plan_detail.get(i), route_keys));

            // Only the first matching key that ends in 路 becomes clickable, and the row's tag
            // carries that key to the click handler.
            String clickableKey = getClickableStringKey(plan_detail.get(i), route_keys);

            if (clickableKey != null){
                detail_info.setClickable(true);
                detail_info.setTag(clickableKey);

                detail_info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // The line name is read back from the tag, so one listener body serves
                        // every row, and BusQuery_LiveBus receives it as "line_name".
                        String l_name = (String) v.getTag();
                        Bundle bundle = new Bundle();

                        bundle.putString("line_name", l_name);
                        Intent it = new Intent(self, BusQuery_LiveBus.class);

                        it.putExtras(bundle);
                        startActivity(it);
					}
				});
            }
            info_layout.addView(view);
        }

        //终点
        View view1 = LayoutInflater.from(self).inflate(R.layout.plan_detail_1, null);

        TextView endTextView = (TextView) view1.findViewById(R.id.siteInfo);
        endTextView.setText(end_site);

        TextView startStationTextView = (TextView) view1.findViewById(R.id.planDetailTextView);
        startStationTextView.setBackgroundResource(R.drawable.icon_bus_011);
        startStationTextView.setText(getString(R.string.end_point));

        info_layout.addView(view1);

        // If travelType matches none of the three strings, type still holds the last step text
        // from the loop, and that becomes the button label.
        if (travelType != null ) {
            //第四行
            View bottomView = LayoutInflater.from(self).inflate(R.layout.plan_detail_4, null);
            Button train_Button = (Button) bottomView.findViewById(R.id.plan_detail_4_btn);
            train_Button.setOnClickListener(clickListener);

            if (travelType.equals(getString(R.string.bus))) {
                type = getString(R.string.travel_prompt11);
            } else if (travelType.equals(getString(R.string.train))) {
                type = getString(R.string.travel_prompt9);
            } else if (travelType.equals(getString(R.string.airplane))) {
                type = getString(R.string.travel_prompt10);
            }

            train_Button.setText(type);

            info_layout.addView(bottomView);
        }
    }


    /**
     * Scans keys in list order and returns the first one that occurs in des_string and ends in 路.
     * It returns null for a null or empty list or when nothing matches. Example: with keys
     * ["Station", "12路"] and the text "Take 12路 to Station", it returns "12路".
     */
    private String getClickableStringKey(String des_string, ArrayList<String> keyStrings){
        if (keyStrings == null || keyStrings.size() == 0)
            return null;

        String key;
        for (int i = 0; i < keyStrings.size(); i ++)
        {
            key = keyStrings.get(i);
            if (des_string.contains(key) && key.endsWith("路"))
                return key;
        }

        return null;
    }

    /**
     * Colors every key found in the text blue and also underlines keys ending in 路. Because
     * indexOf is used, each key marks only its first occurrence. Example: in "Take 12路", the key
     * "12路" starts at index 5, so the spans cover 5 to 8, exclusive at both ends.
     */
    private SpannableString getSpannableString(String des_string, ArrayList<String>  keyStrings)
    {

        SpannableString msp = new SpannableString(des_string);

        if(keyStrings == null || keyStrings.size() == 0)
            return msp;

        String temp = null;
        for (int i = 0; i < keyStrings.size(); i ++)
        {
            temp = keyStrings.get(i);
            if (des_string.contains(temp))
            {
                if (temp.endsWith("路")){
                    msp.setSpan(new UnderlineSpan(), des_string.indexOf(temp), des_string.indexOf(temp)+temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new ForegroundColorSpan(Color.BLUE), des_string.indexOf(temp), des_string.indexOf(temp)+temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else
                msp.setSpan(new ForegroundColorSpan(Color.BLUE), des_string.indexOf(temp), des_string.indexOf(temp)+temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return msp;
    }

    /**
     * The title parameter fills route_detail_title, while the bar title is always the fixed
     * route_plan_detail_title string.
     */
    private void initView(String title){

        TextView left = (TextView) findViewById(R.id.app_left_textview);
        left.setOnClickListener(clickListener);

        TextView textView = (TextView) findViewById(R.id.app_title_textview);
        textView.setText(getString(R.string.route_plan_detail_title));

        TextView right = (TextView) findViewById(R.id.app_right_textview);
        right.setVisibility(View.VISIBLE);
        right.setText(getString(R.string.map));
        right.setOnClickListener(clickListener);

        TextView textView2 = (TextView) findViewById(R.id.route_detail_title);

        textView2.setText(title);

        //点击“收藏路线”按钮
		findViewById(R.id.route_detail_btn).setOnClickListener(clickListener);
    }
    
    /**
     * One listener serves the back, map, travel and collect buttons, dispatching on the clicked
     * view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_left_textview:
                    finish();
                    break;

                case R.id.app_right_textview: {
                    Intent it = new Intent(self,RouteMapView.class);
                    it.putExtra("plan_index", planIndex);
                    startActivity(it);
                    break;
                }

                // The bus branch starts the coach search from endStation to endCity, treating the
                // plan's destination as the coach departure.
                case R.id.plan_detail_4_btn: 
                	if(travelType.equals(getString(R.string.bus))){
                		Intent intent = new Intent(self, CoachTicketMainActivity.class);
                		intent.putExtra("startStation", endStation);
                		intent.putExtra("endRegion", endCity);
                		startActivity(intent);
                    } else if (travelType.equals(getString(R.string.train))) {
                        Intent intent = new Intent(self, TrainQueryActivity.class);
                        // replace removes every 市 from the city name, so "X市" is passed as "X".
                        intent.putExtra("startCity", startCity.replace("市", ""));
                        intent.putExtra("endCity", endCity.replace("市", ""));
                        startActivity(intent);
                    } else if (travelType.equals(getString(R.string.airplane))) {
                        Intent intent = new Intent(self, FlightQueryActivity.class);
                        intent.putExtra("startCity", startCity.replace("市", ""));
                        intent.putExtra("endCity", endCity.replace("市", ""));
                        startActivity(intent);
                    }
                	// The broadcast and finish run after whichever branch ran, including when none
                	// of the three matched.
                	Intent intent = new Intent("com.welvitor.nbt.destroyActivity.fromOther");
                	sendBroadcast(intent);
                	finish();
                    break;
                    
                case R.id.route_detail_btn:
					reqBaiduAddressByGeoPoint();
					break;

                default:
                    break;
            }
        }
    };
    
    /**
	 * 根据经纬度获取百度最新定位信息
	 */
	private void reqBaiduAddressByGeoPoint(){
		// Does nothing when route is null or empty. A cached routeData skips geocoding and reuses
		// the earlier result.
		if(route != null && route.length() != 0){
			if(routeData != null)
				routeCollectionDialog.show();
			else{
				JSONObject geoObj = getNextPoint();
				
				if(geoObj != null){
					// A negative return means the first request could not be issued. Otherwise the
					// progress dialog stays up while the callback chain requests the rest.
					if(reqBaiduReverseCode(geoObj) < 0){
						Window.confirm_ex(RoutePlanDetail.this, 
								getString(R.string.title2), 
								getString(R.string.z_search_failed), 
								getString(R.string.sure));
					}
					else
						showProgressDialog(LOADING_TYPE);
				}
				else{
					
					// Reaching this means the route string could not be parsed or held no
					// remaining point.
					closeProgressDialog();
					Window.confirm_ex(RoutePlanDetail.this, 
							getString(R.string.title2), 
							getString(R.string.travel_prompt14), 
							getString(R.string.sure));
				}
			}							
		}
	}
	
	/**
	 * 获取当前下标路线点并将下标后移
	 */
	private JSONObject getNextPoint(){
		JSONObject object = null;
		// A parse failure returns null without setting routeJsonArray or moving the cursor, so the
		// next call tries to parse again.
		if(routeJsonArray == null){
			try {
				routeJsonArray = new JSONArray(route);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		try {
			// Past the end it returns null without incrementing. Example: with 3 points and
			// objIndex 3, it returns null and objIndex stays 3.
			if(objIndex > routeJsonArray.length() - 1)
				return null;
			else
				object = routeJsonArray.getJSONObject(objIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Also runs when getJSONObject threw, so a malformed element is skipped and null is
		// returned for it.
		objIndex ++;
		return object;
	}
	
	/**
	 * 根据坐标请求反向地址解析
	 * @param object 经纬度对象
	 * @return -1:失败;1:成功
	 */
	private int reqBaiduReverseCode(JSONObject object){
		// Stays -1 when object is null, when geoCoderSearch is null, or when reverseGeoCode
		// returns false.
		int code = -1;
		
		if(object != null){
						
			LatLng pt = null;
			try {
				// Values go through toString before Double.valueOf, so both numeric and string
				// lat/lng are accepted.
				pt = new LatLng(Double.valueOf(object.get("lat").toString()), 
						Double.valueOf(object.get("lng").toString()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (geoCoderSearch != null && geoCoderSearch.reverseGeoCode(new ReverseGeoCodeOption()
	                .location(pt)))
	            code = 1;
		}
			
		return code;
	}
	
	/**
	 * 展示路线集合点列表
	 */
	private void selecteRouteCollectionList(){
			// Pushes the current routeData into the adapter before showing it. The cursor reset
			// lets a later geocoding run start from the first point.
			routeDataAdapter.addData(routeData);
			routeDataAdapter.notifyDataSetChanged();
			routeCollectionDialog.show();
			objIndex = 0;//重置路线点下标
	}
	
	/**
	 * 初始化路线集合点收藏弹出列表
	 */
	private void initCollectionPopupWindow(){
		
		// Builds the dialog only on the first call; later calls reuse it.
		if(routeCollectionDialog == null){
			View layout = getLayoutInflater().inflate(R.layout.route_collection_list, null);
			ListView listView = (ListView) layout.findViewById(R.id.route_collection_listView);
			routeDataAdapter = new RouteDataAdapter(this, routeData);
			listView.setAdapter(routeDataAdapter);
			
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
			localBuilder.setView(layout);
			localBuilder.setPositiveButton(R.string.travel_prompt13, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Proceeds only when checkLogInState returns true; the user id read here is
					// sent by collectionRouteData.
					if (checkLogInState()) {
						UserConfig localUserConfig = UserConfig.getInstance(RoutePlanDetail.this);
						userId = localUserConfig.getUserID();
						
						// count ends up as 0 or 1, because the loop stops at the first item whose
						// state parses to 1.
						int count = 0;
						for(int i = 0; i < routeData.size(); i++)
							if(Integer.valueOf(routeData.get(i).getstate()) == 1){
								count ++;
								break;
							}
						
						if(count != 0)
							collectionRouteData(routeData);
						else
							Window.confirm_ex(RoutePlanDetail.this, 
									getString(R.string.title2),  
									getString(R.string.collection_str6), 
									getString(R.string.sure));
					}
				}
			});
			// Cancel only dismisses the dialog and keeps selections and routeData as they are.
			localBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			routeCollectionDialog = localBuilder.create();
		}
	}
	
	/** 执行收藏路线集合点操作
	 * @param data 路线集合点列表
	 */
	private void collectionRouteData(final ArrayList<PathObj> data){
		
		// The matching close happens in every outcome branch of the response handler below.
		showProgressDialog(PROGRESS_TYPE);
		
		PathCollectRequestParameters params = new PathCollectRequestParameters();
		params.setuserId(userId);
		// Filled with every item whose state is 1, the same filter the dialog used to decide
		// whether to call here.
		final ArrayList<PathObj> posts = new ArrayList<PathObj>();
		params.setROADS_JSON(posts);
		
		for(PathObj obj : data){
			if(Integer.valueOf(obj.getstate()) == 1)
				posts.add(obj);
		}
		
		
		AsyncHttpUtil.addPathInfo(this, params, new BaseJsonHttpResponseHandler<PathCollectResult>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String rawJsonData,
					PathCollectResult errorResponse) {
				closeProgressDialog();
				Window.confirm_ex(RoutePlanDetail.this, getString(R.string.title2), getString(R.string.collection_str1), getString(R.string.sure));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String rawJsonResponse, PathCollectResult response) {
				// 解析返回值以获取RETURN_CODE
                if (response == null || response.getADD_MYPATHS_FLAG() == null
                		|| response.getADD_MYPATHS_FLAG().isEmpty()) {
                	closeProgressDialog();
                	Window.confirm_ex(RoutePlanDetail.this, getString(R.string.title2), getString(R.string.collection_str1), getString(R.string.sure));
                }
                else {
                	// The status string comes from the first element of ADD_MYPATHS_FLAG; "-1" is
                	// reported as a whole-request failure.
                	String code = ((PathCollectInfo) response.getADD_MYPATHS_FLAG().get(0)).getRESULT().getRETURN_CODE();
    				closeProgressDialog();
    				if(response.getADD_MYPATHS_FLAG() != null && code.equals("-1")){
    					Window.confirm_ex(RoutePlanDetail.this, getString(R.string.title2), getString(R.string.collection_str4), getString(R.string.sure));
    				}
    				else{

						ArrayList<PathObj> backupData = new ArrayList<PathObj>();

						int sameData = 0;//已保存过的路线
						int errorCount = 0;//失败数
						int i;
						
						//筛选出已选中的路线点
						for(i = 0; i < data.size(); i ++)
							if(Integer.valueOf(data.get(i).getstate()) == 1)
								backupData.add(data.get(i));
						
						// Each character of code is a status: '0' counts a failure, '1' a saved
						// item, '2' an already-saved item; any other character is skipped. A
						// status at position i belongs to selected item i/2. Example: for "1,0",
						// position 0 deselects item 0, and position 2 adds one failure for item 1.
						for(i = 0; i < code.length(); i ++){
							if(code.charAt(i) == '0')
								errorCount ++;
							else if(code.charAt(i) == '1' || code.charAt(i) == '2'){
								if(code.charAt(i) == '2')
									sameData ++;
								
								int dataIndex = i / 2;
								// obj is the same instance that is held in data, so setstate("0")
								// changes it in place; data.set writes it back at the index it
								// already has.
								PathObj obj = backupData.get(dataIndex);
								int index = data.indexOf(obj);
								
								//取消选中状态
								obj.setstate("0");
								
								//更新收藏结果
								if(index != -1)
									data.set(index, obj);
							}
						}
						
						// The caller passes routeData as data, so this refreshes the list with the
						// updated selection states.
						routeDataAdapter.addData(routeData);
						routeDataAdapter.notifyDataSetChanged();
						
						// Failures take precedence: the duplicate count is shown only when
						// errorCount is 0.
						if(errorCount != 0)
    						Window.confirm_ex(RoutePlanDetail.this, getString(R.string.title2), getString(R.string.collection_str5) + errorCount + "条" + getString(R.string.collection_str4), getString(R.string.sure));
						else{
							if(sameData != 0)
								Window.confirm_ex(RoutePlanDetail.this, getString(R.string.title2), getString(R.string.collection_str7) + sameData + "条" + getString(R.string.collection_str8) , getString(R.string.sure));
							else
	    						Window.confirm_ex(RoutePlanDetail.this, getString(R.string.title2), getString(R.string.collection_str2), getString(R.string.sure));
						}
    				}
                }
			}

			@Override
			protected PathCollectResult parseResponse(String rawJsonData,
					boolean ignoreJSONParseError) throws Throwable {
				// The raw body is mapped onto PathCollectResult by JsonUtil before onSuccess or
				// onFailure receives it.
				return (PathCollectResult) JsonUtil.jsonToBean(rawJsonData, PathCollectResult.class);
			}
		});
	}
	
	/**
	 * 展示请等待对话框
	 * @param type 类型
	 */
	private void showProgressDialog(int type){
		// Replaces any earlier dialog reference, so closeProgressDialog only dismisses the latest
		// one.
		if(type == LOADING_TYPE)
			progressDialog = Window.progressDialog(RoutePlanDetail.this, getString(R.string.dialog_title), getString(R.string.progress_info), getString(R.string.cancel));
		else
			progressDialog = Window.progressDialog(RoutePlanDetail.this, getString(R.string.dialog_title), getString(R.string.coach_ticket_str107), getString(R.string.cancel));
		progressDialog.show();
	}
	
	/**
	 * 关闭请等待对话框
	 */
	private void closeProgressDialog(){
		// Skips the dismiss when no dialog has been created or when it is already hidden.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
    
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases the GeoCoder and cancels this activity's pending HTTP requests before the base
     * teardown.
     */
    @Override
	public void onDestroy() {
		//释放百度地理位置封装对象
		geoCoderSearch.destroy();
		//取消请求
		AsyncHttpUtil.cancelRequest(this);
		
		super.onDestroy();
	}

	@Override
    protected void onPause() {
        super.onPause();
    }

	/**
	 * Only reverse geocoding is requested here, so this callback has no body.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}
    
    /**
     * 返回逆地理编码结果
     */
    @Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On error, whatever was collected so far is listed and the rest of the points are not
		// requested. The cursor reset lets the next press start over.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			if(routeData != null)
				selecteRouteCollectionList();
			
			objIndex = 0;//重置路线点下标
			closeProgressDialog();
		}
		else {
			// True means the street is already in routeData, so it is not added twice.
			boolean isNeedAdd = false;
			ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
			
			if(routeData == null)
				routeData = new ArrayList<PathObj>();
			
			// Only street names that pass VerifyUtil.isValidRouteName are kept; the others are
			// skipped, but the chain still continues.
			if(VerifyUtil.isValidRouteName(component.street)){

				for(int i = 0; i < routeData.size(); i++){
					if(routeData.get(i).getROADNAME().equals(component.street)){
						isNeedAdd = true;
						break;
					}
				}

				if(!isNeedAdd){
					String latitudeStr = null, longtitudeStr = null;
					if(result.getLocation() != null){
						latitudeStr = result.getLocation().latitude + "";
						longtitudeStr = result.getLocation().longitude + "";
					}

					// New entries start with state "0", unselected, so the user must tick them in
					// the dialog before saving.
					PathObj pathObj = new PathObj(component.province, component.city, component.district, component.street, "0", latitudeStr, longtitudeStr, null);
					
					routeData.add(pathObj);
				}
			}
			
			// Requests the next point; once none is left, the collected list is shown and loading
			// ends.
			JSONObject object = getNextPoint();
			if(object == null){
				selecteRouteCollectionList();
				closeProgressDialog();
			}
			else
				reqBaiduReverseCode(object);
		}
	}
}
