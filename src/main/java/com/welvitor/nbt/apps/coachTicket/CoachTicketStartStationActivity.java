/*
 * Shows a searchable, paged list from which the user picks a sell station, a destination region or
 * a destination station, and returns the pick to the calling activity through setResult. The
 * "type" extra decides which of the three modes runs. onCreate reads the extras, wires up the
 * views and calls one create...List method, which loads the first page and sets the item click
 * handler. Each load method sends a request through HttpUtil and appends the parsed items to a
 * list field kept across pages, and pulling up from the end loads the next page. Typing filters
 * the loaded list in memory by prefix, and clearing the text restores the full list.
 */
package com.welvitor.nbt.apps.coachTicket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.coachTicket.adapter.EndRegionAdapter;
import com.welvitor.nbt.apps.coachTicket.adapter.EndStationAdapter;
import com.welvitor.nbt.apps.coachTicket.adapter.SellStartStationAdapter;
import com.welvitor.nbt.apps.coachTicket.obj.EndRegionInfo;
import com.welvitor.nbt.apps.coachTicket.obj.EndRegionResult;
import com.welvitor.nbt.apps.coachTicket.obj.EndStationInfo;
import com.welvitor.nbt.apps.coachTicket.obj.EndStationResult;
import com.welvitor.nbt.apps.coachTicket.obj.SellStationInfo;
import com.welvitor.nbt.apps.coachTicket.obj.SellStationResult;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements OnRefreshListener2 so the pull-to-refresh list reports pulls to this activity; only
 * pull-up does anything here.
 */
public class CoachTicketStartStationActivity extends BaseActivity implements OnRefreshListener2<ListView>{
	
	private String TAG = "CoachTicketStartStationActivity";
	private Listener listener = new Listener();
	private RelativeLayout clearView;
	private EditText editText;
	private PullToRefreshListView listView;
	private TextView hintTextView;
	/**
	 * Mode key, one of "sell_stations", "end_region" or "end_stations". onCreate compares it
	 * ignoring case, while the watcher, search and paging code compare it exactly.
	 */
	private String stationType;
	/**
	 * These three values come from the caller and are passed only to the region and station
	 * requests, not to the sell-station request.
	 */
	private String fromStationId;
	private String unitId;
	private String toCity;
	
	private SellStartStationAdapter sellStationAdapter;
	private EndRegionAdapter endRegionAdapter;
	private EndStationAdapter endStationAdapter;

