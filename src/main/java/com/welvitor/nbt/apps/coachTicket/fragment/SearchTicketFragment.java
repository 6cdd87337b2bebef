/*
 * A coach-ticket search form in which the user picks a start station, a destination region, a
 * destination station and a date, and the result goes to the host activity as a
 * CoachTicketSearchObj. Stations come from picker activities (request codes 17, 18 and 19), from a
 * hot-route panel fetched over HTTP, or from a history panel. That panel merges server purchase
 * history with searches stored in the local database. Every route pick writes the display text
 * plus a tag of the form "stationId,unitId" on the start field and sets preSellDays from a cached
 * sell-station list; that value gates both the date picker and the search. The field texts and
 * tags are saved into the arguments bundle when the view is destroyed or instance state is saved,
 * and are restored in onActivityCreated, after onCreateView has bound the views.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.CoachTicketStartStationActivity;
import com.welvitor.nbt.apps.coachTicket.adapter.BuyTicketHistoryRouteAdapter;
import com.welvitor.nbt.apps.coachTicket.adapter.HotStationAdapter;
import com.welvitor.nbt.apps.coachTicket.adapter.TicketHistoryRouteAdapter;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketSearchObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketStationInfo;
import com.welvitor.nbt.apps.coachTicket.obj.HistoryStationInfo;
import com.welvitor.nbt.apps.coachTicket.obj.HistoryStationResult;
import com.welvitor.nbt.apps.coachTicket.obj.HotStationInfo;
import com.welvitor.nbt.apps.coachTicket.obj.HotStationResult;
import com.welvitor.nbt.apps.coachTicket.obj.SellStationInfo;
import com.welvitor.nbt.apps.coachTicket.obj.SellStationResult;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.date.DateDialog;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.view.MyGridView;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The host activity must implement OnIntentDataListener, OnFragmentChangeListener and
 * OnTabContentListener, because onAttach casts it to all three.
 */
public class SearchTicketFragment extends Fragment {

	private String TAG = "SearchTicketFragment";

	/**
	 * A single handler serves the clicks on the headers, fields and search button, and the item
	 * clicks on the three hot-route grids.
	 */
	private Listener listener = new Listener();

	private LinearLayout hotRouteLinearLayout;
	private LinearLayout historyRouteLinearLayout;
	private TextView historyRouteTextView;
	private TextView hotRouteTextView;
	private TextView startStation;
	private TextView desRegion;
	private TextView desStation;
	private TextView dateTextView;
	private Button searchButton;
	private ScrollView scrollView;
	private OnFragmentChangeListener fragmentChangeListener;
	private OnTabContentListener tabContentListener;
	private OnIntentDataListener getIntentDataListener;

	/**
	 * True while the hot-route panel is inserted in hotRouteLinearLayout. The history panel keeps
	 * the same kind of flag as a Boolean tag on its own layout instead.
	 */
	private boolean isExpand;

	/**
	 * A cache of hot stations filled by the first successful fetch; later expansions of the hot
	 * panel reuse it without another request.
	 */
	private ArrayList<HotStationInfo> hotStation = new ArrayList<HotStationInfo>();

	private MyGridView inCityGridView;
	private MyGridView provinceGridView;
	private MyGridView countryGridView;
	private MyGridView buyTicketRouteGridView;
	private MyGridView searchTicketRouteGridView;
	private LayoutInflater mInflater;

	/**
	 * The cached sell-station list that getSaleDays searches. It stays null until a sell-days
	 * request succeeds.
	 */
	private SellStationResult daysResult;
	/**
	 * Zero means the sale-day count is unknown, and a search is refused until it is known.
	 */
	private int preSellDays;
	private Bundle savedState;
	private DateDialog dd;

