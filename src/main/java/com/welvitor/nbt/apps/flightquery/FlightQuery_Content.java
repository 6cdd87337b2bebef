/*
 * An activity that lists the flights between two cities for one day and lets the user switch the
 * day from a horizontal strip. onCreate reads the city names, codes and dates from the intent
 * extras, builds one RequestTask and sends it. A day tap swaps the task's parameters and sends it
 * again. The taskListener callbacks only post messages to handler. The handler parses the JSON
 * into mData, which backs the flight list adapter, writes the flight count and opens or closes the
 * progress dialog. onStop detaches the listener and sendRequest attaches it again.
 */
package com.welvitor.nbt.apps.flightquery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.flightquery.list.FlightQueryInfoAdapter;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.daychoose.DayChooseAdapter;
import com.welvitor.nbt.daychoose.DayInfo;
import com.welvitor.nbt.obj.FlightQueryScheduleInfo;
import com.welvitor.nbt.obj.FlightQueryScheduleInfoResult;

import java.util.ArrayList;

public class FlightQuery_Content extends BaseActivity implements IRule {

	private TextView btn_back;
	private TextView tv_title;
	private TextView tv_flightCount;
	private TextView noInfos;
	private ListView lv_showInfos;
	private HorizontalListView dataListView;
	private ProgressDialog progressDialog;

	/**
	 * Backing list of mAdapter; sendRequest and the handler clear and refill this same object in
	 * place, so the adapter only needs notifyDataSetChanged after each change.
	 */
	private ArrayList<FlightQueryScheduleInfo> mData;
	private FlightQueryInfoAdapter mAdapter;
	private DayChooseAdapter mDAdapter;

	/**
	 * Built once in onCreate and reused for every day; a day tap only replaces its parameter list
	 * before resending.
	 */
	private RequestTask task;
	/**
	 * Number of days handed to DayChooseAdapter together with the current and selected dates.
	 */
	private int preSellDays = 15;

	private String mDepartCityCode;
	private String mArrivalCityCode;

	private String mDepartCity;
	private String mArrivalCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
	    initView();
	    initEvent();
	    
