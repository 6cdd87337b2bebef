/*
 * Collects a departure point, a destination city and a trip mode, lets the user pick a terminal
 * station for that mode, and then opens RoutePlanList with the chosen route. The departure
 * EditText's tag carries the chosen coordinate as a GeoPoint in microdegrees; a null tag means the
 * text has not been resolved to a point yet. Typing a departure triggers a Baidu POI search in the
 * hard-coded city, and the results replace the history list; tapping a history or result item sets
 * both the text and the tag. qryStartStation validates the inputs and hands off to
 * qryStationsData, which shows the cached stations for the mode or fetches them from the server
 * first. A station tap starts RoutePlanList and records the departure in history. The host
 * activity must implement LocationListener, and onStop and onResume save and restore the tag.
 */
package com.welvitor.nbt.apps.travelPlanning.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.transfersearch.RoutePlanList;
import com.welvitor.nbt.apps.cityList.CityList;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.MapCommonActivity;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.MyDropListWindow;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.PublicTrafficHistoryOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PublicTrafficFragment extends Fragment {

	private String TAG = "PublicTrafficFragment";	

	private EditText 					startEditView;
	private TextView 					endCity;
	private Spinner						spinner;
	private AlertDialog					stationPopWindow;
	private ListView 					stationListView;
	private TextView 					promptTextView,stationTitleView;
	private ListView 					historyListView;
	private LinearLayout 				startLinearLayout;

	/**
	 * Station name picked in the station dialog; it is sent to RoutePlanList as the "end" extra.
	 */
	private String 						endStation;	
	private PublicTrafficHistoryOperator  historyOperator;
	/**
	 * Null when the history query returns nothing; the watcher and createListAdapter use this to
	 * decide what the prompt shows.
	 */
	private ArrayList<Map<String,Object>> historyData;
	private SimpleAdapter 				historyAdapter = null;	
	private MKSearch 					mkSearch;
	/**
	 * Backing list of the latest POI results, refilled on each search; the station click falls
	 * back to its first entry.
	 */
	private ArrayList<Map<String,Object>> startPoiData = new ArrayList<Map<String,Object>>();
	/**
	 * Station titles cached per trip mode; a null list means not fetched yet, so
	 * showStationPopupWindow returns false and a request is made.
	 */
	private ArrayList<String> 			trainStationData,carStationData,airStationData;
	/**
	 * myCity is read lazily from the listener; the home and company cities are set when those
	 * drop-list entries are chosen and are checked in qryStartStation.
	 */
	private String 						myCity,cityOfMyHome,cityOfMyCompany;
	private ImageView 					startPointImg;
	private LocationListener 			locationListener;
	/**
	 * location is the position read once at init; startPt holds the tag saved in onStop or the
	 * point returned by the map picker.
	 */
	private GeoPoint 					location,startPt;
	private PopupWindow 				mInfoPopWindow;
	private Listener 					listener;
	private ProgressDialog  progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast at attach time, because the watcher, the init code and qryStartStation
			// all call into this listener.
			locationListener = (LocationListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement LocationListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_travel_planning_public_traffic_fragment, container,false);
		initView(view);
		// Built once here and reused for every station query.
		initStationPopupWindow();
		return view;
	}

	private void initView(View view){
		listener=new Listener();
		startEditView=(EditText)view.findViewById(R.id.travel_planning_departure);
		startEditView.addTextChangedListener(watcher);
		view.findViewById(R.id.travel_planning_departure_btn).setOnClickListener(listener);
		view.findViewById(R.id.travel_planning_endCity_layout).setOnClickListener(listener);
		endCity=(TextView)view.findViewById(R.id.travel_planning_destination);
		spinner=(Spinner)view.findViewById(R.id.travel_planning_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				getActivity(), R.array.trip_mode_array,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(0, true);
		promptTextView=(TextView)view.findViewById(R.id.travel_public_traffic_emptyPromptText);
		promptTextView.setOnClickListener(listener);
		historyListView=(ListView)view.findViewById(R.id.travel_public_traffic_list);
		historyListView.setOnItemClickListener(listener);
		startPointImg=(ImageView)view.findViewById(R.id.travel_public_traffic_startPoint_img);
		startLinearLayout=(LinearLayout)view.findViewById(R.id.travel_planning_start_station_layout);
		// Must run after startEditView is found, because it may prefill the field with the located
		// position.
		initAddressPopupWindow();	
	}

	/**
	 * Does nothing when no dialog has been created yet or it is already hidden.
	 */
	public void closeProgressDialog(){
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	private void showProgressDialog(){
		// Each call builds a new dialog and replaces the reference, so closeProgressDialog only
		// dismisses the latest one.
		progressDialog = Window.progressDialog(getActivity(),
				getString(R.string.dialog_title),getString(R.string.progress_info), null);
		progressDialog.show();

	}

	private TextWatcher watcher=new TextWatcher() {			

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {			
			if(s.length()>0){
				startPointImg.setBackgroundResource(R.drawable.icon_bus_008);
				if(myCity==null){
					myCity=locationListener.getLocationCity();
				}
				String str=s.toString();
				// The located, home and company entries already carry a point in the tag, so they
				// skip the search; any other edit clears the tag, because the typed text no longer
				// matches a chosen point.
				if(!str.equals(getString(R.string.hint_info1)) && !str.equals(getString(R.string.my_home)) && !str.equals(getString(R.string.my_company))){	
					startEditView.setTag(null);
					// The answer arrives asynchronously in onGetPoiResult, which fills the list
					// through createListAdapterByMapResult.
					mkSearch.poiSearchInCity("宁波市" , s.toString());
				}
			}else{			
				// An emptied field goes back to showing history instead of the last search
				// results.
				historyListView.setAdapter(historyAdapter);
				if(historyData==null){
					promptTextView.setVisibility(View.VISIBLE);
				}
				startEditView.setTag(null);
			}
		}
	};



	private void startRoutePlanList(){
		if(stationPopWindow!=null){
			stationPopWindow.dismiss();	
		}
		Intent intent=new Intent(getActivity(),RoutePlanList.class);
		Bundle bundle=new Bundle();
		bundle.putString("start",startEditView.getText().toString());
		bundle.putString("end",endStation);
		// The tag is null when the typed text was never resolved; then only the name is sent,
		// without coordinates.
		GeoPoint pt=(GeoPoint)startEditView.getTag();
		if(pt!=null){
			// Microdegrees to degrees, e.g. 29870000 / 1E6 = 29.87.
			bundle.putDouble("startLat", pt.getLatitudeE6() / 1E6);
			bundle.putDouble("startLng", pt.getLongitudeE6() / 1E6);			
		}				
		bundle.putString("cityName", "宁波市");
		bundle.putString("travelType",spinner.getSelectedItem().toString());
		bundle.putString("endCity", endCity.getText().toString());
		intent.putExtras(bundle);
		startActivity(intent);
		// History is written after the launch; addData skips the three fixed entry names.
		addData(startEditView.getText().toString(),(GeoPoint)startEditView.getTag());
	}


	// 利用ListView显示地点搜索结果   	
	public  void createListAdapterByMapResult(ArrayList<MKPoiInfo> poiList) {
		// Cleared first so stale rows are not left on screen while the new list is built.
		historyListView.setAdapter(null);
		ArrayList<Map<String,Object>>  localData=null;
		// Results are used only while the departure field has focus; otherwise localData stays
		// null and the list is left empty.
		if(startEditView.hasFocus()){
			startPoiData.clear();
			localData=startPoiData;
		}
		if(localData!=null){
			int nSize=poiList.size();
			Map<String,Object> m;
			for (int i=0;i<nSize;i++) {
				m =new HashMap<String,Object>();
				// Uses the same "key" and "pt" map keys as history rows, so Listener.onItemClick
				// can read either list.
				m.put("key",poiList.get(i).name);
				m.put("pt",poiList.get(i).pt);	
				localData.add(m);
			}			
			// Hides the clear-history prompt while search results are shown.
			promptTextView.setVisibility(View.INVISIBLE);			
			SimpleAdapter localAdapter = new SimpleAdapter(getActivity(),localData, 
					R.layout.transfer_input_list_item, new String[]{ "key"},
					new int[]{ R.id.transfer_input_listText1});

			historyListView.setAdapter(localAdapter);
		}

	}

	// 站点选择弹窗	
	private void initStationPopupWindow() {
		if(stationPopWindow==null){
			LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.route_collection_list, null);	
			stationListView=(ListView)view.findViewById(R.id.route_collection_listView);
			stationTitleView=(TextView)view.findViewById(R.id.route_collection_list_title);
			stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					String val=(String)parent.getItemAtPosition(position);
					endStation=val;
					// With no resolved point, the first POI result is used instead, e.g. typing a
					// name that returned three matches starts from the first one; with no results,
					// an error is shown and no route is started.
					if(startEditView.getTag()==null){						
						if(startPoiData.size()==0){
							Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.z_search_failed), getString(R.string.sure));
							return;
						}else{
							startEditView.setText(startPoiData.get(0).get("key").toString());
							startEditView.setTag(startPoiData.get(0).get("pt"));
							// Cleared so a later station pick cannot reuse a stale result.
							startPoiData.clear();
						}
					}
					historyListView.setAdapter(historyAdapter);	
					startRoutePlanList();					
				}
			});
			AlertDialog.Builder localBuilder=new AlertDialog.Builder(getActivity());
			localBuilder.setView(view);
			stationPopWindow=localBuilder.create();
		}
	}

	/**
	 * Returns false only when the list for the matching mode has not been fetched, telling
	 * qryStationsData to request it. The mode text comes from the spinner and is compared with
	 * string resources, and the dialog title is built from title7, the mode name and a suffix.
	 */
	private boolean showStationPopupWindow(String travelType){
		ArrayList<String> data=null;
		if(travelType.equals(getString(R.string.train))){
			if(trainStationData==null){
				return false;
			}
			stationTitleView.setText(getString(R.string.title7)+getString(R.string.train)+"站");
			data=trainStationData;
		}else if(travelType.equals(getString(R.string.bus))){
			if(carStationData==null){
				return false;
			}
			stationTitleView.setText(getString(R.string.title7)+getString(R.string.bus)+"站");
			data=carStationData;
		}else if(travelType.equals(getString(R.string.airplane))){
			if(airStationData==null){
				return false;
			}
			stationTitleView.setText(getString(R.string.title7)+getString(R.string.airplane)+"场");
			data=airStationData;
		}
		ArrayAdapter<String> adapter=							
				new ArrayAdapter<String>(getActivity(), 
						R.layout.public_traffic_station_list_item,R.id.public_traffic_station_item,data);
		stationListView.setAdapter(adapter);		
		stationPopWindow.show();
		return true;
	}

	private void initAddressPopupWindow() {	
		if(mInfoPopWindow==null){	
			// Set in onAttach, so the listener is present once the view is created.
			if(locationListener!=null){
				location=locationListener.getLocationGeoPoint();
				if(location!=null){
					// Prefills the field with the hint text and tags it with the located point;
					// the watcher sees that text and does not start a search.
					startEditView.setText(getString(R.string.hint_info1));
					startEditView.setTag(location);
				}
			}
			// The drop list takes the location in degrees, or null when none is known.
			MyDropListWindow.getInstance().setLocationData(location == null ? null
					: new LatLng(location.getLatitudeE6() / 1E6, location.getLongitudeE6() / 1E6));
			mInfoPopWindow = MyDropListWindow.getInstance().createDropListWindow(getActivity(), new Callback() {

				@Override
				public void handle(Object data) {
					Map<String,Object> dataMap=(Map<String,Object>) data;
					String title= dataMap.get("title").toString();
					// The map entry opens the picker with request code 16, which is answered in
					// onActivityResult.
					if(title.equals(getString(R.string.travel_map))){
						Intent it = new Intent(getActivity(), MapCommonActivity.class);
						startActivityForResult(it, 16);
					}else{
						// Other entries carry a "pt" as either a LatLng or a GeoPoint, which
						// toGeoPoint turns into microdegrees.
						startEditView.setText(dataMap.get("title").toString());
						startEditView.setTag(toGeoPoint(dataMap.get("pt")));
						// The city of the home or company entry is stored for the city check in
						// qryStartStation.
						if(getString(R.string.my_home).equals(dataMap.get("title"))){
							cityOfMyHome=dataMap.get("city").toString();
						}
						if(getString(R.string.my_company).equals(dataMap.get("title"))){
							cityOfMyCompany=dataMap.get("city").toString();
						}
					}
					mInfoPopWindow.dismiss();				
				}

				@Override
				public void error(Object data) {
					mInfoPopWindow.dismiss();
				}
			}, false);			
		}
	}

	public void qryStartStation(){		
		final String travelType=spinner.getSelectedItem().toString();
		// The departure is checked before the destination city, so only the first missing field is
		// reported.
		if (startEditView.length() <= 0) {
			Window.confirm_ex(this.getActivity(), getString(R.string.title2),
					getString(R.string.err_msg1), getString(R.string.sure));
			return;
		}
		if (endCity.length() <= 0) {
			Window.confirm_ex(this.getActivity(), getString(R.string.title2),
					getString(R.string.err_msg5), getString(R.string.sure));
			return;
		}

		String startStation = startEditView.getText().toString();		
		// The three fixed entries are accepted only when their city equals the hard-coded one; an
		// unknown current city gets its own prompt.
		if(startStation.equals(getString(R.string.hint_info1))){
			if(myCity==null){
				myCity=locationListener.getLocationCity();
				if(myCity==null){
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.travel_prompt19), getString(R.string.sure));
					return;
				}
			}
			if(!"宁波市".equals(myCity)){
				Window.confirm_ex(getActivity(), getString(R.string.title2),getString(R.string.travel_prompt6), getString(R.string.sure));
				return;
			}
		}else if(startStation.equals(getString(R.string.my_home))){
			// A null city, as when home was never picked from the drop list, also fails, because
			// equals is called on the literal.
			if(!"宁波市".equals(cityOfMyHome)){
				Window.confirm_ex(getActivity(), getString(R.string.title2),getString(R.string.travel_prompt6), getString(R.string.sure));
				return;
			}
		}else if(startStation.equals(getString(R.string.my_company))){
			if(!"宁波市".equals(cityOfMyCompany)){
				Window.confirm_ex(getActivity(), getString(R.string.title2),getString(R.string.travel_prompt6), getString(R.string.sure));
				return;
			}
		}	
		// Typed, history and map-picked departures reach this point without a city check.
		qryStationsData(travelType);
	}

	private void qryStationsData(final String key){		
		// A cache hit shows the dialog at once; otherwise the list is fetched first and shown from
		// the callback.
		boolean result=showStationPopupWindow(key);
		if(result){
			return;
		}else{
			showProgressDialog();
			String params=ProtocolSpliceMaster.getInstance().spliceQryStationData(key);

			HttpUtil.getMsg("http://" + Config.SERVER + "/geodata/v2/poi/list?",params,new Callback() {
				@Override
				public void handle(Object result) {
					closeProgressDialog();
					String station=null;
					JSONArray arr=ProtocolSplitMaster.getInstance().
							splitGetStationData((String)result);				
					if(arr!=null){						
						// Lists are created inside the loop, so an empty array creates none;
						// showStationPopupWindow then returns false and no dialog appears, and the
						// next query fetches again.
						for(int i=0;i<arr.length();i++){
							if(key.equals(getString(R.string.train))){
								if(trainStationData==null){
									trainStationData=new ArrayList<String>();
								}
							}else if(key.equals(getString(R.string.bus))){
								if(carStationData==null){
									carStationData=new ArrayList<String>();
								}
							}else{
								if(key.equals(getString(R.string.airplane))){
									if(airStationData==null){
										airStationData=new ArrayList<String>();
									}
								}
							}
							try {
								station=arr.getJSONObject(i).get("title").toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(key.equals(getString(R.string.train))){
								trainStationData.add(station);
							}else if(key.equals(getString(R.string.bus))){
								carStationData.add(station);
							}else if(key.equals(getString(R.string.airplane))){
								airStationData.add(station);
							}							
						}
						// The cache is now filled, so this call shows the dialog.
						showStationPopupWindow(key);
					}else{
						// A null parse result and a transport error show the same prompt.
						Window.confirm_ex(getActivity(), getString(R.string.title2),
								getString(R.string.travel_prompt4), getString(R.string.sure));
					}
				}

				@Override
				public void error(Object e) {
					closeProgressDialog();
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.travel_prompt4), getString(R.string.sure));
				}
			});			
		}
	}


	//---------------------------------------历史数据--------------------------------------------


	private void createListAdapter(){
		// Rebuilt on each onResume and after clearing, so the list reflects the database.
		historyOperator=DatabaseBox.getInstance().getPublicTrafficHistoryOperator();
		historyData=historyOperator.queryAllHistory();
		// With history present, the prompt acts as a clear-history link; without it, the prompt
		// shows the empty text and its click is removed.
		if(historyData!=null){
			promptTextView.setVisibility(View.VISIBLE);
			promptTextView.setText(getString(R.string.clear_history));
			promptTextView.setOnClickListener(listener);
			historyAdapter = new SimpleAdapter(getActivity(),historyData, 
					R.layout.transfer_input_list_item, new String[]{ "key"},
					new int[]{ R.id.transfer_input_listText1});
			historyListView.setAdapter(historyAdapter);
			historyListView.setOnItemClickListener(listener);
		}else{
			promptTextView.setVisibility(View.VISIBLE);
			promptTextView.setText(getString(R.string.stop_emypty_promtp));
			promptTextView.setOnClickListener(null);
			historyAdapter = null;
			historyListView.setAdapter(null);
		}
	}

	private void addData(String key,GeoPoint pt){
		// The fixed entries are not stored, because their points come from the location or the
		// drop list.
		if(key.equals(getString(R.string.hint_info1))||
				key.equals(getString(R.string.my_home))||
				key.equals(getString(R.string.my_company))){
			return ;
		}
		if(historyOperator==null){
			return;
		}else{
			if(pt!=null){
				historyOperator.insertHistory(key, pt.getLatitudeE6() / 1E6,pt.getLongitudeE6() / 1E6);
			}else{
				// A departure with no point is stored with 0, 0 coordinates.
				historyOperator.insertHistory(key, 0, 0);
			}
		}
	}

	/**
	 * 下拉列表和历史记录的地点是LatLng（度），本页的地点是GeoPoint（微度）
	 */
	private GeoPoint toGeoPoint(Object pt){
		// Converts degrees to microdegrees, e.g. 29.87 becomes 29870000; any other object is cast
		// as is, and null comes back as null.
		if(pt instanceof LatLng){
			return new GeoPoint((int) (((LatLng) pt).latitude * 1E6), (int) (((LatLng) pt).longitude * 1E6));
		}
		return (GeoPoint) pt;
	}

	private void clearAllData(){
		// Does nothing until createListAdapter has set the operator.
		if(historyOperator==null){
			return;
		}else{
			historyOperator.deleteHistory();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 34 answers the CityList request and 16 answers the map picker.
		if(requestCode==34){
			if(resultCode==Activity.RESULT_OK){
				if(data!=null){
					endCity.setText(data.getStringExtra("city_name"));
				}
			}
		}else if(requestCode==16){
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String latitude = data.getStringExtra("latitude");
					String longtitude = data.getStringExtra("longtitude");
					// The coordinates arrive as strings in degrees and are scaled to microdegrees.
					// startPt is set as well, so onResume, which runs after this method, keeps
					// this point in the tag.
					startPt = new GeoPoint((int) (Double.valueOf(latitude) * 1E6),
							(int) (Double.valueOf(longtitude) * 1E6));
					startEditView.setText( data.getStringExtra("street"));
					startEditView.setTag(startPt);
					// A point outside the hard-coded city is kept and only triggers a warning.
					if (!data.getStringExtra("city").equals("宁波市")) {
						Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.travel_prompt6), getString(R.string.sure));
					}
				}
			}
		}

	}


	class Listener implements View.OnClickListener,AdapterView.OnItemClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.travel_planning_departure_btn:
				// The button toggles between clearing the departure and opening the drop list.
				if(startEditView.length()>0){
					startEditView.setText(null);
					startEditView.setTag(null);
					startPointImg.setBackgroundResource(R.drawable.icon_bus_009);
				}else{					
					if (mInfoPopWindow != null) {			
						// The window is sized from the layout and the field and anchored directly
						// below the start layout.
						mInfoPopWindow.setWidth(startLinearLayout.getWidth());					 
						mInfoPopWindow.setHeight(startEditView.getWidth());		
						mInfoPopWindow.showAsDropDown(startLinearLayout,0,0);
					}
				}
				break;
			case R.id.travel_planning_endCity_layout:
				Intent intent = new Intent(getActivity(), CityList.class);
				startActivityForResult(intent, 34);	
				break;
			case R.id.travel_public_traffic_emptyPromptText:
				// Reloading after the delete switches the prompt to its empty-history text.
				clearAllData();
				createListAdapter();
				break;
			}			
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			// Rows come from either the history adapter or the POI adapter; both are maps with
			// "key" and "pt".
			Map<String,Object> data= (Map<String,Object>)parent.getItemAtPosition(position);			
			// The watcher is detached during setText, so no new search runs and the tag it would
			// clear survives.
			startEditView.removeTextChangedListener(watcher);
			startEditView.setText(data.get("key").toString());
			startEditView.setTag(toGeoPoint(data.get("pt")));
			startEditView.setSelection(startEditView.length());
			startPointImg.setBackgroundResource(R.drawable.icon_bus_008);
			startEditView.addTextChangedListener(watcher);
			startPoiData.clear();
			// After a pick, the list returns to history.
			historyListView.setAdapter(historyAdapter);
			promptTextView.setVisibility(View.VISIBLE);
		}
	}



	// 创建百度地图搜索监听
	private void createMapMKSearch() {
		// A new MKSearch is created on each resume, bound to the shared map manager instance.
		mkSearch = new MKSearch();
		mkSearch.init(MapManager.mBMapMan, new MKSearchListener() {
			// 利用ListView显示查询结果   	
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// Failed or empty searches leave the current list unchanged.
				if (error != 0 || res == null) {
					return;
				}

				if (res != null && res.getCurrentNumPois() > 0) {
					if (res.getAllPoi().size() != 0) {
						createListAdapterByMapResult(res.getAllPoi());
					}
				}
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {}
			@Override
			public void onGetPoiDetailSearchResult(int error1, int error2) {}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {}
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {}
			@Override
			public void onGetBusDetailResult(MKBusLineResult res, int error) {}
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {}
		});
	}

	@Override
	public void onResume() {
		// History and the search object are ready before the tag is restored and the user can type
		// again.
		createListAdapter();
		createMapMKSearch();
		if (mInfoPopWindow != null) {
			MyDropListWindow.getInstance().updateDropList();
		}
		// Re-applies the point saved in onStop, because the tag is otherwise lost or replaced
		// while the fragment is away. A null startPt, as before the first onStop, leaves the
		// current tag, such as the located position set in initAddressPopupWindow, in place.
		if(startPt!=null) startEditView.setTag(startPt);
		super.onResume();
	}

	@Override
	public void onStop() {
		// Saves the current point so onResume can put it back.
		startPt = (GeoPoint) startEditView.getTag();
		super.onStop();
	}

}
