/*
 * A fragment that collects a flight search: departure city, arrival city and date. Tapping either
 * city row opens the city list for a result, and onActivityResult stores the returned name and
 * code and records which side was set. The date row opens a DateDialog that writes into tv_time.
 * Search checks that all three texts are filled, then starts FlightQuery_Content with the names,
 * codes, date and today's date. A RequestTask built in onAttach reports through taskListener to
 * handler, which fills one city side from the first returned entry.
 */
package com.welvitor.nbt.apps.flightquery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.flightquery.city.FlightQuery_CityList;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.apps.view.date.DateDialog;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightQuery_Time extends Fragment implements IRule {

	private Button btn_search;
	private TextView tv_from;
	private TextView tv_to;
	private TextView tv_time;
	private LinearLayout ll_from;
	private LinearLayout ll_to;

	/**
	 * Passed as request codes to startActivityForResult, so onActivityResult can tell which row
	 * opened the city list.
	 */
	private final int mResultCode_From = 0x001;
	private final int mResultCode_To = 0x002;

	private ProgressDialog progressDialog;
	private DateDialog dd;
	private RequestTask task;

	/**
	 * Preset departure code, used until a departure city is picked. The arrival code has no preset
	 * and stays null until a city is picked.
	 */
	private String departCityCode = "NGB";
	private String arrivalCityCode = null;
	/**
	 * Records which side was last set from the city list; the handler uses it to decide whether a
	 * looked-up city fills departure or arrival.
	 */
	private boolean isDepart = true;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		progressDialog = Window.progressDialog(activity,
				getString(R.string.dialog_title),
				getString(R.string.progress_info));

		// Built on every attach with a fixed city argument; the listener routes its response to
		// the handler's 0x000 case.
		task = new RequestTask.RequestTaskBuilder(
				Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
				.httpRequest(
						ProtocolSpliceMaster.getInstance()
								.spliceAirPlanCommand("宁波")).build();

		task.setTaskListener(taskListener);

		LogUtils.e("TrafficEye_News", "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = (View) inflater.inflate(R.layout.flightquery_time_layout,
				container, false);
		tv_from = (TextView) v.findViewById(R.id.flightquery_time_tv1);
		tv_to = (TextView) v.findViewById(R.id.flightquery_time_tv2);
		tv_time = (TextView) v.findViewById(R.id.flightquery_time_tv3);
		btn_search = (Button) v.findViewById(R.id.flightquery_time_search);

		ll_from = (LinearLayout) v.findViewById(R.id.ll_from);
		ll_to = (LinearLayout) v.findViewById(R.id.ll_to);

		initEvent();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initContent() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initDataSet() {
	}

	@Override
	public void initEvent() {
		// The dialog writes the chosen date straight into tv_time, which the search button reads
		// later.
		dd = new DateDialog(getActivity(), tv_time);

		ll_from.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FlightQuery_CityList.class);
				startActivityForResult(intent, mResultCode_From);

			}
		});

		ll_to.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FlightQuery_CityList.class);
				startActivityForResult(intent, mResultCode_To);
			}
		});

		tv_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dd.createDatePopupDialog(tv_time.getText().toString());
			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String from = tv_from.getText().toString();
				String time = tv_time.getText().toString();
				String to = tv_to.getText().toString();
				// Validation looks only at the three displayed texts, not at the stored codes.
				if (isDataOk(from, to, time)) {
					Bundle bundle = new Bundle();
					bundle.putString("departcity",
							from);
					bundle.putString(
							"arrivalcity", to);
					
					bundle.putString(
							"departcode",
							departCityCode);
					bundle.putString(
							"arrivalcode",
							arrivalCityCode);
					// Only the first 10 characters of the date text are passed, and
					// FlightQuery_Content cuts selected_date to 10 characters again for its first
					// query. All bundle keys must match the ones FlightQuery_Content reads in
					// onCreate.
					bundle.putString(
							"selected_date",
							tv_time.getText().toString().substring(0, 10));
					bundle.putString(
							"now_date",
							dd.getNowDate());
					
					Intent i = new Intent(getActivity(),
							FlightQuery_Content.class);
					i.putExtras(bundle);
					startActivity(i);
				}
			}
		});
	}
	
	@Override
	public void initHandler() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or a missing intent leaves the previously shown city and code
		// unchanged.
		if (requestCode == mResultCode_From) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					tv_from.setText(data.getStringExtra("city_name"));
					departCityCode = data.getStringExtra("city_code");
					isDepart = true;
				}
			}

		} else if (requestCode == mResultCode_To) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					tv_to.setText(data.getStringExtra("city_name"));
					arrivalCityCode = data.getStringExtra("city_code");
					isDepart = false;
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		// Detaching the listener keeps a response that finishes after the view is gone from
		// reaching the handler, which touches those views.
		if(task != null)
        	task.setTaskListener(null);
		super.onDestroyView();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x000:
				// Only the first array entry is used: CODE_NAME becomes the shown name and CODE
				// the stored code. A JSON error leaves both unchanged, and a null array shows a
				// toast instead. Every path posts 9901 to close the dialog.
				JSONArray array = ProtocolSplitMaster.getInstance().splitAirCityCode((String) msg.obj);
				if(array != null)
				{
					try {
						JSONObject obj = array.getJSONObject(0);
						String t = obj.getString("CODE_NAME");
						String c = obj.getString("CODE");
						if (isDepart) {
							tv_from.setText(t);
							departCityCode = c;
						}
						else {
							tv_to.setText(t);
							arrivalCityCode = c;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else
				{
					Toast.makeText(getActivity(), "抱歉，该城市无飞机场", Toast.LENGTH_SHORT).show();
				}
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

	private void sendRequest() {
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
		public void onBitmapDownloaded(Bitmap bitmap) {}
		@Override
		public void onSmallBitmapDownload(Bitmap bitmap) {}
		@Override
		public void onSmallImageCreated(String fileName, String imagePath) {}
		@Override
		public void onFileDownloaded(String filePath, String savedPath) {}
		@Override
		public void onResponse(String data) {
			Message msg = new Message();
			msg.what = 0x000;
			msg.obj = data;
			handler.sendMessage(msg);
			
		}
		@Override
		public void onTaskError(String errContent){
			handler.sendEmptyMessage(9901);
		}
	};

	/**
	 * Returns true only when all three strings are non-empty. Otherwise it shows a toast and
	 * returns false, so the caller needs no error message of its own.
	 */
	public  boolean isDataOk(String from,String to,String time) {
		boolean isOk = false;
		if(!"".equals(from) && !"".equals(to) &&!"".equals(time)) {
			isOk = true;
		}else {
			Toast.makeText(getActivity(), "查询条件不完整", Toast.LENGTH_SHORT).show();
		}
		
		
		return isOk;
	}

	@Override
	public void initView(View view) {
		
	}
}