	/**
	 * The most recently shown loading dialog. Callbacks clear it only if it is still their own
	 * dialog, and onResume dismisses whatever is left.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * An empty arguments bundle is attached here so that saveStateToArguments always has a bundle
	 * to write the "STATE" entry into.
	 */
	public static Fragment newInstance() {
		SearchTicketFragment f = new SearchTicketFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "searchTicket onAttach");
		// Any failed cast is rethrown as a ClassCastException, so a host missing one of the three
		// interfaces fails at attach time.
		try {
			getIntentDataListener = (OnIntentDataListener) activity;
			fragmentChangeListener = (OnFragmentChangeListener) activity;
			tabContentListener = (OnTabContentListener) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement LocationListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// State is restored here and not in onCreate, because restoreState writes into views that
		// only exist after onCreateView.
		restoreStateFromArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coach_ticket_fragment1, container, false);
		// A newly inflated view has no hot panel inserted, so the flag must start false again.
		isExpand = false;
		mInflater = inflater;
		initView(view);
		// 初始化可销售天数
		loadSellDays("init");
		return view;
	}

	private void initView(View view) {
		hotRouteLinearLayout = (LinearLayout) view.findViewById(R.id.ticket_frag1_hot_route);
		hotRouteLinearLayout.setOnClickListener(listener);
		historyRouteLinearLayout = (LinearLayout) view.findViewById(R.id.ticket_frag1_history_route);
		historyRouteLinearLayout.setOnClickListener(listener);
		// The initial false is required: removeHistoryRouteView and onClick unbox this tag as a
		// Boolean, and a missing tag would fail there.
		historyRouteLinearLayout.setTag(false);
		historyRouteTextView = (TextView) view.findViewById(R.id.ticket_frag1_history_textView1);
		hotRouteTextView = (TextView) view.findViewById(R.id.ticket_frag1_textView1);

		startStation = (TextView) view.findViewById(R.id.ticket_frag1_textView2);
		desRegion = (TextView) view.findViewById(R.id.ticket_frag1_textView3);
		desStation = (TextView) view.findViewById(R.id.ticket_frag1_textView4);

		dateTextView = (TextView) view.findViewById(R.id.ticket_frag1_textView5);
		dateTextView.setOnClickListener(listener);

		// onAttach runs before onCreateView, so the listener is already set here when the host
		// implements it.
		if (getIntentDataListener != null) {
			String str = getIntentDataListener.getStartStation();
			startStation.setText(str);
		}

		view.findViewById(R.id.ticket_frag1_linearLayout1).setOnClickListener(listener);
		view.findViewById(R.id.ticket_frag1_linearLayout2).setOnClickListener(listener);
		view.findViewById(R.id.ticket_frag1_linearLayout3).setOnClickListener(listener);

		searchButton = (Button) view.findViewById(R.id.coach_ticket_searchBtn);
		searchButton.setOnClickListener(listener);

		scrollView = (ScrollView) view.findViewById(R.id.ticket_frag1_scrollview);

		dd = new DateDialog(getActivity(), dateTextView);

	}

	/**
	 * Looks up the sale-day count of the current start station in the cached list. It returns 0
	 * when the list is missing, the start tag is missing, or the tag has no comma after its first
	 * character. Elements are checked in order, and the first whose name equals the field text or
	 * whose unit id equals the tag suffix wins. With tag "12,34", an element with unitID "34" and
	 * SALEDAYS "10" that comes before the name match gives 10. A blank or "null" SALEDAYS gives 7.
	 */
	private int getSaleDays() {
		if (daysResult != null && daysResult.getSellStations() != null) {
			Object startTag = startStation.getTag();
			String tag = startTag != null ? startTag.toString() : null;
			String stationName = startStation.getText().toString();
			if (tag != null) {
				int index = tag.indexOf(",");
				// With a tag such as "12" (no comma) or ",34" (index 0), the method falls through
				// to 0.
				if (index > 0) {
					String unitId = tag.substring(index + 1, tag.length());

					for (SellStationInfo obj : daysResult.getSellStations()) {
						if (obj.getSELLSTATIONNAME().equals(stationName)) {
							return obj.getSALEDAYS() == null || obj.getSALEDAYS().equals("null")
									|| obj.getSALEDAYS().equals("") ? 7 : Integer.valueOf(obj.getSALEDAYS());
						} else if (obj.getUnitID() != null && obj.getUnitID().equals(unitId)) {
							return obj.getSALEDAYS() == null || obj.getSALEDAYS().equals("null")
									|| obj.getSALEDAYS().equals("") ? 7 : Integer.valueOf(obj.getSALEDAYS());
						}
					}
				} 
			}
		}

		return 0;
	}

	/**
	 * Each expansion inflates a new panel and reassigns the three grid fields; loadHotStation then
	 * fills them from the cache or from the server.
	 */
	private View createHotRouteExpandView() {
		View view = mInflater.inflate(R.layout.coach_ticket_hot_route, null);
		inCityGridView = (MyGridView) view.findViewById(R.id.hot_route_incity);
		inCityGridView.setOnItemClickListener(listener);
		provinceGridView = (MyGridView) view.findViewById(R.id.hot_route_presidial);
		provinceGridView.setOnItemClickListener(listener);
		countryGridView = (MyGridView) view.findViewById(R.id.hot_route_interprovincial);
		countryGridView.setOnItemClickListener(listener);

		loadHotStation();

		return view;
	}

	/**
	 * Item clicks in either history grid fill all route fields, recompute the sale days, reset the
	 * date and collapse the panel.
	 */
	private View createHistoryRouteExpandView() {
		View view = mInflater.inflate(R.layout.coach_ticket_history_route, null);
		buyTicketRouteGridView = (MyGridView) view.findViewById(R.id.buy_ticket_history_route);
		buyTicketRouteGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				HistoryStationInfo obj = (HistoryStationInfo) arg0.getItemAtPosition(arg2);
				startStation.setText(obj.getSTARTSTATIONNAME());
				startStation.setTag(obj.getSTATIONID() + "," + obj.getUnitID());
				desRegion.setText(obj.getENDCITYNAME());
				desStation.setText(obj.getENDSTATIONNAME());
				desStation.setTag(obj.getENDCITYID());
				// This uses whatever list is already cached; if none has loaded yet the count is
				// 0, and a later search will ask to reload it.
				preSellDays = getSaleDays();
				dd.resetDate(dateTextView);
				removeHistoryRouteView();
			}
		});
		searchTicketRouteGridView = (MyGridView) view.findViewById(R.id.search_ticket_history_route);
		searchTicketRouteGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				CoachTicketStationInfo obj = (CoachTicketStationInfo) arg0.getItemAtPosition(arg2);
				startStation.setText(obj.getStartStation());
				startStation.setTag(obj.getStartStationId() + "," + obj.getUnitID());
				desRegion.setText(obj.getDesRegion());
				desStation.setText(obj.getDesStation());
				desStation.setTag(obj.getDesStationId());
				preSellDays = getSaleDays();
				dd.resetDate(dateTextView);
				removeHistoryRouteView();
			}
		});
		loadBuyTicketHistoryRoute();
		loadSearchTicketHistoryRoute();
		return view;
	}

	/**
	 * Collapses the history panel only when its tag says it is open. The panel is removed at child
	 * index 1, the position it is assumed to take after the header.
	 */
	private void removeHistoryRouteView() {
		boolean isExpand1 = (Boolean) historyRouteLinearLayout.getTag();
		if (isExpand1) {
			historyRouteLinearLayout.setTag(false);
			historyRouteTextView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.icon_ticket_013_1), null, null, null);
			historyRouteLinearLayout.removeViewAt(1);
		}
	}

	/**
	 * Splits hotStation into the three known STATION_TYPE groups; entries of any other type are
	 * skipped. A group with no entries leaves its new grid without an adapter.
	 */
	private void showHotRouteExpandView() throws JSONException {
		if (hotStation.size() != 0) {
			ArrayList<HotStationInfo> hotCityStation = null;
			ArrayList<HotStationInfo> hotProvinceStation = null;
			ArrayList<HotStationInfo> hotCountryStation = null;
			for (HotStationInfo obj : hotStation) {
				if (obj.getSTATION_TYPE().equals("HOT_CITY_STATION")) {
					if (hotCityStation == null) {
						hotCityStation = new ArrayList<HotStationInfo>();
					}
					hotCityStation.add(obj);
				} else if (obj.getSTATION_TYPE().equals("HOT_PROVINCE_STATION")) {
					if (hotProvinceStation == null) {
						hotProvinceStation = new ArrayList<HotStationInfo>();
					}
					hotProvinceStation.add(obj);
				} else if (obj.getSTATION_TYPE().equals("HOT_COUNTRY_STATION")) {
					if (hotCountryStation == null) {
						hotCountryStation = new ArrayList<HotStationInfo>();
					}
					hotCountryStation.add(obj);
				}
			}
			if (hotCityStation != null && hotCityStation.size() != 0) {
				HotStationAdapter adapter = new HotStationAdapter(getActivity(), hotCityStation);
				inCityGridView.setAdapter(adapter);
			}
			if (hotProvinceStation != null && hotProvinceStation.size() != 0) {
				HotStationAdapter adapter = new HotStationAdapter(getActivity(), hotProvinceStation);
				provinceGridView.setAdapter(adapter);
			}
			if (hotCountryStation != null && hotCountryStation.size() != 0) {
				HotStationAdapter adapter = new HotStationAdapter(getActivity(), hotCountryStation);
				// More than five interprovincial entries switch the grid to a fixed 100 px height
				// with a 20 px left margin instead of its layout size.
				if (hotCountryStation.size() > 5) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 100);
					params.leftMargin = 20;
					countryGridView.setLayoutParams(params);
				}
				countryGridView.setAdapter(adapter);
			}

		}
	}

	/**
	 * Fetches the sell-station list; "init" does so only while daysResult is still null, the
	 * user's date tap and re-fetch always fetch it again. The flag decides what happens after
	 * loading: "init" only caches the list, "init_and_show_drop_dialog" opens the date picker if a
	 * positive day count is found, and "show_hint_info" recomputes preSellDays and shows a notice.
	 */
	private void loadSellDays(final String flag) {

		if (daysResult == null || !flag.equals("init")) {
			final ProgressDialog dialog = Window.progressDialog(getActivity(), getString(R.string.dialog_title),
					getString(R.string.progress_info), null);
			// Only the latest dialog is tracked; an earlier dialog still showing is closed by its
			// own callback.
			progressDialog = dialog;
			dialog.show();
			HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster
					.getInstance().spliceSellStationList(30, 0), new Callback() {

				@Override
				public void error(Object obj) {
					dialog.dismiss();
					// Another request may have replaced the field meanwhile, so it is cleared only
					// if it still points to this dialog.
					if (progressDialog == dialog) {
						progressDialog = null;
					}
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.coach_ticket_str119), getString(R.string.sure));
				}

				@Override
				public void handle(Object obj) {
					// This replaces the cached result; a later "init" skips the request while it
					// is non-null.
					daysResult = (SellStationResult) JsonUtil.jsonToBean(obj.toString(), SellStationResult.class);
					dialog.dismiss();
					if (progressDialog == dialog) {
						progressDialog = null;
					}
					if (flag.equals("init_and_show_drop_dialog")) {
						preSellDays = getSaleDays();
					      // If the station is still not found after loading, preSellDays stays 0
					      // and no picker opens.
					      if(preSellDays > 0){
						      dd.setPreSellDays(preSellDays);
						      dd.createTicketDatePopupDialog(dateTextView.getText().toString());
					      }
					} else if (flag.equals("show_hint_info")) {
						// The notice is shown whether or not the reload produced a non-zero count.
						preSellDays = getSaleDays();

						Window.confirm_ex(getActivity(), getString(R.string.title2),
								getString(R.string.coach_ticket_str122), getString(R.string.sure));
					}
				}
			});
		}
	}

	private int getSearchTicketHistoryRouteCount() {
		int result = DatabaseBox.getInstance().getCoachTicketHistoryRouteOperator().getHistoryRouteCount();
		return result;
	}

	/**
	 * Runs only for a signed-in user (non-null id). Request errors are ignored, so the purchase
	 * grid simply stays empty.
	 */
	private void loadBuyTicketHistoryRoute() {
		String userId = UserConfig.getInstance(getActivity()).getUserID();
		if (userId != null) {
			HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance()
					.spliceQryBuyTicketHistoryRoute(userId), new Callback() {

				@Override
				public void handle(Object obj) {
					HistoryStationResult result = (HistoryStationResult) JsonUtil.jsonToBean(obj.toString(),
							HistoryStationResult.class);
					if (result != null) {
						// Counts only entries with an end city id. For example, six such entries
						// give a fixed 90 px height with a 15 px margin, while the adapter still
						// receives the full list.
						int count = 0;
						for (HistoryStationInfo info : result.getDATA_LIST()) {
							if (info.getENDCITYID() != null) {
								count++;
							}
						}
						if (count > 5) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 90);
							params.leftMargin = 15;
							buyTicketRouteGridView.setLayoutParams(params);
						}
						if (count != 0) {
							BuyTicketHistoryRouteAdapter adapter = new BuyTicketHistoryRouteAdapter(
									getActivity(), result.getDATA_LIST());
							buyTicketRouteGridView.setAdapter(adapter);
						}
					}
				}

				@Override
				public void error(Object obj) {

				}
			});
		}

	}

	/**
	 * Reads the locally stored search routes; the adapter is set even when the list is empty.
	 */
	private void loadSearchTicketHistoryRoute() {
		ArrayList<CoachTicketStationInfo> historyRoute = DatabaseBox.getInstance()
				.getCoachTicketHistoryRouteOperator().queryHistoryRoute();
		TicketHistoryRouteAdapter searchTickethistoryRouteAdapter = new TicketHistoryRouteAdapter(getActivity(),
				historyRoute);
		searchTicketRouteGridView.setAdapter(searchTickethistoryRouteAdapter);
	}

	/**
	 * If the server returns no list, the cache stays empty and the next expansion fetches again.
	 */
	private void loadHotStation() {
		if (hotStation.size() > 0) {

			try {
				showHotRouteExpandView();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			final ProgressDialog dialog = Window.progressDialog(getActivity(), getString(R.string.dialog_title),
					getString(R.string.progress_info), null);
			progressDialog = dialog;
			dialog.show();
			HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance()
					.spliceHotRouteList(), new Callback() {

				@Override
				public void error(Object obj) {
					dialog.dismiss();
					if (progressDialog == dialog) {
						progressDialog = null;
					}

					Window.info(getActivity(), getString(R.string.coach_ticket_str120));
				}

				@Override
				public void handle(Object obj) {
					dialog.dismiss();
					if (progressDialog == dialog) {
						progressDialog = null;
					}

					HotStationResult result = (HotStationResult) JsonUtil.jsonToBean(obj.toString(),
							HotStationResult.class);
					if (result != null && result.getHOTSTATIONLIST() != null) {
						// The entries are appended to the cache, so later expansions show them
						// without a request.
						hotStation.addAll(result.getHOTSTATIONLIST());
						try {
							showHotRouteExpandView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Code 17 is the start-station picker and -1 is Activity.RESULT_OK. Choosing a new start
		// clears both destination fields, because a destination was chosen relative to the old
		// start.
		if (requestCode == 17) {
			if (resultCode == -1) {
				startStation.setText(intent.getStringExtra("station"));
				startStation.setTag(intent.getStringExtra("id") + "," + intent.getStringExtra("unitId"));
				desRegion.setText(null);
				desStation.setText(null);
				
				// A missing, "null" or empty sale_days falls back to 7, the same default that
				// getSaleDays uses.
				String days = intent.getStringExtra("sale_days");
				if(days != null && !days.equals("null") && !days.equals("")){
					preSellDays = Integer.valueOf(intent.getStringExtra("sale_days"));
				}else{
					preSellDays = 7;
				}
				dd.resetDate(dateTextView);
				

			}
		} else if (requestCode == 18) {
			if (resultCode == -1) {
				desRegion.setText(intent.getStringExtra("station"));
				desStation.setText(null);
			}
		} else if (requestCode == 19) {
			if (resultCode == -1) {
				desStation.setText(intent.getStringExtra("station"));
				desStation.setTag(intent.getStringExtra("id"));
			}
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Closes a loading dialog left open, for example when the fragment was paused while a
		// request was running.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		tabContentListener.showTabContentView();
		super.onResume();
		
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		// Only the history panel is collapsed on pause; the hot panel stays as it was.
		removeHistoryRouteView();
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Captures the field state before the view is lost, so that a re-created view can restore
		// it from the arguments.
		saveStateToArguments();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveStateToArguments();
	}

	/**
	 * A new snapshot is taken only while a view exists. Otherwise the previous savedState is
	 * written again, so a save after onDestroyView keeps the last captured fields.
	 */
	private void saveStateToArguments() {
		if (getView() != null)
			savedState = saveState();
		if (savedState != null) {
			Bundle b = getArguments();
			if (b != null)
				b.putBundle("STATE", savedState);
		}
	}

	/**
	 * Returns whether a "STATE" bundle was found and applied.
	 */
	private boolean restoreStateFromArguments() {
		Bundle b = getArguments();
		if (b != null) {
			savedState = b.getBundle("STATE");
			if (savedState != null) {
				restoreState();
				return true;
			}
		}
		return false;
	}

	private void restoreState() {
		if (savedState != null) {
			startStation.setText(savedState.getString("start_station_name"));
			startStation.setTag(savedState.getString("start_station_tag"));
			desRegion.setText(savedState.getString("des_region_name"));
			desStation.setText(savedState.getString("des_station_name"));
			desStation.setTag(savedState.getString("des_station_tag"));
		}
	}

	/**
	 * Captures the text and tag of the start and destination fields. The date text is not saved,
	 * so a restored view shows whatever the layout and DateDialog give it.
	 */
	private Bundle saveState() {
		Bundle state = new Bundle();
		if (startStation.getText() != null) {
			state.putString("start_station_name", startStation.getText().toString());
			state.putString("start_station_tag", (String) startStation.getTag());
		}
		if (desRegion.getText() != null) {
			state.putString("des_region_name", desRegion.getText().toString());
		}
		if (desStation.getText() != null) {
			state.putString("des_station_name", desStation.getText().toString());
			state.putString("des_station_tag", (String) desStation.getTag());
		}
		return state;
	}

	/**
	 * Inner class so that it can read and update the fragment's fields and panels directly.
	 */
	class Listener implements View.OnClickListener, AdapterView.OnItemClickListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// Toggles the hot panel: collapsing removes child 1, and expanding builds a fresh
			// panel and appends it.
			case R.id.ticket_frag1_hot_route:
				if (isExpand) {
					isExpand = false;
					hotRouteTextView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.icon_ticket_014_1), null, null, null);
					hotRouteLinearLayout.removeViewAt(1);
				} else {
					isExpand = true;
					hotRouteTextView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.icon_ticket_014_2), null, null, null);
					View view = createHotRouteExpandView();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					hotRouteLinearLayout.addView(view, lp);
				}
				break;
			case R.id.ticket_frag1_history_route:
				// The expanded flag for the history panel lives in this view's tag, the same one
				// that removeHistoryRouteView reads.
				boolean isHistoryExpand = (Boolean) arg0.getTag();
				if (isHistoryExpand) {
					arg0.setTag(false);
					historyRouteTextView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.icon_ticket_013_1), null, null, null);
					historyRouteLinearLayout.removeViewAt(1);
				} else {
					arg0.setTag(true);
					historyRouteTextView.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.icon_ticket_013_2), null, null, null);
					View view = createHistoryRouteExpandView();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					historyRouteLinearLayout.addView(view, lp);
				}
				break;
			// Opens the picker in "sell_stations" mode; its result arrives as request code 17.
			case R.id.ticket_frag1_linearLayout1:
				Intent intent = new Intent(getActivity(), CoachTicketStartStationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "sell_stations");
				intent.putExtras(bundle);
				startActivityForResult(intent, 17);
				break;
			case R.id.ticket_frag1_linearLayout2:
				// The region picker needs start-station text and a start tag. The tag's part
				// before the comma becomes fromStationId and the part after it becomes unitId; a
				// tag without a comma is passed whole. With no tag, a notice is shown instead of
				// the picker.
				if (startStation.length() != 0) {
					Intent intent1 = new Intent(getActivity(), CoachTicketStartStationActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("type", "end_region");
					if (startStation.getTag() != null) {
						String tag = startStation.getTag().toString();
						int index = tag.indexOf(",");
						if (index > 0) {
							bundle1.putString("fromStationId", tag.substring(0, index));
							bundle1.putString("unitId", tag.substring(index + 1, tag.length()));
						} else {
							bundle1.putString("fromStationId", startStation.getTag().toString());
						}
						intent1.putExtras(bundle1);
						startActivityForResult(intent1, 18);
					} else {
						Window.info(getActivity(), getString(R.string.coach_ticket_str151));
					}

				} else {
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.coach_ticket_str78), getString(R.string.sure));
				}
				break;
			case R.id.ticket_frag1_linearLayout3:
				// The station picker needs a destination region. Unlike the region picker, it
				// opens even without a start tag, and then only toCity is sent.
				if (desRegion.length() != 0) {
					Intent intent2 = new Intent(getActivity(), CoachTicketStartStationActivity.class);
					Bundle b = new Bundle();
					b.putString("type", "end_stations");
					if (startStation.getTag() != null) {
						String tag = startStation.getTag().toString();
						int index = tag.indexOf(",");
						if (index > 0) {
							b.putString("fromStationId", tag.substring(0, index));
							b.putString("unitId", tag.substring(index + 1, tag.length()));
						} else {
							b.putString("fromStationId", startStation.getTag().toString());
						}
					}
					b.putString("toCity", desRegion.getText().toString());
					intent2.putExtras(b);
					startActivityForResult(intent2, 19);
				} else {
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.coach_ticket_str79), getString(R.string.sure));
				}
				break;
			case R.id.coach_ticket_searchBtn:
				// The checks run in order (start, region, station, sale days), and only the first
				// failure is reported.
				if (startStation.length() == 0) {
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.coach_ticket_str52), getString(R.string.sure));
				} else if (desRegion.length() == 0) {
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.coach_ticket_str53), getString(R.string.sure));
				} else if (desStation.length() == 0) {
					Window.confirm_ex(getActivity(), getString(R.string.title2),
							getString(R.string.coach_ticket_str54), getString(R.string.sure));
				} else if (preSellDays == 0) {
					Window.confirm(getActivity(), getString(R.string.title2),
							getString(R.string.coach_ticket_str121), new Callback() {

								@Override
								public void handle(Object obj) {
									loadSellDays("show_hint_info");
								}

								@Override
								public void error(Object obj) {

								}
							}, null, getString(R.string.sure), null);
				} else {
					if (fragmentChangeListener != null) {
						CoachTicketSearchObj obj = new CoachTicketSearchObj();
						obj.setDesRegion(desRegion.getText().toString());
						obj.setDesStation(desStation.getText().toString());
						// The tag is split the same way as for the pickers: "12,34" sends
						// from-station "12" and unit "34".
						String tag = startStation.getTag().toString();
						int index = tag.indexOf(",");
						if (index > 0) {
							obj.setFromStationId(tag.substring(0, index));
							obj.setUnitID(tag.substring(index + 1, tag.length()));
						} else {
							obj.setFromStationId(tag);
						}
						obj.setNowDate(dd.getNowDate());
						// Only the first ten characters of the date text are sent as the selected
						// date.
						obj.setSelectedDate(dateTextView.getText().toString().substring(0, 10));
						obj.setSellDays(preSellDays);
						obj.setStartStation(startStation.getText().toString());
						obj.setToStationID(desStation.getTag().toString());
						fragmentChangeListener.onTicketInfoFragmentChange(obj);
					}
				}
				break;
			case R.id.ticket_frag1_textView5:
				// The form scrolls down to the search button before the date dialog appears.
				scrollView.smoothScrollTo(0, searchButton.getBottom());
				if (startStation.length() == 0) {
					Window.info(getActivity(), getString(R.string.coach_ticket_str152));
					return;
				}
				// The count is recomputed from the cache first; only when it is 0 is the list
				// fetched, and the picker then opens after loading.
				preSellDays = getSaleDays();
				if (preSellDays > 0) {
					dd.setPreSellDays(preSellDays);
					dd.createTicketDatePopupDialog(dateTextView.getText().toString());
				} else {
					loadSellDays("init_and_show_drop_dialog");
				}
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			HotStationInfo obj = (HotStationInfo) arg0.getItemAtPosition(arg2);
			startStation.setText(obj.getSELLSTATIONNAME());
			startStation.setTag(obj.getSELLSTATIONID() + "," + obj.getUnitID());
			desRegion.setText(obj.getAREANAME());
			desStation.setText(obj.getENDSTATIONNAME());
			desStation.setTag(obj.getENDSTATIONID());
			preSellDays = getSaleDays();
			dd.resetDate(dateTextView);

			isExpand = false;
			hotRouteTextView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.icon_ticket_014_1), null, null, null);
			hotRouteLinearLayout.removeViewAt(1);

		}

	}
}
