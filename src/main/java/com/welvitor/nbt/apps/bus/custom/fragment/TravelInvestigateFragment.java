/*
 * Runs a commute survey form for a custom bus service. The user picks a trip type, dates, a home
 * point, a destination, a line type, three times and travel modes, then submits them for a
 * logged-in user. Tapping a row marks that row's layout selected and opens a popup. List popups
 * are filled from a cached adapter, or from an HTTP request whose success handler builds and
 * caches that adapter. The shared item-click handler decides which field to fill by checking which
 * layout is still selected. Times from the wheel picker are checked against each other by
 * compareTime before they are written, and a typed destination starts a map POI search whose
 * results open in their own popup.
 */
package com.welvitor.nbt.apps.bus.custom.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.BusCustomMainActivity;
import com.welvitor.nbt.apps.bus.custom.adapter.MultipleChoiseAdapter;
import com.welvitor.nbt.apps.bus.custom.adapter.PoiInfoAdapter;
import com.welvitor.nbt.apps.bus.custom.adapter.TravelListAdapter;
import com.welvitor.nbt.apps.bus.custom.view.BusCustomShareView;
import com.welvitor.nbt.apps.bus.obj.BusInvestigateObj;
import com.welvitor.nbt.apps.bus.obj.BusInvestigateResult;
import com.welvitor.nbt.apps.common.MyDialog;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;
import com.welvitor.nbt.apps.view.EditTextWithDelInterface;
import com.welvitor.nbt.apps.view.date.DateDialog;
import com.welvitor.nbt.apps.view.date.NumericWheelAdapter;
import com.welvitor.nbt.apps.view.date.WheelView;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.TravelInvestigateRequestParameters;
import com.welvitor.nbt.obj.BusCustomOrderResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * One object handles four kinds of event: clicks for every row and popup button, item clicks for
 * the server-fed single-choice lists, text changes in the typed destination, and POI search
 * results from PoiSearch.
 */
public class TravelInvestigateFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, EditTextWithDelInterface, OnGetPoiSearchResultListener {

	private TextView tripTypeTextView;
	private TextView dateTextView;
	
	private TextView lineTypeTextView;
	private TextView livingTextView;
	private TextView travelTypeTextView;
	private TextView goOfficeTimeTextView;
	private TextView arriveInOfficeTimeTextView;
	private TextView goHomeTimeTextView;
	
	/**
	 * Created in onCreateView and released in onDestroy; its results come back through
	 * onGetPoiResult on this fragment.
	 */
	private PoiSearch poiSearch;
	/**
	 * A single option object reused by every search; each search sets its city and keyword again
	 * before passing it to searchInCity.
	 */
	private PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
	private TextView desPlaceTextView;
	/**
	 * Holds a typed destination. It stays hidden until the list entry matching R.string.OTHER is
	 * picked, and while it is shown, submit reads it instead of desPlaceTextView.
	 */
	private EditTextBlueWithDel officeEditText;
	
	private ProgressDialog progressDialog;
	private ListView listView;
	/**
	 * Shared by the single-choice list popups and the POI popup. Each item handler dismisses
	 * whichever window this field holds at that moment.
	 */
	private PopupWindow infoPopupDialog;
	
	/**
	 * Each of these adapters stays null until its first successful request. Once set, taps on the
	 * row reuse it and never ask the server again.
	 */
	private TravelListAdapter destPlaceAdapter;
	private TravelListAdapter livingAdapter;
	private TravelListAdapter lineTypeAdapter;
	private TravelListAdapter tripTypeAdapter;
	
	/**
	 * Besides their looks, the selected state of these row layouts records which field an open
	 * popup or callback should fill.
	 */
	private LinearLayout dateSelectedLayout;
	private LinearLayout livingLinearLayout;
	private LinearLayout lineTypeLinearLayout;
	private LinearLayout tripTypeLinearLayout;
	private LinearLayout travelTypeLinearLayout;
	private LinearLayout goOfficeLinearLayout;
	private LinearLayout arriveInOfficeLinearLayout;
	private LinearLayout goHomeLinearLayout;
	private LinearLayout promptLinearLayout;
	private LinearLayout destPlaceParentLL;
	private LinearLayout lineTypeParentLL;
	private LinearLayout travelTypeParentLL;
	private RelativeLayout destPlaceGuidRL;
	
	/**
	 * Built once on first use and reused; its confirm and cancel buttons are routed to onClick.
	 */
	private PopupWindow timePopupDialog;
	private PopupWindow multiChoisePopupDialog;
	private WheelView hoursWheelView;
	private WheelView minsWheelView;
	private MultipleChoiseAdapter dateTypeAdapter;
	/**
	 * Built once from the first travel-type response; its maps carry "name" and a string "shown"
	 * flag.
	 */
	private MultipleChoiseAdapter travelTypeAdapter;
	
	/**
	 * Replaced with a new DateDialog on each tap of the date row when the second trip type is
	 * chosen.
	 */
	private DateDialog dd;
	
	/**
	 * The share dialog shown after a successful submit, built lazily and kept for reuse.
	 */
	private MyDialog myDialog = null;
	
	private EditTextBlueWithDel suggestionEditText;
	private TextView nameTextView;
	private TextView phoneTextView;
	private TextView emailTextView;
	
