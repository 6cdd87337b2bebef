/*
 * Lets the user pick a start and an end place and then opens a route screen for them. A place can
 * come from a keyword search scoped to a city, from voice dictation, from a drop-down of map and
 * saved addresses, or from a stored list of past trips. Each edit field holds its chosen place as
 * a PlaceObj tag. Typing clears that tag and starts a POI search, and the results go to
 * startPoiData or endPoiData depending on which field has focus. Text set by code is wrapped in
 * removeEditTextInterface/setEditTextInterface so it does not start a search. historyData is
 * loaded from the database when the view is built and written back in onDestroyView.
 */
package com.welvitor.nbt.apps.travelPlanning.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.base.ProgressViewListener;
import com.welvitor.nbt.apps.bus.transfersearch.RoutePlanList;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.map.MapCommonActivity;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.apps.map.MapPoiInfoAdapter;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.travelPlanning.DrivingRoutePlanList;
import com.welvitor.nbt.apps.travelPlanning.HistoryRecordListener;
import com.welvitor.nbt.apps.travelPlanning.MultiTravelPlanningActivity;
import com.welvitor.nbt.apps.travelPlanning.UsedAddressActivity;
import com.welvitor.nbt.apps.travelPlanning.adapter.SelfDrivingAdapter;
import com.welvitor.nbt.apps.util.JsonParser;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;
import com.welvitor.nbt.apps.view.EditTextWithDelInterface;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.MyDropListWindow;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PathCollectRequestParameters;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.SelfDrivingHistoryOperator;
import com.welvitor.nbt.data.sql.obj.SelfTravelModel;
import com.welvitor.nbt.obj.PathCollectInfo;
import com.welvitor.nbt.obj.PathCollectResult;
import com.welvitor.nbt.obj.PathObj;
import com.welvitor.nbt.obj.PlaceObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives POI search results, clicks on its own buttons, and history-delete calls
 * from SelfDrivingAdapter.
 */
public class SelfDrivingFragment extends Fragment implements OnGetPoiSearchResultListener, View.OnClickListener, HistoryRecordListener{

	private String TAG = "SelfDrivingFragment";
	private ListView listView = null;
	private SelfDrivingAdapter historyAdapter = null;
	private PopupWindow mAddressPopupWindow = null;
	/**
	 * In-memory trip history backing historyAdapter. createListAdapter loads it, addData appends
	 * to it, deleteHistory removes from it, and onDestroyView persists it.
	 */
	private ArrayList<SelfTravelModel> historyData = new ArrayList<SelfTravelModel>();
	private SelfDrivingHistoryOperator historyOperator;
	/**
	 * Latest POI results for each field. If search is pressed while a field has no tag, the first
	 * entry is used as that field's place. route_toggle swaps these two lists along with the field
	 * contents.
	 */
	private ArrayList<PoiInfo> startPoiData = new ArrayList<PoiInfo>();
	private ArrayList<PoiInfo> endPoiData = new ArrayList<PoiInfo>();
	private PoiSearch poiSearch = null;
	private PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
	/**
	 * Default search city until a location fix supplies the real city. Keyword searches and the
	 * drop-down window are scoped to it.
	 */
	private String myCity = "宁波市";
	private EditTextBlueWithDel mystartEdit, myendEdit;
	/**
	 * Stays null until the first accepted location fix arrives.
	 */
	private LatLng myLocationPt;
	
	//标志是否是由自驾提醒进入
	private boolean isSelfDrivingTag = false;
	
	// 语音听写对象
    private SpeechRecognizer mIat;
	// 听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private RecognizerDialog mIatDialog;
	
    
    
