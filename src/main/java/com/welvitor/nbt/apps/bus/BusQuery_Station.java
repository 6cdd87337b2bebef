/*
 * Fragment for searching bus stations by name and for reopening recently used stations. Pressing
 * the query button puts the typed text into a shared request task and sends it. The handler parses
 * the reply into mData, which the station list view shows, and a tap on a result or on a history
 * entry opens BusQuery_LineActivity with the station name. Clearing the text switches back to the
 * history grid. History is loaded from the database on resume and deleted there, kept in memory
 * while the fragment is visible, and handed back on pause.
 */
package com.welvitor.nbt.apps.bus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.view.BusQuery_HistoryView;
import com.welvitor.nbt.apps.bus.view.BusQuery_QueryStationList;
import com.welvitor.nbt.apps.bus.view.NameSourceModel;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.data.sql.BusStationQueryOperator;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按车站查询
 */
public class BusQuery_Station extends Fragment implements IRule {

	private BusQuery_HistoryView mHotView;
	private Button mQueryButton;
	private EditTextBlueWithDel mEdit;
	private BusQuery_QueryStationList mQueryStationList;
	private LinearLayout mQueryArea;
	private ProgressDialog progressDialog;

	/**
	 * Database access for the station history, taken in onAttach.
	 */
	private BusStationQueryOperator mSationOperator;

	private ArrayList<String> mItems;
	private RequestTask task;
	/**
	 * Result rows from the last search. The same list is handed to the station list view, and the
	 * handler refreshes the view after each change.
	 */
	private ArrayList<JSONObject> mData;
	private ArrayList<NameSourceModel> mHistory;
	private ArrayList<NameSourceModel> mNameData;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mData = new ArrayList<JSONObject>();
		mSationOperator = DatabaseBox.getInstance()
				.getBusStationQueryOperator();

		// Built once with an empty keyword. setVisiable swaps its parameters for each search and
		// resubmits the same object.
		task = new RequestTask.RequestTaskBuilder(
				Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
				.httpRequest(
						ProtocolSpliceMaster.getInstance()
								.spliceGetDetailStationList("")).build();

		progressDialog = Window.progressDialog(activity,
				getString(R.string.dialog_title),
				getString(R.string.progress_info));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.busquery_line_layout, null);
		mEdit = (EditTextBlueWithDel) view.findViewById(R.id.busquery_line_edit);
		mEdit.setHint(this.getResources().getString(R.string.busquery_station_hint));
		mQueryButton = (Button) view.findViewById(R.id.busquery_line_button);
		mQueryArea = (LinearLayout) view.findViewById(R.id.busquery_queryarea);

		// Set here and cleared in onDestroyView, so each new view of the fragment binds the
		// listener again.
		task.setTaskListener(taskListener);
		mHotView = new BusQuery_HistoryView(getActivity());
		mQueryStationList = new BusQuery_QueryStationList(getActivity());
		mQueryArea.addView(mHotView.initView());
		mQueryArea.addView(mQueryStationList.initView());
		mQueryStationList.setStationListData(mData, stationItemClickListener);