	private String TAG = "TravelInvestigateFragment";

	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.bus_custom_travel_investigate, container, false);
		// The views must be bound before the listener is set, because every handler below
		// dereferences these fields.
		initView(v);
		// A new search object per created view; onDestroy calls destroy on it.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);

		return v;
	}

	/**
	 * Looks up every view and registers this fragment as click listener for each selectable row,
	 * the submit button and the destination views. It also sets the starting state, in which the
	 * destination is chosen from a list.
	 */
	private void initView(View v) {
		tripTypeLinearLayout = (LinearLayout) v.findViewById(R.id.trip_type_linearLayout);
		tripTypeLinearLayout.setOnClickListener(this);
		tripTypeTextView = (TextView) v.findViewById(R.id.trip_type_textView);
		
		dateSelectedLayout = (LinearLayout) v.findViewById(R.id.date_selected_linearLayout);
		dateSelectedLayout.setOnClickListener(this);
		dateTextView = (TextView) v.findViewById(R.id.date_selected_textView);
		// dateFlagTextView and the two time-label fields assigned below are declared near the end
		// of the class.
		dateFlagTextView = (TextView) v.findViewById(R.id.date_flag_textview);
		
		livingLinearLayout = (LinearLayout) v.findViewById(R.id.living_point_linearlayout);
		livingLinearLayout.setOnClickListener(this);
		livingTextView = (TextView) v.findViewById(R.id.living_point_textview);
		
		officeEditText = (EditTextBlueWithDel) v.findViewById(R.id.office_point_editText);
		officeEditText.setEditTextAttribute(null, 16, Color.BLACK, R.string.bus_custom_hint2_str, 1);
		// Each text change in the typed destination calls onTextChanged, which starts a POI
		// search.
		officeEditText.setOnTextChangedListener(this);
		
		desPlaceTextView = (TextView) v.findViewById(R.id.des_place_textview);
		// Start state: the picker text view is shown and the free-text field is hidden, until
		// onItemClick sees the "other" entry.
		officeEditText.setVisibility(View.GONE);
		desPlaceTextView.setVisibility(View.VISIBLE);
		desPlaceTextView.setOnClickListener(this);
		destPlaceParentLL = (LinearLayout) v.findViewById(R.id.dest_place_parent_linearlayout);
		destPlaceGuidRL = (RelativeLayout) v.findViewById(R.id.dest_place_guide_relativelayout);
		destPlaceGuidRL.setOnClickListener(this);
				
		lineTypeParentLL = (LinearLayout) v.findViewById(R.id.line_type_parent_linearLayout);
		lineTypeLinearLayout = (LinearLayout) v.findViewById(R.id.line_type_linearLayout);
		lineTypeLinearLayout.setOnClickListener(this);
		lineTypeTextView = (TextView) v.findViewById(R.id.line_type_textView);
		// A fixed default label for the line type. clearAllData and showDifferentViewByTripType
		// both clear it.
		lineTypeTextView.setText("往返双程");
		
		goOfficeLinearLayout = (LinearLayout) v.findViewById(R.id.go_office_time_linearlayout);
		goOfficeLinearLayout.setOnClickListener(this);
		goOfficeTimeTextView = (TextView) v.findViewById(R.id.go_office_textView);
			
		arriveInOfficeLinearLayout = (LinearLayout) v.findViewById(R.id.arrive_in_office_time_linearlayout);
		arriveInOfficeLinearLayout.setOnClickListener(this);
		arriveInOfficeTimeTextView = (TextView) v.findViewById(R.id.arrive_in_office_textView);
		
		goHomeLinearLayout = (LinearLayout) v.findViewById(R.id.go_home_time_linearlayout);
		goHomeLinearLayout.setOnClickListener(this);
		goHomeTimeTextView = (TextView) v.findViewById(R.id.go_home_textView);
		
		travelTypeParentLL = (LinearLayout) v.findViewById(R.id.travel_type_parent_linearlayout);
		travelTypeLinearLayout = (LinearLayout) v.findViewById(R.id.travel_type_linearlayout);
		travelTypeLinearLayout.setOnClickListener(this);
		travelTypeTextView = (TextView) v.findViewById(R.id.travel_type_textView);
		
		View submitBtn = v.findViewById(R.id.travel_investigate_submit_btn);
		submitBtn.setOnClickListener(this);
		
		nameTextView = (TextView) v.findViewById(R.id.input_your_name_Text);
		phoneTextView = (TextView) v.findViewById(R.id.input_your_phone_Text);
		emailTextView = (TextView) v.findViewById(R.id.input_your_email_Text);

		suggestionEditText = (EditTextBlueWithDel) v.findViewById(R.id.input_your_suggestion_editText);
		suggestionEditText.setEditTextAttribute(null, 16, Color.BLACK, R.string.bus_custom_hint11_str, 1);
		
		// These labels are retitled by showDifferentViewByTripType depending on the chosen trip
		// type.
		startTimeTextView = (TextView) v.findViewById(R.id.start_time_textView);
		goBackTextView = (TextView) v.findViewById(R.id.go_back_time_textView);
		
		promptLinearLayout = (LinearLayout) v.findViewById(R.id.prompt_linearLayout);
	}
	
	/** 进度框等弹出框 */
	private void showProgressDialog() { 
		// The dialog is created on first use and reused, so repeated requests show the same
		// instance.
		if (progressDialog == null) {
			progressDialog = Window.progressDialog (
					getActivity(), getString(R.string.dialog_title), getString(R.string.coach_ticket_str107), null);
		}
		progressDialog.show();		
	}
	
	private void closeProgressDialog() {
		// Checks isShowing so that callbacks can call this freely even when no dialog was opened.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}		
	}

	/**
	 * Wraps the search hits in an adapter and drops them down under the destination row.
	 */
	private void showPoiResultOfMap(List<PoiInfo> poiList) {
		PoiInfoAdapter localAdapter = new PoiInfoAdapter(poiList, getActivity());
		createPoiInfoPopWindow(localAdapter, destPlaceParentLL);
	}
	
	/**
	 * Clears the selection flags on the rows. Because handlers pick their target field by selected
	 * state, this runs after each selection or cancel so that a later callback cannot write into
	 * the field of a row that was used earlier.
	 */
	private void clearAllLinearLayoutBackground() {
		tripTypeLinearLayout.setSelected(false);
		dateSelectedLayout.setSelected(false);	
		livingLinearLayout.setSelected(false);
		lineTypeLinearLayout.setSelected(false);
		goOfficeLinearLayout.setSelected(false);
		arriveInOfficeLinearLayout.setSelected(false);
		goHomeLinearLayout.setSelected(false);
		travelTypeLinearLayout.setSelected(false);
		destPlaceGuidRL.setSelected(false);
	}

	/**
	 * Inflates a new popup and list on every call. A hit's name is copied into the typed
	 * destination only while that field has focus. The popup then fills the height below the
	 * anchor, and its width matches the anchor.
	 */
	private void createPoiInfoPopWindow(PoiInfoAdapter adapter, View v) {
		infoPopupDialog = null;
		if (infoPopupDialog == null) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.bus_custom_new_line_recruit, null);
			listView = (ListView) view.findViewById(R.id.new_line_recruit_listview);
			listView.setBackgroundResource(R.drawable.rounded_corners_white);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PoiInfo obj = (PoiInfo)parent.getItemAtPosition(position);
					// setCancelTextChangedListenerFlag is called before setText, so it is in place
					// when the POI name is written into the field.
					if (officeEditText.getFocusedState()) {
						officeEditText.setCancelTextChangedListenerFlag();
						officeEditText.setText(obj.name);
					}
					clearAllLinearLayoutBackground();
					if (infoPopupDialog != null) {
						infoPopupDialog.dismiss();
					}
				}
			});
			infoPopupDialog = Window.createPopWindow(view, getActivity());
			infoPopupDialog.setAnimationStyle(R.style.AnimBottom);
		}
		// Clearing the adapter first forces the list to drop any previous rows before the new
		// adapter binds.
		listView.setAdapter(null);
		listView.setAdapter(adapter);
		infoPopupDialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		infoPopupDialog.setWidth(v.getWidth());
		infoPopupDialog.showAsDropDown(v, 0, 0);		
	}
	
	/**
	 * Same popup layout as the POI list, but item clicks go to this fragment's onItemClick, and
	 * the height wraps the rows instead of filling the screen.
	 */
	private void createInfoPopWindow(TravelListAdapter adapter, View v) {
		infoPopupDialog = null;
		if (infoPopupDialog == null) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.bus_custom_new_line_recruit, null);
			listView = (ListView) view.findViewById(R.id.new_line_recruit_listview);
			listView.setBackgroundResource(R.drawable.rounded_corners_white);
			listView.setOnItemClickListener(this);
			infoPopupDialog = Window.createPopWindow(view, getActivity());
			infoPopupDialog.setAnimationStyle(R.style.AnimBottom);
		}
		listView.setAdapter(null);
		listView.setAdapter(adapter);
		infoPopupDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		infoPopupDialog.setWidth(v.getWidth());
		infoPopupDialog.showAsDropDown(v, 0, 0);
	}
	
	/**
	 * Builds the hour and minute wheels once. Every open resets them to the current time: at 08:05
	 * the hour wheel shows item 8 and the minute wheel item 5. Item index equals the value because
	 * both adapters start at 0.
	 */
	private void createTimePopWindow(View v) {
		if (timePopupDialog == null) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.time_layout, null);
			view.findViewById(R.id.time_cancel_btn).setOnClickListener(this);
			view.findViewById(R.id.time_sure_btn).setOnClickListener(this);
			
			hoursWheelView = (WheelView) view.findViewById(R.id.hour);
			minsWheelView = (WheelView) view.findViewById(R.id.mins);
			
			// Hours run from 0 to 23 and minutes from 0 to 59 with two-digit labels, and both
			// wheels wrap around.
			hoursWheelView.setAdapter(new NumericWheelAdapter(0, 23));
			hoursWheelView.setLabel("时");
			hoursWheelView.setCyclic(true);
			minsWheelView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			minsWheelView.setLabel("分");
			minsWheelView.setCyclic(true);

			timePopupDialog = Window.createPopWindow(view, getActivity());
			timePopupDialog.setAnimationStyle(R.style.AnimBottom);
		}
		// 显示当前时间
		Calendar c = Calendar.getInstance();
	    int curHours = c.get(Calendar.HOUR_OF_DAY);
	    int curMinutes = c.get(Calendar.MINUTE);
		hoursWheelView.setCurrentItem(curHours);
		minsWheelView.setCurrentItem(curMinutes);
		
		timePopupDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		timePopupDialog.setWidth(v.getWidth());
		// Anchored to the bottom of the window rather than under the row, unlike the list popups.
		timePopupDialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Fetches place lists; the flag is "A" when called from the home-point row and "B" from the
	 * destination row. On success the target is chosen by livingLinearLayout's selected state: if
	 * it is selected the list goes to the home point, otherwise to the destination.
	 */
	private void requestPlacesData(String flag) {
		showProgressDialog();
		
		TravelInvestigateRequestParameters params = new TravelInvestigateRequestParameters(
				"CustomBusService", "findCumzBusPlaces", flag);
		
		AsyncHttpUtil.getLivingPointList(getActivity(), params,
				new BaseJsonHttpResponseHandler<BusInvestigateResult>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String responseString, BusInvestigateResult errorResponse) {
				closeProgressDialog();
				Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawResponse,
					BusInvestigateResult response) {
				
				closeProgressDialog();
				
				// A null response or a null list shows the same toast as a network failure.
				if (response != null && response.getDATALIST() != null) {
					if (livingLinearLayout.isSelected()) {
						createInfoPopWindow(
								createLivingPointAdapter(response.getDATALIST()), livingLinearLayout);
					} else {
						createInfoPopWindow(
								createDestPlaceAdapter(response.getDATALIST()), destPlaceParentLL);
					}
				} else {
					Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
				}
				
			}
			@Override
			protected BusInvestigateResult parseResponse(String rawJson, boolean isFailure)
					throws Throwable {
				// The raw JSON is mapped to the result bean via JsonUtil whether or not the call
				// failed.
				return (BusInvestigateResult) JsonUtil.jsonToBean(rawJson, BusInvestigateResult.class);
			}
		});
	}
	
	/**
	 * Fetches line types; on success the cached adapter is shown under the line-type row.
	 */
	private void requestLineTypeData() {		
		showProgressDialog();
		AsyncHttpUtil.getBusLineType(getActivity(), new BaseJsonHttpResponseHandler<BusInvestigateResult>() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String responseString, BusInvestigateResult errorResponse) {
				closeProgressDialog();
				Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawResponse,
					BusInvestigateResult response) {
				closeProgressDialog();
				if (response != null && response.getDATALIST() != null) {
					createInfoPopWindow(
							createLineTypeAdapter(response.getDATALIST()), lineTypeLinearLayout);
				} else {
					Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
				}
				
			}
			@Override
			protected BusInvestigateResult parseResponse(String rawJson, boolean isFailure)
					throws Throwable {
				return (BusInvestigateResult) JsonUtil.jsonToBean(rawJson, BusInvestigateResult.class);
			}
		});
	}

	/**
	 * Fetches travel modes. Unlike the other lists, they open in the multiple-choice popup.
	 */
	private void requestTravelTypeData() {		
		showProgressDialog();
		AsyncHttpUtil.getTravelType(getActivity(), new BaseJsonHttpResponseHandler<BusInvestigateResult>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String responseString, BusInvestigateResult errorResponse) {
				closeProgressDialog();
				Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawResponse,
					BusInvestigateResult response) {
				closeProgressDialog();
				if (response != null && response.getDATALIST() != null) {
					// createTravelTypeAdapter caches its result, so this response builds the
					// adapter only the first time.
					createMultipleChoisePopWindow(createTravelTypeAdapter(response.getDATALIST()), travelTypeLinearLayout);
				} else {
					Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
				}
				
			}
			@Override
			protected BusInvestigateResult parseResponse(String rawJson, boolean isFailure)
					throws Throwable {
				return (BusInvestigateResult) JsonUtil.jsonToBean(rawJson, BusInvestigateResult.class);
			}
		});
	}
		
	/**
	 * Fetches trip types. Picking one later also reconfigures the form through
	 * showDifferentViewByTripType.
	 */
	private void requestTripTypeData() {		
		showProgressDialog();
		AsyncHttpUtil.getTripType(getActivity(), new BaseJsonHttpResponseHandler<BusInvestigateResult>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String responseString, BusInvestigateResult errorResponse) {
				closeProgressDialog();
				Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawResponse,
					BusInvestigateResult response) {
				closeProgressDialog();	
				if (response != null && response.getDATALIST() != null) {
					createInfoPopWindow(
							createTripTypeAdapter(response.getDATALIST()), tripTypeLinearLayout);
				} else {
					Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
				}				
				
			}
			@Override
			protected BusInvestigateResult parseResponse(String rawJson, boolean isFailure)
					throws Throwable {
				return (BusInvestigateResult) JsonUtil.jsonToBean(rawJson, BusInvestigateResult.class);
			}
		});
	}
		
	/**
	 * Returns the cached adapter if one exists and then ignores the data passed in, so a later
	 * response never replaces the first list. The same pattern holds for the three adapter
	 * builders below.
	 */
	private TravelListAdapter createDestPlaceAdapter(ArrayList<BusInvestigateObj> data) {
		if (destPlaceAdapter != null) {
			return destPlaceAdapter;
		} else {
			destPlaceAdapter = new TravelListAdapter(getActivity(), R.layout.transfer_input_list_item, data);
		}
		return destPlaceAdapter;
	}

	private TravelListAdapter createLivingPointAdapter(ArrayList<BusInvestigateObj> data) {
		if (livingAdapter != null) {
			return livingAdapter;
		} else {
			livingAdapter = new TravelListAdapter(getActivity(), R.layout.transfer_input_list_item, data);
		}
		return livingAdapter;
	}

	private TravelListAdapter createLineTypeAdapter(ArrayList<BusInvestigateObj> data) {
		if (lineTypeAdapter != null) {
			return lineTypeAdapter;
		} else {
			lineTypeAdapter = new TravelListAdapter(getActivity(), R.layout.transfer_input_list_item, data);
		}
		return lineTypeAdapter;
	}
	
	private TravelListAdapter createTripTypeAdapter(ArrayList<BusInvestigateObj> data) {
		if (tripTypeAdapter != null) {
			return tripTypeAdapter;
		} else {
			tripTypeAdapter = new TravelListAdapter(getActivity(), R.layout.transfer_input_list_item, data);
		}
		return tripTypeAdapter;
	}
	
	/**
	 * Inflates a new multi-choice popup each time. An item click does not dismiss it, so several
	 * choices can be made. While the travel-type row is selected, a click replaces the whole
	 * travel-type text with that item's name; with the date row selected, the click does nothing
	 * here.
	 */
	private void createMultipleChoisePopWindow(MultipleChoiseAdapter adapter, View parent) {
		multiChoisePopupDialog = null;
		if (multiChoisePopupDialog == null) {			
			View view = getActivity().getLayoutInflater().inflate(R.layout.bus_custom_new_line_recruit, null);
			listView = (ListView) view.findViewById(R.id.new_line_recruit_listview);
			listView.setBackgroundResource(R.drawable.rounded_corners_white);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
					if (travelTypeLinearLayout.isSelected()) {							
						travelTypeTextView.setText(map.get("name").toString());							
					}			
				}
			});
			multiChoisePopupDialog = Window.createPopWindow(view, getActivity());
			multiChoisePopupDialog.setAnimationStyle(R.style.AnimBottom);
		}
		listView.setAdapter(adapter);
		// The height is sized from the anchor row: (row height + 5) × item count, so a 90px row
		// with 4 items gives a 380px popup.
		multiChoisePopupDialog.setHeight((parent.getHeight() + 5) * adapter.getCount());
		multiChoisePopupDialog.setWidth(parent.getWidth());
		multiChoisePopupDialog.showAsDropDown(parent, 0, 0);
	}
	
	/**
	 * Builds the date choices once from a string array. Each entry is a map with "name" and a
	 * "shown" flag stored as the string "false".
	 */
	private MultipleChoiseAdapter createDateTypeAdapter() {
		if (dateTypeAdapter != null) {
			return dateTypeAdapter;
		} else {
			String[] dateType = getResources().getStringArray(R.array.datetype);
			ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			
			for (int i = 0; i < dateType.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", dateType[i]);
				map.put("shown", "false");
				data.add(map);
			}
			
			// The activity is cast to BusCustomMainActivity, so this fragment must be hosted by
			// that activity or the cast throws ClassCastException.
			dateTypeAdapter = new MultipleChoiseAdapter(getActivity().getApplicationContext(), 
					data, 
					((BusCustomMainActivity)getActivity()));
		}
		return dateTypeAdapter;
	}
	
	/**
	 * Builds one map per server object from its trip mode name, in the same "name"/"shown" shape
	 * the date choices use.
	 */
	private MultipleChoiseAdapter createTravelTypeAdapter(ArrayList<BusInvestigateObj> arrayData) {
		if (travelTypeAdapter != null) {
			return travelTypeAdapter;
		} else {			
			ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			
			for (BusInvestigateObj obj : arrayData) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", obj.getTripModeName());
				map.put("shown", "false");
				data.add(map);
			}
			travelTypeAdapter = new MultipleChoiseAdapter(getActivity().getApplicationContext(), 
					data, 
					((BusCustomMainActivity)getActivity()));
		}
		return travelTypeAdapter;
	}
	
	/**
	 * Sends the survey as strings. The caller passes null for fields that do not apply to the
	 * chosen trip type, such as the arrival time and line type outside the first trip type.
	 */
	private void submitInvestigateInfo(
			String userId,String tripType, String startPlace, String destPlace,
			String goOfficeTime, String arriveInOfficeTime, String goHomeTime,
			String lineType, String travelType, String comments, String commDate,
			String travDate) {
			
		showProgressDialog();
		AsyncHttpUtil.spliceTravelInvestigateInfo(
				getActivity(),
				userId, tripType, startPlace, destPlace, goOfficeTime,
				arriveInOfficeTime, goHomeTime, lineType, travelType,
				comments, commDate, travDate,
				new BaseJsonHttpResponseHandler<BusCustomOrderResult>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					String responseString, BusCustomOrderResult errorResponse) {
				closeProgressDialog();
				// A failed request shows a modal message instead of a toast.
				Window.confirm_ex(getActivity(), 
						getString(R.string.title2),
						getString(R.string.bus_custom_msg29),
						getString(R.string.sure));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawResponse,
					BusCustomOrderResult response) {
				closeProgressDialog();
				// This default message is shown only when the response is null; a SUCCESS of false
				// shows the server's MESSAGE instead.
				String msg = getString(R.string.bus_custom_msg11);
				if (response != null) {
					// On success the form is cleared and the share dialog shown, and the early
					// return skips the message dialog.
					if (response.getSUCCESS()) {						
						clearAllData();						
						showHelpMsgWindow();
						return;
					} else {
						msg = response.getMESSAGE();
					}
				}
				
				Window.confirm_ex(getActivity(), 
						getString(R.string.title2),
						msg,
						getString(R.string.sure));
			}
			@Override
			protected BusCustomOrderResult parseResponse(String rawJson, boolean isFailure)
					throws Throwable {
				return (BusCustomOrderResult) JsonUtil.jsonToBean(rawJson, BusCustomOrderResult.class);
			}
		});
	}
	
	/**
	 * Builds the share dialog once, fullscreen and translucent. setCancelable(false) blocks the
	 * back button, so the dialog is closed through onClick's share-cancel case.
	 */
	private void showHelpMsgWindow() {
		if (myDialog == null) {
			View view = new BusCustomShareView(getActivity());
			((BusCustomShareView)view).setShareContent(getString(R.string.bus_custom_share_msg1));
			((BusCustomShareView)view).setShareMedia(R.drawable.icon_bus_custom_034);	
			
			myDialog = new MyDialog(getActivity(), 
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, view);
			myDialog.setCancelable(false);	
		}
		myDialog.show();
		
		// The cancel button is looked up after show() and rebound on every call, each time routing
		// its click to onClick.
		Button btn = (Button)myDialog.findViewById(R.id.bus_custom_share_cancel_btn);
		btn.setOnClickListener(this);
	}
	
	/**
	 * Clears the picked values only. The suggestion text, the contact labels, the cached adapters
	 * and their "shown" flags are kept.
	 */
	public void clearAllData() {
		dateTextView.setText(null);
		goOfficeTimeTextView.setText(null);
		goHomeTimeTextView.setText(null);
		desPlaceTextView.setText(null);
		lineTypeTextView.setText(null);
		arriveInOfficeTimeTextView.setText(null);
		officeEditText.setText(null);
		livingTextView.setText(null);
		travelTypeTextView.setText(null);
		tripTypeTextView.setText(null);
	}
	
	/**
	 * Central click dispatcher. Each row case first clears all selection flags and then marks its
	 * own row. That order matters because the popup and network callbacks read the selected state
	 * later to choose which field to write.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bus_custom_share_cancel_btn:
			myDialog.dismiss();
			break;
			
		case R.id.trip_type_linearLayout:
			clearAllLinearLayoutBackground();
			tripTypeLinearLayout.setSelected(true);
			if (tripTypeAdapter != null) {
				createInfoPopWindow(tripTypeAdapter, view);
			} else {
				requestTripTypeData();
			}
			break;
		
		case R.id.date_selected_linearLayout:
			clearAllLinearLayoutBackground();
			dateSelectedLayout.setSelected(true);
			// A date cannot be chosen before a trip type, because the date widget depends on it.
			if (tripTypeTextView.getText() == null || 
					tripTypeTextView.getText().equals("")){
				Toast.makeText(getActivity(), R.string.bus_custom_msg38, Toast.LENGTH_LONG).show();
				break;
			}
			
			// The first trip type uses the multi-choice list; the second uses a DateDialog that
			// writes straight into dateTextView. Any other trip type opens nothing.
			if (tripTypeTextView.getText().toString().equals(getString(R.string.bus_custom_title5))) {
				createMultipleChoisePopWindow(createDateTypeAdapter(), view);
				// Re-ticks saved choices: "A,B," splits into ["A","B"] because split drops
				// trailing empty strings. Each name marks its first matching map as shown "true",
				// and changeData then refreshes the list already on screen.
				if (dateTextView.length() != 0 && !dateTextView.getText().toString().equals("")) {
					ArrayList<Map<String, Object>> data = dateTypeAdapter.getData();
					String[] dateStrs = dateTextView.getText().toString().split(",");
					for (int i = 0; i < dateStrs.length; i++) {
						for (Map<String, Object> obj : data) {							
							if (obj.get("name").toString().equals(dateStrs[i])) {
								obj.put("shown", "true");
								break;
							}
						}
					}
					dateTypeAdapter.changeData(data);
				}
			} else if (tripTypeTextView.getText().toString().equals(getString(R.string.bus_custom_title6))) {				
				dd = new DateDialog(getActivity(), dateTextView);
				dd.setPreSellDays(30);
				dd.createDatePopupDialog();
			}
			break;
			
		case R.id.living_point_linearlayout:
			clearAllLinearLayoutBackground();
			livingLinearLayout.setSelected(true);
			
			if (livingAdapter != null) {
				createInfoPopWindow(livingAdapter, view);
			} else {
				// Flag "A" requests the home-point list.
				requestPlacesData("A");
			}
			break;

		case R.id.des_place_textview:
		// The text view and the guide layout open the same destination list, always anchored under
		// the parent row.
		case R.id.dest_place_guide_relativelayout:
			clearAllLinearLayoutBackground();
			destPlaceParentLL.setSelected(true);
			if (destPlaceAdapter != null) {
				createInfoPopWindow(destPlaceAdapter, destPlaceParentLL);
			} else {
				requestPlacesData("B");
			}
			break;
		
		case R.id.line_type_linearLayout:
			clearAllLinearLayoutBackground();
			lineTypeLinearLayout.setSelected(true);
			if (lineTypeAdapter != null) {
				createInfoPopWindow(lineTypeAdapter, view);
			} else {
				requestLineTypeData();
			}
			break;
			
		// The three time rows share one picker. Which text receives the result is decided at
		// confirm time by the row's selected state.
		case R.id.go_office_time_linearlayout:
			clearAllLinearLayoutBackground();
			goOfficeLinearLayout.setSelected(true);			
			createTimePopWindow(view);
			break;
		
		case R.id.arrive_in_office_time_linearlayout:
			clearAllLinearLayoutBackground();
			arriveInOfficeLinearLayout.setSelected(true);
			createTimePopWindow(view);
			break;
			
		case R.id.go_home_time_linearlayout:
			clearAllLinearLayoutBackground();
			goHomeLinearLayout.setSelected(true);
			createTimePopWindow(view);
			break;
			
		case R.id.travel_type_linearlayout:
			clearAllLinearLayoutBackground();
			travelTypeLinearLayout.setSelected(true);
			// The travel-type adapter is re-ticked the same way as the dates, from the comma list
			// already in the text view.
			if (travelTypeAdapter != null) {
				createMultipleChoisePopWindow(travelTypeAdapter, view);
				if (travelTypeTextView.length() != 0 && !travelTypeTextView.getText().toString().equals("")) {
					ArrayList<Map<String, Object>> data = travelTypeAdapter.getData();
					String[] dateStrs = travelTypeTextView.getText().toString().split(",");
					for (int i = 0; i < dateStrs.length; i++) {
						for (Map<String, Object> obj : data) {							
							if (obj.get("name").toString().equals(dateStrs[i])) {
								obj.put("shown", "true");
								break;
							}
						}
					}
					travelTypeAdapter.changeData(data);
				}
			} else {
				requestTravelTypeData();
			}
			break;
			
		case R.id.travel_investigate_submit_btn:
			// checkLogInState shows a sign-in prompt and returns false when no user is logged in,
			// so nothing is validated or sent.
			if(checkLogInState()){
				// msgId stays 0 while every check passes; any non-zero value is the message shown
				// instead of submitting.
				int msgId = 0;
				if (tripTypeTextView.length() == 0) {
					msgId = R.string.bus_custom_msg39;
				} else {
					if (tripTypeTextView.getText().toString().equals(getString(R.string.bus_custom_title5))) {
						if (dateTextView.length() == 0) {
							msgId = R.string.bus_custom_msg40;
						} else if (lineTypeTextView.length() == 0) {
							msgId = R.string.bus_custom_msg3; 
						} else if (goOfficeTimeTextView.length() == 0) {
							msgId = R.string.bus_custom_msg4;				
						} else if (arriveInOfficeTimeTextView.length() == 0) {
							msgId = R.string.bus_custom_msg5;	
						} else if (goHomeTimeTextView.length() == 0) {
							msgId = R.string.bus_custom_msg6;				
						} else if (officeEditText.isShown() && officeEditText.getEditTextString().length() == 0) {
							msgId = R.string.bus_custom_msg2;
						} else if (desPlaceTextView.isShown() && desPlaceTextView.length() == 0) {
							msgId = R.string.bus_custom_msg2;
						}
					} else {
						if (dateTextView.length() == 0) {
							msgId = R.string.bus_custom_msg41;
						} else {
							if (goOfficeTimeTextView.length() == 0) {
								msgId = R.string.bus_custom_msg42;
							} else if (goHomeTimeTextView.length() == 0) {
								msgId = R.string.bus_custom_msg43;
							} else if (desPlaceTextView.length() == 0) {
								msgId = R.string.bus_custom_msg2;
							}
						}
					}
				}
						
				// These two checks run last and overwrite any earlier message. If the home point
				// is empty, msg1 is shown even when the date is also missing.
				if (livingTextView.length() == 0) {
					msgId = R.string.bus_custom_msg1;
				} else if (travelTypeTextView.length() == 0) {
					msgId = R.string.bus_custom_msg7;
				}
				
				if (msgId != 0) {
					Window.confirm_ex(getActivity(), 
							getString(R.string.title2),
							getString(msgId),
							getString(R.string.sure));
					break;
				}
				
				// The first trip type sends the date text as commDate and leaves travDate null.
				// The other branch sends it as travDate, with null arrival time and line type.
				if (tripTypeTextView.getText().toString().equals(getString(R.string.bus_custom_title5))) {
					submitInvestigateInfo(
							UserConfig.getInstance(getActivity()).getUserID(), 
							tripTypeTextView.getText().toString(),
							livingTextView.getText().toString(),
							// "other" destination: the typed place replaces the picker text
							officeEditText.isShown() ? officeEditText.getEditTextString() : desPlaceTextView.getText().toString(),
							goOfficeTimeTextView.getText().toString(), 
							arriveInOfficeTimeTextView.getText().toString(), 
							goHomeTimeTextView.getText().toString(), 
							lineTypeTextView.getText().toString(), 
							travelTypeTextView.getText().toString(), 
							suggestionEditText.getEditTextString(), 
							dateTextView.getText().toString(), 
							null);
				} else {
					// This branch always sends the picker text. Under the second trip type,
					// showDifferentViewByTripType sets that text to a fixed prompt.
					submitInvestigateInfo(
							UserConfig.getInstance(getActivity()).getUserID(), 
							tripTypeTextView.getText().toString(),
							livingTextView.getText().toString(),
							desPlaceTextView.getText().toString(),
							goOfficeTimeTextView.getText().toString(), 
							null, 
							goHomeTimeTextView.getText().toString(), 
							null, 
							travelTypeTextView.getText().toString(), 
							suggestionEditText.getEditTextString(), 
							null, 
							dateTextView.getText().toString());
				}
			}
			break;
			
		case R.id.time_cancel_btn:			
			clearAllLinearLayoutBackground();
			if (timePopupDialog != null) {
				timePopupDialog.dismiss();
			}
			break;
			
		case R.id.time_sure_btn:
			// The wheel items map directly to values because both adapters start at 0.
			String time = getFormatTime(hoursWheelView.getCurrentItem(),
					minsWheelView.getCurrentItem());
			
			String arriveInOfficeTime = null;
			String goOfficeTime = null;
			String goHomeTime = null;			
			// Empty fields become null, which compareTime treats as unset.
			if (arriveInOfficeTimeTextView.length() != 0) {
				arriveInOfficeTime = arriveInOfficeTimeTextView.getText().toString();
			}
			if (goOfficeTimeTextView.length() != 0) {
				goOfficeTime = goOfficeTimeTextView.getText().toString();
			}
			if (goHomeTimeTextView.length() != 0) {
				goHomeTime = goHomeTimeTextView.getText().toString();
			}
			Map<String, Object> map;
			// The new time goes into the slot of the selected row, and the other two slots keep
			// their saved values. On a failed check that field is cleared and the message is
			// toasted.
			if (goOfficeLinearLayout.isSelected()) {				
				map = compareTime("go_office_selected", time, arriveInOfficeTime, goHomeTime);
				if (map.get("result").equals("true")) {
					goOfficeTimeTextView.setText(time);
				} else {
					goOfficeTimeTextView.setText(null);
					Toast.makeText(getActivity(), map.get("message").toString(), Toast.LENGTH_LONG).show();
				}				
				
			} else if (arriveInOfficeLinearLayout.isSelected()) {
				map = compareTime("arrive_in_office_selected", goOfficeTime, time, goHomeTime);
				if (map.get("result").equals("true")) {
					arriveInOfficeTimeTextView.setText(time);
				} else {
					arriveInOfficeTimeTextView.setText(null);
					Toast.makeText(getActivity(), map.get("message").toString(), Toast.LENGTH_LONG).show();
				}	
				
			} else if (goHomeLinearLayout.isSelected()) {
				map = compareTime("go_home_selected", goOfficeTime, arriveInOfficeTime, time);
				if (map.get("result").equals("true")) {
					goHomeTimeTextView.setText(time);
				} else {
					goHomeTimeTextView.setText(null);
					Toast.makeText(getActivity(), map.get("message").toString(), Toast.LENGTH_LONG).show();
				}		
			}
			// Selection flags are cleared before dismissing, so the next picker use starts clean.
			clearAllLinearLayoutBackground();
			if (timePopupDialog != null) {
				timePopupDialog.dismiss();
			}
			break;
		}
	}
	
	/**
	 * Zero-pads hour and minute: (7, 5) gives "07:05" and (13, 30) gives "13:30". compareTime
	 * splits exactly this "HH:mm" form.
	 */
	private String getFormatTime(int hour, int mins) {
		String timeString = "";
		if (hour < 10) {
			timeString += "0" + hour;
		} else {
			timeString += hour;
		}
		timeString += ":";
		if (mins < 10) {
			timeString += "0" + mins;
		} else {
			timeString += mins;
		}		
		return timeString;
	}
	
	/**
	 * Parses the three "HH:mm" strings into slots 0 (go to office), 1 (arrive) and 2 (go home).
	 * Only the slots are compared, and the returned map has "result" as "true" or "false" plus a
	 * "message" on failure.
	 */
	private Map<String, Object> compareTime(String whichSelected, String goOfficeTime, String 
			arriveInOfficeTime, String goHomeTime) {
		int[] hours = new int[3];
		int[] mins = new int[3];
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("result", "true");
		
		// A null time leaves its slot at 0, so an hour of 0 is treated the same as an unset time
		// in every check below.
		if (goOfficeTime != null) {
			String[] time = goOfficeTime.split(":");
			hours[0] = Integer.valueOf(time[0]);
			mins[0] = Integer.valueOf(time[1]);
		}
		if (arriveInOfficeTime != null) {
			String[] time = arriveInOfficeTime.split(":");
			hours[1] = Integer.valueOf(time[0]);
			mins[1] = Integer.valueOf(time[1]);
		}
		if (goHomeTime != null) {
			String[] time = goHomeTime.split(":");
			hours[2] = Integer.valueOf(time[0]);
			mins[2] = Integer.valueOf(time[1]);
		}
		
		// Going out must not be later than arriving: 08:30 against 08:20 fails with msg30. Its
		// hour must also be strictly before the go-home hour, so 17:10 against 17:50 fails. When
		// both checks fail, the later message wins.
		if (whichSelected.equals("go_office_selected")) {
			if (hours[1] != 0) {
				if (hours[0] > hours[1]) {				
					map.put("result", "false");
					map.put("message", getString(R.string.bus_custom_msg30));
				} else if (hours[0] == hours[1]) {
					if (mins[0] > mins[1]) {
						map.put("result", "false");
						map.put("message", getString(R.string.bus_custom_msg30));
					}
				} 
			} 
			
			if (hours[2] != 0) {
				if (hours[0] >= hours[2]) {
					map.put("result", "false");
					// The message depends on the trip type: one text for the first type and
					// another for all others.
					if (tripTypeTextView.getText().toString().equals(getString(R.string.bus_custom_title5))) {
						map.put("message", getString(R.string.bus_custom_msg31));
					} else {
						map.put("message", getString(R.string.bus_custom_msg44));
					}
				}
			}
			
		} else if (whichSelected.equals("arrive_in_office_selected")) {
			if (hours[0] != 0) {
				if (hours[1] < hours[0]) {				
					map.put("result", "false");
					map.put("message", getString(R.string.bus_custom_msg32));
				} else if (hours[1] == hours[0]) {
					if (mins[1] < mins[0]) {
						map.put("result", "false");
						map.put("message", getString(R.string.bus_custom_msg32));
					}
				} 
			} 
			
			if (hours[2] != 0) {
				if (hours[1] >= hours[2]) {
					map.put("result", "false");	
					map.put("message", getString(R.string.bus_custom_msg33));
				} 
			}
			
		} else if (whichSelected.equals("go_home_selected")) {
			if (hours[0] != 0) {
				if (hours[0] >= hours[2]) {
					map.put("result", "false");
					if (tripTypeTextView.getText().toString().equals(getString(R.string.bus_custom_title5))) {
						map.put("message", getString(R.string.bus_custom_msg34));
					} else {
						map.put("message", getString(R.string.bus_custom_msg45));
					}
					
				}
			}
			
			if (hours[1] != 0) {
				if (hours[1] >= hours[2]) {
					map.put("result", "false");
					map.put("message", getString(R.string.bus_custom_msg35));
				}
			}
		}		
		return map;
	}

	/**
	 * Resets the form for the chosen trip type; a null, empty or unknown type changes nothing. The
	 * second type hides the line type and arrival rows, shows the prompt, and fixes the
	 * destination to a prompt text with its click listeners removed. The first type restores all
	 * of these.
	 */
	private void showDifferentViewByTripType(String type) {
		if (type != null && !type.equals("")) {
			if (type.equals(getString(R.string.bus_custom_title6))) {
				lineTypeParentLL.setVisibility(View.GONE);
				dateFlagTextView.setText(getString(R.string.bus_custom_hint26_str));
				dateTextView.setText(null);
				startTimeTextView.setText(getString(R.string.bus_custom_hint22_str));
				goBackTextView.setText(getString(R.string.bus_custom_hint23_str));
				
				arriveInOfficeLinearLayout.setVisibility(View.GONE);
				goHomeTimeTextView.setText(null);
				livingTextView.setText(null);
				lineTypeTextView.setText(null);
				goOfficeTimeTextView.setText(null);
				arriveInOfficeTimeTextView.setText(null);
				travelTypeTextView.setText(null);
				
				promptLinearLayout.setVisibility(View.VISIBLE);
				officeEditText.setVisibility(View.GONE);
				desPlaceTextView.setVisibility(View.VISIBLE);
				// Removing the listeners from the destination text and guide means the destination
				// list cannot be opened under this trip type.
				desPlaceTextView.setOnClickListener(null);
				desPlaceTextView.setText(getString(R.string.bus_custom_msg37));
				destPlaceGuidRL.setOnClickListener(null);
			} else if (type.equals(getString(R.string.bus_custom_title5))) {
				lineTypeParentLL.setVisibility(View.VISIBLE);
				dateFlagTextView.setText(getString(R.string.bus_custom_hint21_str));
				dateTextView.setText(null);
				startTimeTextView.setText(getString(R.string.bus_custom_hint4_str));
				goBackTextView.setText(getString(R.string.bus_custom_hint6_str));
				
				arriveInOfficeLinearLayout.setVisibility(View.VISIBLE);
				goHomeTimeTextView.setText(null);
				livingTextView.setText(null);
				lineTypeTextView.setText(null);
				goOfficeTimeTextView.setText(null);
				arriveInOfficeTimeTextView.setText(null);
				travelTypeTextView.setText(null);
				
				promptLinearLayout.setVisibility(View.GONE);
				officeEditText.setVisibility(View.GONE);
				desPlaceTextView.setVisibility(View.VISIBLE);
				desPlaceTextView.setText(null);	
				desPlaceTextView.setOnClickListener(this);
				destPlaceGuidRL.setOnClickListener(this);
				// Date ticks are reset only in this branch. Under the other trip type the date
				// comes from DateDialog, not the list.
				if (dateTypeAdapter != null) {
					ArrayList<Map<String, Object>> data = dateTypeAdapter.getData();
					for (Map<String, Object> map : data) {
						map.put("shown", "false");
					}
				}
			}
			
			// Travel-type ticks are reset for either trip type, matching the travel-type text
			// cleared above.
			if (travelTypeAdapter != null) {
				ArrayList<Map<String, Object>> data = travelTypeAdapter.getData();
				for (Map<String, Object> map : data) {
					map.put("shown", "false");
				}
			}
		}		
	}

	/**
	 * Public so code outside this class can untick a choice. It removes every "str," from the text
	 * of the selected row, so removing "X" from "X,Y," leaves "Y,". replaceAll treats str as a
	 * regular expression.
	 */
	public void removeDateFromTextView(String str) {
		if (travelTypeLinearLayout.isSelected()) {			
			String dateStr = travelTypeTextView.getText().toString();						
			String tmp = dateStr.replaceAll(str + ",", "");										
			travelTypeTextView.setText(tmp);				
		} else if (dateSelectedLayout.isSelected()) {
			String dateStr = dateTextView.getText().toString();						
			String tmp = dateStr.replaceAll(str + ",", "");										
			dateTextView.setText(tmp);	
		}
	}
	
	/**
	 * Appends "str," so the text stays a comma-terminated list, the form that the split in onClick
	 * and removeDateFromTextView expect.
	 */
	public void showDateToTextView(String str) { 
		if (travelTypeLinearLayout.isSelected()) {	
			travelTypeTextView.append(str + ",");
			
		} else if (dateSelectedLayout.isSelected()) {	
			dateTextView.append(str + ",");
			
		}
	}

	/**
	 * Handles picks from the single-choice popups and writes the picked value into the field of
	 * whichever row is still selected.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BusInvestigateObj obj = (BusInvestigateObj)parent.getItemAtPosition(position);
		
		if (livingLinearLayout.isSelected()) {
			livingTextView.setText(obj.getCB_PLACE_NAME());
			// The place id is kept as the view's tag next to the displayed name.
			livingTextView.setTag(obj.getCB_PLACE_ID());
		} else if (lineTypeLinearLayout.isSelected()) {
			lineTypeTextView.setText(obj.getTypeName());
		} else if (tripTypeLinearLayout.isSelected()) {
			tripTypeTextView.setText(obj.getTripType());
			// Choosing a trip type also resets the other fields for that type.
			showDifferentViewByTripType(obj.getTripType());
		} else if (destPlaceParentLL.isSelected()) {
			String destPlace = obj.getCB_PLACE_NAME();
			// The "other" entry swaps in the free-text field. Its listener is detached around
			// setText(null), so clearing the field does not start a POI search.
			if (destPlace.equals(getString(R.string.OTHER))) {
				desPlaceTextView.setVisibility(View.GONE);
				officeEditText.setVisibility(View.VISIBLE);
				officeEditText.setOnTextChangedListener(null);
				officeEditText.setText(null);
				officeEditText.setOnTextChangedListener(this);
			} else {
				desPlaceTextView.setVisibility(View.VISIBLE);
				desPlaceTextView.setText(destPlace);
				officeEditText.setVisibility(View.GONE);
			}
		} 
		clearAllLinearLayoutBackground();
		if (infoPopupDialog != null) {
			infoPopupDialog.dismiss();
		}
	}

	@Override
	public void onAfterChanged(String text) {
	}	

	/**
	 * Each text change clears selections, opens the progress dialog and searches the typed keyword
	 * within a fixed city. The result arrives in onGetPoiResult, which closes the dialog.
	 */
	@Override
	public void onTextChanged() {
		clearAllLinearLayoutBackground();
		showProgressDialog();
		poiSearch.searchInCity(poiCitySearchOption.city("宁波市")
				.keyword(officeEditText.getEditTextString()));
	}
	
	/**
	 * Declared late but assigned in initView along with the others.
	 */
	private TextView startTimeTextView;
	private TextView goBackTextView;
	private TextView dateFlagTextView;
	
	/**
	 * Fills the contact labels only for a logged-in user. Calling it from onResume refreshes them
	 * after a return from SignInActivity.
	 */
	private void addUserInfo(){
		UserConfig userConfig = UserConfig.getInstance(getActivity());
		if(userConfig.isLogged()){
			nameTextView.setText(userConfig.getUserName());
			phoneTextView.setText(userConfig.getUserTel());
			emailTextView.setText(userConfig.getUserMail());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		addUserInfo();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		// Releases the search object created in onCreateView.
		poiSearch.destroy();
		super.onDestroy();
	}
	
	/**
	 * Shows a confirm dialog when no user is logged in; its positive button opens SignInActivity,
	 * and the user then has to submit again.
	 */
	private boolean checkLogInState(){
		UserConfig userConfig = UserConfig.getInstance(getActivity());
		if(!userConfig.isLogged()){
			Window.confirm(getActivity(), getString(R.string.title9),
					getString(R.string.coach_ticket_str123),
					new com.welvitor.nbt.common.Callback() {
						@Override
						public void handle(Object obj) {
							Intent intent = new Intent(getActivity(), SignInActivity.class);
							startActivity(intent);
						}
						@Override
						public void error(Object obj) { }
					}, null, getString(R.string.sure), getString(R.string.cancel));
			return false;
		}
		return true;
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	/**
	 * Three outcomes, each closing the progress dialog. A null result or "not found" shows a
	 * toast, NO_ERROR opens the POI popup with all hits, and any other error shows the same toast.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			closeProgressDialog();
			Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			closeProgressDialog();
			showPoiResultOfMap(result.getAllPoi());
			return;
		}
		closeProgressDialog();
		Toast.makeText(getActivity(), R.string.travel_prompt16, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {			
	}
}