	/**
	 * Receives location and error messages from MapManager, which initMap points at this handler.
	 */
	private Handler msgHandler = new Handler() { // 在Activity的UI线程中更新GUI组件
		public void handleMessage(Message msg) {

			if (msg.what == Config.LOCATION_GEOPOINT) {
				
				// Updates stop on the first location message, even if the fix is rejected below.
				// So at most one fix is ever used per request.
				MapManager.stopLocationUpdates();
				BDLocation location = (BDLocation) msg.obj;
				// A fix whose latitude or longitude is exactly 0, or that has no city, is ignored
				// and the default city stays.
				if (location.getLatitude() != 0&& location.getLongitude() != 0
						&& location.getCity() != null) {
					
					myCity = location.getCity();
					myLocationPt =  new LatLng(location.getLatitude(),location.getLongitude());
					// Fills the start field with the hint_info1 string as its key, plus the fix
					// coordinates. Listeners stay attached here, but the start listener skips
					// hint_info1 text, so no search runs and the new tag is kept.
					setContentTag(mystartEdit, location.getCity(), getString(R.string.hint_info1), myLocationPt);
				} 
				
			} else if (msg.what == Config.ERROR) {
				Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	// 语音识别初始化监听器
    private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Any nonzero init code is shown to the user as a failure; 0 means success.
			if (code != 0) {
				Toast.makeText(getActivity(), "初始化失败，错误码：" + code, Toast.LENGTH_LONG).show();
			}
		}
    };
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The recognizer is created before any view exists. setParam configures it before each
		// dictation, and onDestroyView releases it.
		mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
		mIatDialog = new RecognizerDialog(getActivity(), mInitListener);
	}
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		 
		 View rootLayout = inflater.inflate(R.layout.travel_planning2, container, false);
		 // initView must run before createListAdapter, because it assigns listView, which
		 // createListAdapter fills.
		 initView(rootLayout);
		 initMap();
		 createListAdapter();
		 