		mQueryButton.setOnClickListener(clickListener);
		mEdit.addTextChangedListener(watcher);
		// With empty text this only shows the history grid; with text it also starts a search.
		setVisiable();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Reloads history from the database on each resume before handing it to the grid, since
		// onPause hands it back.
		initDataSet();
		mHotView.setHotGridData(mHistory, itemClickListener,
				getString(R.string.busquery_history_stations));
		super.onResume();
	}

	@Override
	public void onPause() {
		// mHistory holds what initDataSet loaded plus any reordering from getResult. initDataSet
		// called deleteHistoryCity after loading, and this call hands the in-memory list back to
		// the operator.
		mSationOperator.updateHistoryCity(mHistory);
		super.onPause();
	}
	

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void initContent() {
	}

	@Override
    public void initView() {
	    
    }

	@Override
	public void initDataSet() {
		// The load must come before deleteHistoryCity. A null result becomes an empty list, so
		// getResult and the click handlers can use mHistory without null checks.
		mHistory = mSationOperator.queryHistoryCity();
		mNameData = new ArrayList<NameSourceModel>();
		if(mHistory != null) {
			mNameData.addAll(mHistory);
		}else {
			mHistory = new ArrayList<NameSourceModel>();
		}
		mSationOperator.deleteHistoryCity();
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initHandler() {
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Setting non-empty text here starts no search, because the watcher reacts only when
			// the text becomes empty.
			String name = mHistory.get(position).getName().toString();
			mEdit.setText(name);

			Bundle bundle = new Bundle();
			NameSourceModel n = new NameSourceModel();
			n.setName(name);
			// Moves the tapped station to the front of the history before opening the line screen.
			getResult(n);
			bundle.putString("stationname", name);
			Intent intent = new Intent(getActivity(),
					BusQuery_LineActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	private AdapterView.OnItemClickListener stationItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			try {
				// If the row lacks STATION_NAME, the history is left untouched and the line screen
				// still starts, with no stationname in its extras.
				String name = mData.get(position).getString("STATION_NAME");
				NameSourceModel n = new NameSourceModel();
				n.setName(name);
				getResult(n);
				bundle.putString("stationname", name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(getActivity(),
					BusQuery_LineActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The button only re-runs setVisiable; with empty text no search is sent.
			LogUtils.e("BusLine", mEdit.getEditTextString());
			setVisiable();
		}
	};

	/**
	 * Chooses the panel by the edit text. Empty text shows the history and hides the result list;
	 * non-empty text shows the results and submits a search for the current text.
	 */
	private void setVisiable() {
		if ("".equals(mEdit.getEditTextString())) {
			mQueryStationList.setStationQueryLayoutVisibility(false);
			mHotView.setHotLayoutVisibility(true);
		} else {
			mHotView.setHotLayoutVisibility(false);
			mQueryStationList.setStationQueryLayoutVisibility(true);
			task.setParamList(ProtocolSpliceMaster.getInstance()
					.spliceGetDetailStationList(mEdit.getEditTextString()));
			sendRequest();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onDestroy() {
		LogUtils.e("TrafficEye_News", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if (task != null) {
			task.setTaskListener(null);
		}
		LogUtils.e("TrafficEye_News", "onDestroyView");
		super.onDestroyView();
	}

	private void sendRequest() {
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}

	// moves the station to the front of the history, keeping at most 10 entries
	private void getResult(NameSourceModel model) {
		// After the loop, i is the index of the match, or the list size when there is none.
		boolean flag = false;
		int i = 0;
		for (i=0; i<mHistory.size(); i++) {
			if (mHistory.get(i).getName().equals(model.getName())) {
				flag = true;
				break;
			}
		}
		// Example: history [A, B, C] with B selected gives [B, A, C]. A full list of ten plus a
		// new name drops the tenth entry and inserts the new one at the front, staying at ten.
		if (mHistory.size() < 10 ) {
			if (flag) {
				mHistory.remove(i);
				mHistory.add(0, model);
			} else {
				mHistory.add(0, model);
			}
		} else {
			if (flag) {
				mHistory.remove(i);
				mHistory.add(0, model);
			} else {
				mHistory.remove(9);
				mHistory.add(0, model);
			}
		}
	}

	/**
	 * Bound to the search task: start shows the progress dialog, a reply goes to handler case 0,
	 * and an error only hides the dialog.
	 */
	TaskListener taskListener = new TaskListener() {

		public void onTaskStart() {
			handler.sendEmptyMessage(9900);
		}

		public void onResponse(String responseData) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = responseData;
			handler.sendMessage(msg);
		}

		public void onTaskError(String msg) {
			handler.sendEmptyMessage(9901);
		}

		public void onSmallImageCreated(String fileName, String filePath) {
		}

		public void onSmallBitmapDownload(Bitmap bitmap) {
		}

		public void onProgressUpdate(int progress, int contentLength) {

		}

		public void onFileDownloaded(String fileName, String filePath) {

		}

		public void onBitmapDownloaded(Bitmap bitmap) {
		}
	};

	TaskListener taskListener2 = new TaskListener() {

		public void onTaskStart() {
			handler.sendEmptyMessage(9900);
		}

		public void onResponse(String responseData) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = responseData;
			handler.sendMessage(msg);
		}

		public void onTaskError(String msg) {
			handler.sendEmptyMessage(9901);
		}

		public void onSmallImageCreated(String fileName, String filePath) {
		}

		public void onSmallBitmapDownload(Bitmap bitmap) {
		}

		public void onProgressUpdate(int progress, int contentLength) {

		}

		public void onFileDownloaded(String fileName, String filePath) {

		}

		public void onBitmapDownloaded(Bitmap bitmap) {
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				JSONArray array = ProtocolSplitMaster.getInstance()
						.splitGetDetailStationList((String) msg.obj);
				// Clearing and refreshing before the loop empties the list view even if parsing
				// then fails. A JSONException keeps the rows added so far, and a null parse result
				// leaves an empty list.
				if (array != null) {
					mData.clear();
					mQueryStationList.refresh(mData);
					try {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							mData.add(obj);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mQueryStationList.refresh(mData);
				} else {
					mData.clear();
					mQueryStationList.refresh(mData);
				}
				// Every case-0 path ends by hiding the progress dialog.
				handler.sendEmptyMessage(9901);
				break;
			case 1:
				JSONArray array2 = ProtocolSplitMaster.getInstance()
						.splitStationList((String) msg.obj);
				String name = mEdit.getEditTextString();
				String id = null;
				if (array2 != null) {
					try {
						for (int i = 0; i < array2.length(); i++) {
							JSONObject obj = array2.getJSONObject(i);
							String str = obj.getString("STATION_NAME")
									.toString();
							if (str.substring(0, str.length() - 1).equals(name)) {
								id = obj.getString("STATION_ID");
							}
						}
					} catch (JSONException e) {
						id = null;
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(9901);
				if (id != null) {
					Bundle bundle = new Bundle();
					NameSourceModel n = new NameSourceModel();
					n.setName(name);
					getResult(n);
					bundle.putString("stationname", name + "0");
					bundle.putString("stationid", id);
					Intent intent = new Intent(getActivity(),
							BusQuery_LineActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case 9900:
				progressDialog.show();
				break;

			// The isShowing check lets 9901 arrive harmlessly when no dialog is up.
			case 9901:
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				break;

			default:
				break;

			}
			super.handleMessage(msg);
		}
	};

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// Only an emptied field acts, switching back to the history; typed text waits for the
			// query button.
			if (s.length() == 0) {
				setVisiable();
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

	@Override
	public void initView(View view) {
		
	}
}