	private ProgressDialog progressDialog;
	/**
	 * Zero-based page number shared by all three loaders. It is raised before each pull-up load
	 * and lowered again when a load fails. Only page 0 opens a progress dialog.
	 */
	private int pageIndex=0;
	/**
	 * Each list holds every page loaded so far and is created on the first load. Search filters it
	 * into a new list, and clearing the search hands it back to the adapter.
	 */
	private ArrayList<SellStationInfo> sellStationsData;
	private ArrayList<EndRegionInfo> endRegionData;
	private ArrayList<EndStationInfo> endStationData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.coach_ticket_start_station_activity);  	
		
		// The caller must supply "type"; the other three extras are only read as request
		// parameters.
		Bundle bundle = getIntent().getExtras();
		stationType = bundle.getString("type");
		fromStationId = bundle.getString("fromStationId");
		unitId = bundle.getString("unitId");
		toCity = bundle.getString("toCity");
		
		// This title is replaced with a mode-specific string in the branch below.
		TextView textView = (TextView)findViewById(R.id.app_title_textview);
		textView.setText(R.string.coach_ticket_str37);
		
		findViewById(R.id.app_left_textview).setOnClickListener(listener);		
		
		clearView = (RelativeLayout)findViewById(R.id.ticket_start_station_relativeLayout);
		clearView.setOnClickListener(listener);	
		// The clear button stays hidden until the search box has text; the watcher toggles it.
		clearView.setVisibility(View.INVISIBLE);
							
		editText = (EditText)findViewById(R.id.ticket_start_station_editText);	
		editText.addTextChangedListener(watcher);
		
		listView = (PullToRefreshListView)findViewById(R.id.ticket_start_station_listView);
		// Only pulling from the end is enabled, so every pull means "load the next page", which
		// leaves onPullDownToRefresh with nothing to do.
		listView.setMode(Mode.PULL_FROM_END);	
		listView.setOnRefreshListener(this);
		
		hintTextView = (TextView)findViewById(R.id.ticket_start_station_textView);
				
		TextView titleTextView = (TextView)findViewById(R.id.app_title_textview);
		// Each branch builds its adapter with no data, attaches it and starts the first load. Only
		// the adapter for the chosen mode is ever created.
		if(stationType.equalsIgnoreCase("sell_stations")){
			titleTextView.setText(getString(R.string.coach_ticket_str37));
			sellStationAdapter = new SellStartStationAdapter(this, null);
			listView.setAdapter(sellStationAdapter);	
			createStartStationList();
		}else if(stationType.equalsIgnoreCase("end_region")){
			titleTextView.setText(getString(R.string.coach_ticket_str80));
			endRegionAdapter = new EndRegionAdapter(this, null);
			listView.setAdapter(endRegionAdapter);
			createDestinationRegionList();
		}else if(stationType.equalsIgnoreCase("end_stations")){
			titleTextView.setText(getString(R.string.coach_ticket_str81));
			endStationAdapter = new EndStationAdapter(this, null);
			listView.setAdapter(endStationAdapter);
			createDestinationStationList();
		}		
	}
	
	@Override
	public void onResume(){
		super.onResume();	
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}	
	
	private void createStartStationList(){		
		// The list is shown before the first load; the load callback switches to the hint text if
		// nothing arrives.
		hintTextView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadSellStationsData();	
		
		// Tapping a station returns its name, id, unit id and sale days with RESULT_OK and closes
		// the screen.
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {					
				SellStationInfo obj = (SellStationInfo) parent.getItemAtPosition(position);	
				Intent intent = new Intent();
				intent.putExtra("station", obj.getSELLSTATIONNAME());
				intent.putExtra("id", obj.getSELLSTATIONID());
				intent.putExtra("unitId", obj.getUnitID());
				intent.putExtra("sale_days",obj.getSALEDAYS());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}		
		});
	}
	
	private void loadSellStationsData(){
		// The first page shows a blocking progress dialog; later pages rely only on the list's
		// refresh state.
		if (pageIndex == 0) {
			progressDialog = Window.progressDialog(
					CoachTicketStartStationActivity.this, getString(R.string.dialog_title), getString(R.string.progress_info), null);
			progressDialog.show();
		}
		if (sellStationsData == null) {
			sellStationsData = new ArrayList<SellStationInfo>();
		}
		// Asks for page pageIndex with 30 items per page; the callback handles both outcomes.
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceSellStationList(30, pageIndex), new Callback() {					
					@Override
					public void handle(Object data) {
						// On later pages progressDialog is still the page-0 dialog, which is
						// already dismissed, so this call has no further effect.
						progressDialog.dismiss();
						SellStationResult instance = (SellStationResult) JsonUtil.jsonToBean(data.toString(), SellStationResult.class);
						// A parsed result with a station list is appended and the whole
						// accumulated list goes to the adapter. This replaces any filtered view
						// with the full list. A null result or null list means no more data. For
						// example, if page 0 returned 30 items and page 1 returns nothing, a "no
						// more data" toast appears and the 30 items stay. If nothing was ever
						// loaded, the hint replaces the list instead.
						if(instance!=null && instance.getSellStations()!=null){
							for (SellStationInfo info : instance.getSellStations()) {
								sellStationsData.add(info);
							}
							sellStationAdapter.setData(sellStationsData);
							listView.onRefreshComplete();	
						}else{
							if(sellStationsData.size() == 0){
								hintTextView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}else{
								Toast.makeText(CoachTicketStartStationActivity.this, R.string.no_more_data, Toast.LENGTH_LONG).show();
							}
							listView.onRefreshComplete();
						}
					}					
					@Override
					public void error(Object data) {
						progressDialog.dismiss();
						// Undoing the increment lets the next pull retry the same page. A failed
						// first load leaves pageIndex at -1, and the next pull raises it back to
						// 0.
						pageIndex--;
						Window.info(CoachTicketStartStationActivity.this, getString(R.string.coach_ticket_str116));		
						listView.onRefreshComplete();
					}
				});
	}
	
	/**
	 * Same flow as loadSellStationsData, with 20 items per page and filtered by fromStationId and
	 * unitId.
	 */
	private void loadEndRegionData(){
		if (pageIndex == 0) {
			progressDialog = Window.progressDialog(
					CoachTicketStartStationActivity.this, getString(R.string.dialog_title), getString(R.string.progress_info), null);
			progressDialog.show();
		}
		if (endRegionData == null) {
			endRegionData = new ArrayList<EndRegionInfo>();
		}
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceEndRegionList(20,pageIndex,fromStationId,unitId), new Callback() {					
					@Override
					public void handle(Object data) {
						progressDialog.dismiss();
						EndRegionResult instance = (EndRegionResult) JsonUtil.jsonToBean(data.toString(), EndRegionResult.class);
						if(instance!=null && instance.getAreas()!=null){
							for (EndRegionInfo info : instance.getAreas()) {
								endRegionData.add(info);
							}
							endRegionAdapter.setData(endRegionData);
							listView.onRefreshComplete();
						}else{
							if(endRegionData.size() == 0){
								hintTextView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}else{
								Toast.makeText(CoachTicketStartStationActivity.this, R.string.no_more_data, Toast.LENGTH_LONG).show();
							}
							listView.onRefreshComplete();
						}
					}					
					@Override
					public void error(Object data) {
						progressDialog.dismiss();
						pageIndex--;
						Window.info(CoachTicketStartStationActivity.this, getString(R.string.coach_ticket_str117));		
						listView.onRefreshComplete();
					}
				});
	}
	
	/**
	 * Same flow as loadSellStationsData, with 30 items per page and filtered by fromStationId,
	 * toCity and unitId.
	 */
	private void loadEndStationsData(){
		if (pageIndex == 0) {
			progressDialog = Window.progressDialog(
					CoachTicketStartStationActivity.this, getString(R.string.dialog_title), getString(R.string.progress_info), null);
			progressDialog.show();
		}
		if (endStationData == null) {
			endStationData = new ArrayList<EndStationInfo>();
		}
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceEndStationList(30, pageIndex,fromStationId,toCity,unitId), new Callback() {					
					@Override
					public void handle(Object data) {
						progressDialog.dismiss();
						EndStationResult instance = (EndStationResult) JsonUtil.jsonToBean(data.toString(), EndStationResult.class);
						if(instance!=null && instance.getEndStations()!=null){
							for (EndStationInfo info : instance.getEndStations()) {
								endStationData.add(info);
							}
							endStationAdapter.setData(endStationData);
							listView.onRefreshComplete();
						}else{
							if(endStationData.size() == 0){
								hintTextView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}else{
								Toast.makeText(CoachTicketStartStationActivity.this, R.string.no_more_data, Toast.LENGTH_LONG).show();
							}
							listView.onRefreshComplete();
						}
					}					
					@Override
					public void error(Object data) {
						progressDialog.dismiss();
						pageIndex--;
						Window.info(CoachTicketStartStationActivity.this, getString(R.string.coach_ticket_str118));		
						listView.onRefreshComplete();
					}
				});
	}
	
	private void createDestinationRegionList(){		
		hintTextView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadEndRegionData();	
		
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {					
				EndRegionInfo obj = (EndRegionInfo) parent.getItemAtPosition(position);	
				Intent intent = new Intent();
				// Only the region name is returned, under the same "station" key the other modes
				// use.
				intent.putExtra("station", obj.getareaName());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}		
		});
	}
	
	private void createDestinationStationList(){		
		hintTextView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadEndStationsData();	
		
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {					
				EndStationInfo obj = (EndStationInfo) parent.getItemAtPosition(position);	
				Intent intent = new Intent();
				// Returns the destination station's name and id.
				intent.putExtra("station", obj.getNAME());
				intent.putExtra("id", obj.getID());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}		
		});
	}

	/**
	 * The back button closes the screen without calling setResult, so the caller gets Android's
	 * default cancelled result. The clear area empties the text, which makes the watcher restore
	 * the full list.
	 */
	class Listener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){			
			case R.id.app_left_textview:{
				finish();
				break;
			}				
			case R.id.ticket_start_station_relativeLayout: {
				editText.setText(null);				
				break;
			}
			default:
				break;	
			}			
		}		
	}
	
	/**
	 * Acts only after the text has changed. Non-empty text runs a fresh search over the full
	 * loaded list, not over the previous filter result. Empty text hides the clear button and
	 * restores the full list for the current mode.
	 */
	TextWatcher watcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {			
			if(s.length() != 0){	
				clearView.setVisibility(View.VISIBLE);
				searchStationByEditedText(s.toString());
			}else{
				clearView.setVisibility(View.INVISIBLE);
				hintTextView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if(stationType.equals("sell_stations")){
					sellStationAdapter.setData(sellStationsData);
				}else if(stationType.equals("end_region")){
					endRegionAdapter.setData(endRegionData);
				}else if(stationType.equals("end_stations")){
					endStationAdapter.setData(endStationData);
				}
			}			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}		
	};
	
	@SuppressLint("DefaultLocale")
	private void searchStationByEditedText(String text){
		if(stationType.equals("sell_stations")){
			ArrayList<SellStationInfo> sellStations = new ArrayList<SellStationInfo>();
			for(SellStationInfo info : sellStationsData){						
				String SellStaName = info.getSELLSTATIONNAMESHORT();
				String Station_Name = info.getSELLSTATIONNAME();
				// Items missing either name are skipped so the prefix test cannot hit a null.
				if(SellStaName==null || Station_Name==null)
				{
					continue;
				}
				text = text.toLowerCase(Locale.getDefault());
				// regionMatches returns false when the query is longer than the name, so a
				// six-letter query never matches a four-letter name.
				if(SellStaName.regionMatches(0, text, 0, text.length())||
						Station_Name.regionMatches(0, text, 0, text.length())){
					sellStations.add(info);
				}			
			}
			// If nothing matches, the hint replaces the list; otherwise the adapter shows only the
			// matches.
			if(sellStations.size() > 0){
				hintTextView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				sellStationAdapter.setData(sellStations);
			}else{
				hintTextView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}else if(stationType.equals("end_region")){
			ArrayList<EndRegionInfo> endRegions = new ArrayList<EndRegionInfo>();
			for(EndRegionInfo info : endRegionData){
				String normalName = info.getareaNamePy();
				String stationName = info.getareaName();
				if(normalName==null || stationName==null)
				{
					continue;
				}
				text = text.toLowerCase(Locale.getDefault());
				if(normalName.regionMatches(0, text, 0, text.length())||
						stationName.regionMatches(0, text, 0, text.length())){
					endRegions.add(info);
				}			
			}
			if(endRegions.size() > 0){
				hintTextView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				endRegionAdapter.setData(endRegions);
			}else{
				hintTextView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}else if(stationType.equals("end_stations")){
			ArrayList<EndStationInfo> endStations = new ArrayList<EndStationInfo>();
			for(EndStationInfo info : endStationData){							
				String NamePy = info.getNAMEPY();
				String Name = info.getNAME();
				if(NamePy==null || Name==null)
				{
					continue;
				}
				text = text.toLowerCase(Locale.getDefault());
				if(NamePy.regionMatches(0, text, 0, text.length())||
						Name.regionMatches(0, text, 0, text.length())){
					endStations.add(info);
				}			
			}
			if(endStations.size() > 0){
				hintTextView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				endStationAdapter.setData(endStations);
			}else{
				hintTextView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}		
	}
	
	/**
	 * Never triggered, because the list allows pulling only from the end.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request, so the loader asks for the next page; a
		// failed request lowers it again.
		pageIndex ++ ;
		if(stationType.equals("sell_stations")){
			loadSellStationsData();
		}else if(stationType.equals("end_region")){
			loadEndRegionData();    
		}else if(stationType.equals("end_stations")){
			loadEndStationsData();    
		}
		
	}

}