		return rootLayout; 
	 }	 
	 
	 private void initMap() {
		 // The handler is registered before updates are requested so that the first fix reaches
		 // msgHandler.
		 MapManager.setMsgHandler(msgHandler);
		 MapManager.requestLocationUpdates();

		 poiSearch = PoiSearch.newInstance();
		 // Results from searchInCity arrive in onGetPoiResult.
		 poiSearch.setOnGetPoiSearchResultListener(this);
	}
	 
	 private void initView(View rootLayout){
		 rootLayout.findViewById(R.id.travelPlan_search).setOnClickListener(this);
		 rootLayout.findViewById(R.id.route_toggle).setOnClickListener(this); //换乘按钮	
		 
		 rootLayout.findViewById(R.id.start_AddressIcon).setOnClickListener(this);
		 rootLayout.findViewById(R.id.end_AddressIcon).setOnClickListener(this);
		 
		 rootLayout.findViewById(R.id.start_collection).setOnClickListener(this);
		 rootLayout.findViewById(R.id.end_collection).setOnClickListener(this);
		 
		 rootLayout.findViewById(R.id.start_soundIcon).setOnClickListener(this);
		 rootLayout.findViewById(R.id.end_soundIcon).setOnClickListener(this);
		 
		 mystartEdit = (EditTextBlueWithDel) rootLayout.findViewById(R.id.startAddress);
		 mystartEdit.setHint(getString(R.string.input_start_place));
		 myendEdit = (EditTextBlueWithDel) rootLayout.findViewById(R.id.endAddress);
		 myendEdit.setHint(getString(R.string.input_terminal_place));
		 
		 // Both text listeners are attached only after both fields are found.
		 setEditTextInterface();
		 
		 listView = (ListView) rootLayout.findViewById(R.id.travel_list);
	 }
	 
	 private void setEditTextInterface(){
		 mystartEdit.setOnTextChangedListener(startEditTextInterface);
		 myendEdit.setOnTextChangedListener(endEditTextInterface);
	 }
	 
	 private void removeEditTextInterface(){
		 mystartEdit.setOnTextChangedListener(null);
		 myendEdit.setOnTextChangedListener(null);
	 }

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
		
	}

	/**
	 * Hides the progress view shown by the text listeners, then resets the focused field's result
	 * list. If neither field has focus, no list is cleared. On error a toast appears. With zero
	 * results the list view keeps its current adapter.
	 */
	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		
		((ProgressViewListener)getActivity()).dismissProgressView();
		
		if (mystartEdit.getFocusedState()) {
			startPoiData.clear();
		} else if (myendEdit.getFocusedState()) {
			endPoiData.clear();
		}
		
		if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(),R.string.travel_prompt16, Toast.LENGTH_LONG).show();
		}else if (poiResult.getTotalPoiNum() > 0) {
			List<PoiInfo> allPois = poiResult.getAllPoi();
			if (allPois.size() != 0) {
				createListAdapterByMapResult(allPois);
			} 
		} 
	}
	
	/**
	 * 默认创建历史记录列表
	 */
	private void createListAdapter(){
		
		// If the query returns null, historyData stays as it was, empty on first load.
		historyOperator = DatabaseBox.getInstance().getSelfDrivingHistoryOperator();
		ArrayList<SelfTravelModel> data = historyOperator.queryAllHistory();
		if (data != null) {
			historyData.clear();
			historyData.addAll(data);
		}
		
		// Passing this as the HistoryRecordListener makes row deletions in the adapter call
		// deleteHistory.
		historyAdapter = new SelfDrivingAdapter(historyData,getActivity(),this);
		listView.setAdapter(historyAdapter);
		listView.setOnItemClickListener(historyItemClickListener);
	}
	
	/**
	 * Copies the results into the list of the focused field and shows them. Taps on these rows are
	 * routed to itemClickListener instead of the history handler.
	 */
	public void createListAdapterByMapResult(List<PoiInfo> poiPlaceList){
		
		listView.setAdapter(null);
		if (mystartEdit.getFocusedState()) {
			startPoiData.clear();
			startPoiData.addAll(poiPlaceList);
		}else if (myendEdit.getFocusedState()) {
			endPoiData.clear();
			endPoiData.addAll(poiPlaceList);
			
		}
		
		MapPoiInfoAdapter localAdapter = new MapPoiInfoAdapter(poiPlaceList,getActivity());
		listView.setAdapter(localAdapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	

	/**
	 * Writes key into the field and puts the cursor after its last character. It then either
	 * updates the field's existing PlaceObj tag in place or creates and attaches a new one. key
	 * must not be null, because its length is read.
	 */
	private void setContentTag(EditTextBlueWithDel editText,String city,String key,LatLng location){
		
		editText.setText(key);
		editText.setEditTextSelection(key.length());
		PlaceObj startObj = null;
		// An existing tag is mutated, not replaced, so any other holder of the same PlaceObj also
		// sees the new city, key and location.
		if (editText.getTag() != null) {
			startObj = (PlaceObj) editText.getTag();
			startObj.setCity(city);
			startObj.setKey(key);
			startObj.setLocation(location);
		} else {
			startObj = new PlaceObj();
			startObj.setCity(city);
			startObj.setKey(key);
			startObj.setLocation(location);
			editText.setTag(startObj);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 16 (map) and 17 (used addresses) are the ones sent from showAddressWindow. Both
		// return the same extras.
		if ((requestCode == 16 || requestCode == 17) && resultCode == Activity.RESULT_OK) {
			if(data != null){
				String latitude = data.getStringExtra("latitude");
				String longtitude = data.getStringExtra("longtitude");
				LatLng points = null;
				// Coordinates are built only when both strings are present and non-empty. For
				// example, "29.8" and "121.5" become LatLng(29.8, 121.5); otherwise the place has
				// no location.
				if (latitude != null && longtitude != null && !"".equals(latitude)
						&& !"".equals(longtitude)) {
					points = new LatLng(Double.valueOf(latitude), Double.valueOf(longtitude));
				}

				String district = data.getStringExtra("district");// 区
				String street = data.getStringExtra("street");// 街道
				String city = data.getStringExtra("city");// 城市
				
				// Listeners are detached so that setting the street text does not clear the tag
				// again or start a search.
				removeEditTextInterface();
				// The field focused before the picker opened gets the result. onClick requests
				// focus before it shows the window.
				if (mystartEdit.getFocusedState()) {
					setContentTag(mystartEdit, city, street, points);
				} 
				
				if (myendEdit.getFocusedState()) {
					setContentTag(myendEdit, city, street, points);
				}
				setEditTextInterface();
			}
		}
	}
	
	/**
	 * When true, searches and history taps open the driving route list instead of transit
	 * planning.
	 */
	public void setSelfDrivingFlag(boolean isSelfDriving){
		isSelfDrivingTag = isSelfDriving;
	}
	
	/**
	 * Bundle carries the start and end keys and cities. Coordinate extras are added only for
	 * places that have a location, so the receiving screen may get no startLng/startLat or
	 * endLng/endLat.
	 */
	private void startDrivingRoutePlanList(PlaceObj start, PlaceObj end){
		Intent intent = new Intent(getActivity(), DrivingRoutePlanList.class);				 
		Bundle bundle = new Bundle();
		bundle.putString("start", start.getKey());
		bundle.putString("end", end.getKey());
		
		if (start != null) {
			if (start.getLocation() != null) {
				bundle.putDouble("startLng", start.getLocation().longitude);
				bundle.putDouble("startLat", start.getLocation().latitude);
			}
			bundle.putString("startCity", start.getCity());
		}
		if (end != null) {
			if (end.getLocation() != null) {
				bundle.putDouble("endLng", end.getLocation().longitude);
				bundle.putDouble("endLat", end.getLocation().latitude);
			}
			bundle.putString("endCity", end.getCity());
		}
		 
		intent.putExtras(bundle);
		startActivity(intent);
	}

	//弹出框,支持用户对其进行输入提示
	private void showAddressWindow(final View parent) {
		
		// The window is built once and reused while the field is non-null. Its callback captures
		// the parent from the call that built it, and the location and city are handed over only
		// at that moment.
		if (mAddressPopupWindow == null) {
			MyDropListWindow.getInstance().setLocationData(myLocationPt);
			MyDropListWindow.getInstance().setCityOfLocation(myCity);
			mAddressPopupWindow = MyDropListWindow.getInstance().createDropListWindow(getActivity(), new Callback() {

				@Override
				public void handle(Object obj) {
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) obj;
					String title = null;
					removeEditTextInterface();
					if (map.get("title") != null) {
						title = map.get("title").toString();
					}

					// The chosen title is compared with resource strings to pick an action. Any
					// other title is treated as an address carrying "city" and "pt".
					if (getString(R.string.travel_map).equals(title)) {// 跳转至地图

						Intent intent = new Intent(getActivity(), MapCommonActivity.class);
						// Results from codes 16 and 17 are handled in onActivityResult.
						startActivityForResult(intent, 16);

					} else if (getString(R.string.used_address).equals(title)) {// 跳转到我的地址页面

						// 跳转至我的地址列表
						Intent intent = new Intent(getActivity(), UsedAddressActivity.class);
						startActivityForResult(intent, 17);
					} else {
						String city = null;
						if (map.get("city") != null) {
							city = map.get("city").toString();
						}
						
						LatLng pt = null;
						if (map.get("pt") != null) {
							pt = (LatLng) map.get("pt");
						}

						// 选择已使用地址后
						if ( parent.getId() == R.id.startAddress ) {
							setContentTag(mystartEdit, city, title, pt);
						}
						if (parent.getId() == R.id.endAddress) {
							setContentTag(myendEdit, city, title, pt);
						}
					}

					mAddressPopupWindow.dismiss();
					// Clearing the reference forces the next showAddressWindow call to rebuild the
					// window with the new anchor view.
					mAddressPopupWindow = null;
					setEditTextInterface();
				}

				@Override
				public void error(Object obj) {

					// On error the window is only dismissed, so the next call reuses the same
					// window and callback.
					mAddressPopupWindow.dismiss();
				}
			}, true);
		}
		// Sized to fill its parent and shown anchored to the bottom of the anchor view's window.
		mAddressPopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		mAddressPopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		mAddressPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Records a trip only when neither end is a placeholder key (hint_info1, my_company or
	 * my_home). New trips are appended to the end of the list.
	 */
	private void addData(PlaceObj start,PlaceObj end){
		
		if (start != null && !getString(R.string.hint_info1).equals(start.getKey())
				&& !getString(R.string.my_company).equals(start.getKey()) 
				&& !getString(R.string.my_home).equals(start.getKey())
				&& end != null && !getString(R.string.hint_info1).equals(end.getKey())
				&& !getString(R.string.my_company).equals(end.getKey())
				&& !getString(R.string.my_home).equals(end.getKey())) {
			SelfTravelModel model = new SelfTravelModel();
			model.seteCity(end.getCity());
			model.seteKey(end.getKey());
			if (end.getLocation() != null) {
				model.seteLatLng(end.getLocation());
			}
			model.setsCity(start.getCity());
			model.setsKey(start.getKey());
			if (start.getLocation() != null) {
				model.setsLatLng(start.getLocation());
			}
			// Duplicate detection relies on SelfTravelModel's equals.
			if (!historyData.contains(model)) {
				historyData.add(model);
			}
		}
	}
	
	/**
	 * Needs both city names. Every "市" character is removed before the names are passed, so a name
	 * ending in that suffix is sent without it. If either city is null, only a toast is shown.
	 */
	private void remoteTravelPlanSearch(String sCityName,String eCityName){
		
		if (sCityName != null && eCityName != null) {
			
			Intent intent = new Intent(getActivity(), MultiTravelPlanningActivity.class); 
			intent.putExtra("start_city", sCityName.replace("市", ""));
			intent.putExtra("end_city", eCityName.replace("市", ""));
			
			startActivity(intent);
		}else {
			Toast.makeText(getActivity(), R.string.no_find_city, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Needs coordinates for both ends; if either is missing, a failure dialog appears and nothing
	 * is launched. cityName is taken from the start place, since callers only use this path when
	 * both cities match.
	 */
	private void busTransferSearch(PlaceObj start,PlaceObj end){
		
		Intent intent = new Intent(getActivity(), RoutePlanList.class);				 
		Bundle bundle = new Bundle();
		bundle.putString("start", start.getKey());
		bundle.putString("end", end.getKey());
		if (start.getLocation() != null) {
			bundle.putDouble("startLng", start.getLocation().longitude);
			bundle.putDouble("startLat", start.getLocation().latitude);
		} else {
			Window.confirm_ex(getActivity(), 
					getString(R.string.title2), 
					getString(R.string.z_search_failed), 
					getString(R.string.sure));
			
			return; 
		}

		if (end.getLocation() != null) {
			bundle.putDouble("endLng", end.getLocation().longitude);
			bundle.putDouble("endLat", end.getLocation().latitude);
		}else {
			Window.confirm_ex(getActivity(), 
					getString(R.string.title2), 
					getString(R.string.z_search_failed), 
					getString(R.string.sure));
			
			return;
		}
		 
		bundle.putString("cityName", start.getCity());
		intent.putExtras(bundle);
		startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.route_toggle://换乘按钮
			
			// Swaps texts, tags and result lists with listeners detached, so neither field starts
			// a search or loses its tag during the swap.
			removeEditTextInterface();
			String tempStr = myendEdit.getEditTextString();
			myendEdit.setText(mystartEdit.getEditTextString());
			mystartEdit.setText(tempStr);
			
			Object tag = myendEdit.getTag();
			myendEdit.setTag(mystartEdit.getTag());
			mystartEdit.setTag(tag);
			// The two lists are swapped by reference, so each field keeps the results that belong
			// to its new text.
			ArrayList<PoiInfo> tempPoi = startPoiData;
			startPoiData = endPoiData;
			endPoiData = tempPoi;
			setEditTextInterface();
			break;
			
		case R.id.start_soundIcon: 
			mystartEdit.setText(null);
			// Earlier dictation chunks are dropped so they are not joined into the new text.
			mIatResults.clear();
			// Focus decides which field printResult writes to.
			mystartEdit.requestFocus();
			// Parameters are reset and reapplied before every dictation.
			setParam();
			mIatDialog.setListener(mRecognizerDialogListener);
			mIatDialog.show();
			Toast.makeText(getActivity(), R.string.text_begin, Toast.LENGTH_LONG).show();
			break;
			
		case R.id.start_AddressIcon:
			
			((BaseActivity)getActivity()).hideInputWindow();
			// Focus is requested because onActivityResult picks the target field by focus, while
			// the drop-down callback picks it by anchor id.
			mystartEdit.requestFocus();
			showAddressWindow(mystartEdit);
			
			break;
			
		case R.id.start_collection: 
			// Only a field whose text has been resolved to a place (it has a tag) can be saved to
			// the user's collection.
			if (mystartEdit.getTag() != null) {
				collectRoad((PlaceObj) mystartEdit.getTag());
			} else {
				Toast.makeText(getActivity(), R.string.no_find_latlng, Toast.LENGTH_LONG).show();
			}

			break;
			
		case R.id.end_soundIcon:
			
			myendEdit.setText(null);
			mIatResults.clear();
			myendEdit.requestFocus();
			setParam();
			mIatDialog.setListener(mRecognizerDialogListener);
			mIatDialog.show();
			Toast.makeText(getActivity(), R.string.text_begin, Toast.LENGTH_LONG).show();
			break;
			
		case R.id.end_AddressIcon:
			
			((BaseActivity)getActivity()).hideInputWindow();
			myendEdit.requestFocus();
			showAddressWindow(myendEdit);
			
			break;
			
		case R.id.end_collection: 
			if (myendEdit.getTag() != null) {
				collectRoad((PlaceObj) myendEdit.getTag());
			} else {
				Toast.makeText(getActivity(), R.string.no_find_latlng, Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.travelPlan_search:
			
			//检查起点的合法性
			if (mystartEdit.checkIsEmpty()) {
				Toast.makeText(getActivity(),getString(R.string.err_msg1),Toast.LENGTH_LONG).show();
				return;
			}
			//检查终点的合法性
			if (myendEdit.checkIsEmpty()) {
				Toast.makeText(getActivity(),getString(R.string.err_msg2),Toast.LENGTH_LONG).show();
				return;
			}
			//监测首末点的合法性
			if (mystartEdit.getEditTextString().equalsIgnoreCase(myendEdit.getEditTextString())) {
				Toast.makeText(getActivity(),getString(R.string.err_msg3),Toast.LENGTH_LONG).show();
				return;
			}
			
			// An untagged start falls back to the first POI result. If there are no results, a
			// dialog appears and the search stops. The results are cleared once they have been
			// used.
			if (mystartEdit.getTag() == null) {
				
				if (startPoiData.size() == 0) {
					Window.confirm_ex(getActivity(), 
							getString(R.string.title2), 
							getString(R.string.z_search_failed), 
							getString(R.string.sure));
					
					return; 
				} else {
					setContentTag(mystartEdit, startPoiData.get(0).city, startPoiData.get(0).name, startPoiData.get(0).location);
					startPoiData.clear();
				}
				
			}
			
			if (myendEdit.getTag() == null) {
				
				if (endPoiData.size() == 0) {
					Window.confirm_ex(getActivity(), 
							getString(R.string.title2), 
							getString(R.string.z_search_failed), 
							getString(R.string.sure));
					
					return; 
				} else {
					setContentTag(myendEdit, endPoiData.get(0).city, endPoiData.get(0).name, endPoiData.get(0).location);
					endPoiData.clear();
				}
			}

			// Puts the history list back before leaving the screen.
			listView.setAdapter(historyAdapter);
			listView.setOnItemClickListener(historyItemClickListener);
			 
			PlaceObj start = (PlaceObj) mystartEdit.getTag();
			PlaceObj end = (PlaceObj) myendEdit.getTag();
			
			// addData runs after the launch call even when busTransferSearch or
			// remoteTravelPlanSearch returns early, so a trip can be recorded without any screen
			// opening.
			if (isSelfDrivingTag) {
				startDrivingRoutePlanList(start, end);
				addData(start, end);
			}else {
				// Equal, non-null cities lead to bus transfer search. A null start city, or
				// different cities, lead to remote planning. For example, a null start city goes
				// to remoteTravelPlanSearch, which then shows no_find_city.
				if (start.getCity() != null && start.getCity().equals(end.getCity())) {
					busTransferSearch(start,end);
					addData(start, end);
				}else {
					remoteTravelPlanSearch(start.getCity(),end.getCity());
					addData(start, end);
				}
			}
			  
			break;
			
			default:
				break;
		
		}
	}
 
	/**
	 * Does nothing unless the user is logged in, and refuses placeholder keys with an info dialog.
	 * Otherwise it posts a one-entry path list with the place's city, key and coordinates, and
	 * shows a progress view until a response arrives.
	 */
	private void collectRoad(final PlaceObj place) {

		if (((BaseActivity) getActivity()).checkLogInState()) {

			if (getString(R.string.hint_info1).equals(place.getKey())) {
				Window.info(getActivity(), getString(R.string.can_not_save_my_location));
			} else if (getString(R.string.my_company).equals(place.getKey())
					|| getString(R.string.my_home).equals(place.getKey())) {
				Window.info(getActivity(), getString(R.string.can_not_save_my_home_and_company));
			} else {

				((ProgressViewListener) getActivity()).showProgressView();

				PathCollectRequestParameters p = new PathCollectRequestParameters();
				p.setuserId(UserConfig.getInstance(getActivity()).getUserID());

				ArrayList<PathObj> pathsArrayList = new ArrayList<PathObj>();
				p.setROADS_JSON(pathsArrayList);
				String lat = null;
				String lng = null;
				// Coordinates are sent as decimal strings, or as null when the place has no
				// location.
				if (place.getLocation() != null) {
					lat = place.getLocation().latitude + "";
					lng = place.getLocation().longitude + "";
				}
				PathObj path = new PathObj(null, place.getCity(), null,
						place.getKey(), null, lat, lng, null);
				pathsArrayList.add(path);

				AsyncHttpUtil.addPathInfo(getActivity(), p,
						new BaseJsonHttpResponseHandler<PathCollectResult>() {

							@Override
							protected PathCollectResult parseResponse(
									String rawJsonData, boolean isFailure)
									throws Throwable {
								// The raw JSON is mapped onto PathCollectResult, and the handler
								// receives it as the parsed response.
								return (PathCollectResult) JsonUtil.jsonToBean(rawJsonData,
										PathCollectResult.class);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable throwable, String rawJsonData,
									PathCollectResult errorResponse) {
								((ProgressViewListener) getActivity()).dismissProgressView();
								Window.confirm_ex(getActivity(), getString(R.string.title2), 
										getString(R.string.collection_str1),
										getString(R.string.sure));
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									String rawJsonResponse, PathCollectResult errorResponse) {
								
								((ProgressViewListener) getActivity()).dismissProgressView();
								
								PathCollectResult result = errorResponse;
								// The return code is read from the first ADD_MYPATHS_FLAG entry.
								// Its first character picks the message: for example, "1" maps to
								// collection_str2, "2" to collection_str3, and "0" to
								// collection_str4.
								String Return_Code = ((PathCollectInfo) result.getADD_MYPATHS_FLAG()
										.get(0)).getRESULT().getRETURN_CODE();

								int msg = 0;
								// "-1" is checked first, since its first character is '-' and no
								// prefix branch would match it. Any other code leaves msg at 0 and
								// shows no toast.
								if (Return_Code.equals("-1")) {
									msg = R.string.collection_str4;
								} else if (Return_Code
										.charAt(0) == '1') {
									msg = R.string.collection_str2;
								} else if (Return_Code
										.charAt(0) == '2') {
									msg = R.string.collection_str3;
								} else if (Return_Code
										.charAt(0) == '0') {
									msg = R.string.collection_str4;
								}

								if (msg != 0) {
									Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
								}
							}
						});

			}
		}
	}
	
	
	/**
	 * A tap on a POI row fills the focused field, clears that field's results and shows the
	 * history list again. Listeners are off while this happens, so the new text does not trigger a
	 * search.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int pos,
				long arg3) {

			removeEditTextInterface();
			PoiInfo place = (PoiInfo) adapter.getItemAtPosition(pos);
			
			if (mystartEdit.getFocusedState()) {
				setContentTag(mystartEdit, place.city, place.name, place.location);
				startPoiData.clear();
			} else if (myendEdit.getFocusedState()) {
				setContentTag(myendEdit, place.city, place.name, place.location);
				endPoiData.clear();
			}
			
			setEditTextInterface();
			//默认显示历史记录
			listView.setAdapter(historyAdapter);
			listView.setOnItemClickListener(historyItemClickListener);
		}
	};
	
	/**
	 * Rebuilds start and end places from the stored trip and fills both fields with listeners
	 * detached. It then opens the same screen a search would, but without addData, since the trip
	 * is already in history.
	 */
	AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int pos,
				long arg3) {

			SelfTravelModel place = (SelfTravelModel) adapter.getItemAtPosition(pos);
			
			PlaceObj start = new PlaceObj();
			start.setCity(place.getsCity());
			start.setKey(place.getsKey());
			start.setLocation(place.getsLatLng());
			
			PlaceObj end = new PlaceObj();
			end.setCity(place.geteCity());
			end.setKey(place.geteKey());
			end.setLocation(place.geteLatLng());
			
			removeEditTextInterface();
			//自驾提醒,直接传参跳转自驾列表页面
			if (isSelfDrivingTag) {
				
				mystartEdit.setText(place.getsKey());
				mystartEdit.setTag(start);
				myendEdit.setText(place.geteKey());
				myendEdit.setTag(end);
				setEditTextInterface();
				startDrivingRoutePlanList(start, end);
			}else {
				mystartEdit.setText(place.getsKey());
				mystartEdit.setTag(start);
				myendEdit.setText(place.geteKey());
				myendEdit.setTag(end);
				setEditTextInterface();
				
				if (start.getCity()!= null && start.getCity().equals(end.getCity())) {
					busTransferSearch(start,end);
				}else {
					remoteTravelPlanSearch(start.getCity(),end.getCity());
				}
			}
			
		}
	};
	
	/**
	 * Each non-empty text other than hint_info1 clears the start tag and starts a city-scoped
	 * search with a progress view. Empty text clears the tag and shows history.
	 */
	EditTextWithDelInterface startEditTextInterface = new EditTextWithDelInterface() {
		
		@Override
		public void onTextChanged() {
			
		}
		
		@Override
		public void onAfterChanged(String text) {
			
			if (text != null && !"".equals(text)) {
				
				if (poiSearch != null && !getString(R.string.hint_info1).equals(text)) {
					
					mystartEdit.setTag(null);
					((ProgressViewListener)getActivity()).showProgressView();
					poiSearch.searchInCity((new PoiCitySearchOption().city(myCity)).keyword(text));
				}
				
			} else { // 默认显示历史记录列表
				listView.setAdapter(historyAdapter);
				listView.setOnItemClickListener(historyItemClickListener);
				mystartEdit.setTag(null);
			}
		}
	};
	
	/**
	 * Mirrors the start listener for the end field and clears only the end tag.
	 */
	EditTextWithDelInterface endEditTextInterface = new  EditTextWithDelInterface() {
		
		@Override
		public void onTextChanged() {
			
		}
		
		@Override
		public void onAfterChanged(String text) {
			
			if (text != null && !"".equals(text)) {
				
				if (poiSearch != null && !getString(R.string.hint_info1).equals(text)) {
					
					myendEdit.setTag(null);
					((ProgressViewListener)getActivity()).showProgressView();
					poiSearch.searchInCity((new PoiCitySearchOption().city(myCity)).keyword(text));
				}
				
			} else { // 默认显示历史记录列表
				listView.setAdapter(historyAdapter);
				listView.setOnItemClickListener(historyItemClickListener);
				myendEdit.setTag(null);
			}
		}
	};

	@Override
	public void onStop() {
		
		// Stops location updates so no fix arrives while the fragment is not visible.
		MapManager.stopLocationUpdates();
		super.onStop();
	}
	
	
	@Override
	public void onDestroyView() {
		
		// The stored history is replaced wholesale: all rows are deleted, then historyData is
		// inserted, so deletions made in memory take effect only here.
		if (historyData != null) {
			historyOperator.deleteHistory();
			historyOperator.insertHistory(historyData);
		}
		
		// Releases the POI search. A search started after this point would fail, because the
		// object is destroyed.
		poiSearch.destroy();

		if (null != mIat) {
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
		
		super.onDestroyView();
	}


	@Override
	public void onResume() {
		
		super.onResume();
		
		// Refreshes the history rows. If the drop-down still exists, for instance after returning
		// from an address activity, its list is refreshed too.
		historyAdapter.notifyDataSetChanged();
		if (mAddressPopupWindow != null) {
			MyDropListWindow.getInstance().updateDropList();
		}
	}

	@Override
	public void deleteHistory(SelfTravelModel data) {
		
		if (data != null) {
			historyData.remove(data);
			if (historyAdapter != null) {
				historyAdapter.notifyDataSetChanged();
			}
		} 
	}

	/**
	 * Clearing "params" first means no setting from an earlier session carries over. The values
	 * that follow are then applied one by one.
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter("params", null);

		// 设置听写引擎
		mIat.setParameter("engine_type", "cloud");
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin");

		// 设置语音前端点
		mIat.setParameter("vad_bos", "4000");
		// 设置语音后端点
		mIat.setParameter("vad_eos", "1000");
		// 设置标点符号
		mIat.setParameter("asr_ptt", "0");
	}
	
	// 听写监听器
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		// 听写结果回调接口
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each result chunk is printed as it arrives; isLast is not used, so the field is
			// rewritten per chunk.
			printResult(results);
		}

		// 识别回调错误
		public void onError(SpeechError error) {
			Toast.makeText(getActivity(), error.getPlainDescription(true), Toast.LENGTH_LONG).show();
		}

	};
	
	// 将听写结果显示到获得焦点的输入框
	private void printResult(RecognizerResult results) {
		// Stores the chunk under its sn, joins all chunks in arrival order and writes them to the
		// focused field. For example, sn 1 with "Main" and sn 2 with " Street" give "Main Street".
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			// If parsing fails, sn stays null and the chunk is stored under the null key,
			// replacing any earlier null-keyed chunk.
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		// Text is set without detaching listeners, unlike the other places where code sets field
		// text.
		if (mystartEdit.getFocusedState()) {
			mystartEdit.setText(resultBuffer.toString());
			mystartEdit.setEditTextSelection(mystartEdit.getLength());
		}

		if (myendEdit.getFocusedState()) {
			myendEdit.setText(resultBuffer.toString());
			myendEdit.setEditTextSelection(myendEdit.getLength());
		}
	}

}