	    // These keys must match the ones the search form writes. Without extras, no task, list
	    // adapter or day adapter is set up and the route title stays empty.
	    Bundle bundle = getIntent().getExtras();
	    if (bundle != null) {
	    	  mDepartCity = bundle.getString("departcity");
	        mArrivalCity = bundle.getString("arrivalcity");
	        mDepartCityCode = bundle.getString("departcode");
	        mArrivalCityCode = bundle.getString("arrivalcode");
	        String selectedDate = bundle.getString("selected_date");
	        String nowDate = bundle.getString("now_date");
	        
	        tv_title.setText(mDepartCity + "-" + mArrivalCity);

	        // The first query takes only the first 10 characters of selected_date as the day;
	        // later queries use the tapped day's getDay_reality() value instead.
	        task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
	        				.httpRequest(
	        						ProtocolSpliceMaster.getInstance().spliceAirInfoCommand(mDepartCityCode, mArrivalCityCode, selectedDate.substring(0,10)))
	        				.build();

	        task.setTaskListener(taskListener);

	        sendRequest();

	        lv_showInfos.setAdapter(mAdapter);
	        
	        
	        mDAdapter = new DayChooseAdapter(this, preSellDays, nowDate, selectedDate);
	        dataListView.setAdapter(mDAdapter);
	        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                // The highlight moves before the request goes out, so the strip shows the new
	                // day while its results load.
	                mDAdapter.setSelectItem(position);  
	                mDAdapter.notifyDataSetChanged();
	                DayInfo temp = (DayInfo) parent.getAdapter().getItem(position);
	                task.setParamList(ProtocolSpliceMaster.getInstance().spliceAirInfoCommand(mDepartCityCode, mArrivalCityCode, temp.getDay_reality()));
	                sendRequest();
	            }
	        });
	    }
	    
        // If onCreate got no extras, mDAdapter is still null here and the posted runnable does
        // nothing.
        dataListView.clearFocus();  
        // Scroll the day strip so the selected day is visible (at most 5 items from the end)
        dataListView.post(new Runnable() {  

            @Override  
            public void run() { 
                if (mDAdapter == null) {
                    return;
                }
                // The first item's measured width is used as the width of every day cell. Example
                // with 15 days: if item 3 is selected, 15 - 3 = 12 > 5, so the strip scrolls 3
                // widths. If item 12 is selected, 15 - 12 = 3, so it scrolls (15 - 5) = 10 widths
                // instead.
                View listItem = mDAdapter.getView(0, null, dataListView);  
                listItem.measure(0, 0);
                int singlewidth = listItem.getMeasuredWidth();  
                if(mDAdapter.getCount() - mDAdapter.getSelectItem() > 5) {
                    dataListView.scrollTo(mDAdapter.getSelectItem() * singlewidth);
                    dataListView.invalidate();  
                } else {
                    dataListView.scrollTo((mDAdapter.getCount() - 5) * singlewidth); 
                    dataListView.invalidate();
                }
            }  
        });
	}
	
	@Override
	public void initContent() {
		setContentView(R.layout.flightquery_content_layout);
		
		progressDialog = Window.progressDialog(FlightQuery_Content.this,
				getString(R.string.dialog_title), getString(R.string.progress_info));

		mData = new ArrayList<FlightQueryScheduleInfo>();
    	mAdapter = new FlightQueryInfoAdapter(this, mData);
	}

	@Override
	public void initView() {
		btn_back = (TextView) findViewById(R.id.app_left_textview);
		((TextView)findViewById(R.id.app_title_textview)).setText(getString(R.string.flightquery_list));
		
		tv_title = (TextView) findViewById(R.id.flightquery_tv_fromandto);
		tv_flightCount = (TextView) findViewById(R.id.flightquery_tv_count);
		tv_flightCount.setText(getString(R.string.flightquery_total));

		lv_showInfos = (ListView) findViewById(R.id.flightquery_content_list);
		dataListView = (HorizontalListView) findViewById(R.id.flightquery_content_data_list);
	}
	
	@Override
	public void initDataSet() {}
	
	@Override
	public void initEvent() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens FlightQueryActivity explicitly and finishes this screen, rather than only
				// popping back to the previous one.
				startActivity(new Intent(FlightQuery_Content.this, FlightQueryActivity.class));
				finish();
			}
		});
	}
	
	@Override
	protected void onStop() {
		// Detaching the listener keeps responses that finish after the stop from posting to the
		// handler.
		if(task != null)
        	task.setTaskListener(null);
		super.onStop();
	}
	
	@Override
	public void initHandler() {}
	
	/**
	 * All view and list changes happen here, because the listener callbacks only post messages.
	 * 0x000 carries the raw JSON response, 9900 shows the progress dialog and 9901 hides it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x000:
				FlightQueryScheduleInfoResult data = (FlightQueryScheduleInfoResult) JsonUtil.jsonToBean((String) msg.obj, FlightQueryScheduleInfoResult.class);
		        if (data != null) {
		        	if(data.getDATA_LIST() != null)
		        	{
		        		mData.clear();
		        		mAdapter.notifyDataSetChanged();
		        		// The {0} placeholder in the total string is replaced with the list size;
		        		// for example, 7 flights puts "7" where "{0}" stood.
		        		tv_flightCount.setText(getString(R.string.flightquery_total).replaceAll("\\{0\\}", "" + data.getDATA_LIST().size()));
		        		mData.addAll(data.getDATA_LIST());
		        	}
		        	// When DATA_LIST is null, the list stays as sendRequest left it, which is
		        	// empty.
		        	mAdapter.notifyDataSetChanged();
		        }else {
		        	tv_flightCount.setText(getString(R.string.flightquery_total));
		        	mData.clear();
		        	mAdapter.notifyDataSetChanged();
		        }
		        // Every parsed response, with or without data, ends by posting 9901 to close the
		        // dialog.
		        handler.sendEmptyMessage(9901);
				break;	
			case 9900:
				progressDialog.show();
				break;
			case 9901:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Empties the list and shows the searching text, which stays until the response handler writes
	 * the flight count.
	 */
	private void sendRequest() {
		mData.clear();
		mAdapter.notifyDataSetChanged();
		tv_flightCount.setText(getString(R.string.train_searching));
		// onStop detaches the listener, so it is attached again for every request.
		task.setTaskListener(taskListener);
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}

	TaskListener taskListener = new TaskListener() {

		@Override
		public void onTaskStart() {
			handler.sendEmptyMessage(9900);
		}
		@Override
		public void onProgressUpdate(int completedSize, int totalSize) {}
		@Override
		public void onBitmapDownloaded(Bitmap bitmap){}
		@Override
		public void onSmallBitmapDownload(Bitmap bitmap){}
		@Override
		public void onSmallImageCreated(String fileName, String imagePath) {}
		@Override
		public void onFileDownloaded(String filePath, String savedPath) {}
		// The raw response string travels in msg.obj and is parsed only in the handler's 0x000
		// case.
		@Override
		public void onResponse(String data) {
			Message msg = new Message();
			msg.what = 0x000;
			msg.obj = data;
			handler.sendMessage(msg);
		}
		@Override
		public void onTaskError(String errContent){
			// An error only closes the dialog. The list stays empty and the count keeps the
			// searching text set by sendRequest.
			handler.sendEmptyMessage(9901);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initView(View view) {
		
	}
}
