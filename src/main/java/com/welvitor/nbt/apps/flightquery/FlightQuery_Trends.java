/*
 * Shows a list of departing or arriving flights, fetched from a remote service and optionally
 * filtered by city. onAttach builds the request task, the empty list data and a city drop-down
 * dialog, and onCreateView wires the views and sends the first request. Later requests go through
 * query, which rebuilds the request from the departure/arrival toggle and the chosen city.
 * Responses reach the handler through taskListener; the handler refills groupData and childData in
 * place and shows or hides the progress dialog around each request.
 */
package com.welvitor.nbt.apps.flightquery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.MyDialog;
import com.welvitor.nbt.apps.flightquery.list.ExAdapter;
import com.welvitor.nbt.apps.flightquery.obj.FlightInfo;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.MyChoose;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightQuery_Trends extends Fragment implements IRule {

	private View dialogView;
	/**
	 * True means departures, false means arrivals; it picks which JSON fields fill each FlightInfo
	 * and which flag query sends.
	 */
	private boolean isOut;
	/**
	 * Stays true until a response yields at least one parsed row, so onCreateView sends the
	 * automatic request again if every earlier response was empty.
	 */
	private boolean isFirstLoad;
	/**
	 * Map keys shared with ExAdapter; each group or child map holds its FlightInfo under one of
	 * these keys.
	 */
	private String GROUP_TAG = "g_t";
	private String CHILD_TAG = "c_t";

	private ProgressDialog progressDialog;

	private TextView time; // 刷新时间
	private TextView count; // 航班数目
	private TextView station; // 始发/终点

	private TextView mQueryText;
	private MyChoose mChoose;
	private ListView dropListView;

	public ArrayList<String> localData;
	private ArrayAdapter<String> arrayAdapter;

	private ExAdapter adapter;
	private ExpandableListView meListView;
	/**
	 * Both lists are handed to the adapter in onAttach and are only cleared and refilled, never
	 * replaced, so the adapter keeps seeing the current data.
	 */
	private ArrayList<HashMap<String, FlightInfo>> groupData;
	private ArrayList<ArrayList<HashMap<String, FlightInfo>>> childData;
	private RequestTask task;
	private MyDialog mDialog = null;

	/**
	 * Message codes: 0 carries a raw response string, 9900 shows the progress dialog, 9901 hides
	 * it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				JSONArray array = ProtocolSplitMaster.getInstance()
						.splitAirOutandInInfo((String) msg.obj);
				if (array != null) {
					groupData.clear();
					childData.clear();
					HashMap<String, FlightInfo> curGroupMap = null;
					HashMap<String, FlightInfo> curChildMap = null;

					// The count uses the array length, so rows skipped by a JSONException below
					// are still counted.
					count.setText("共" + array.length() + "趟");

					for (int i = 0; i < array.length(); i++) {
						try {
							JSONObject obj = array.getJSONObject(i);

							if (i == 0) {
								time.setText(obj.getString("SEARCH_TIME"));// 刷新时间
							}

							FlightInfo temp = new FlightInfo();
							temp.setName(obj.getString("FLIGHT_CODE"));// 航班名称
							temp.setOwner(obj.getString("AIRLINE_NAME"));// 所属公司
							if (isOut) {
								temp.setStart(obj.getString("DEPART_CITY"));// 始发
								temp.setPlantoback(obj
										.getString("PLAN_ARRIVE_TIME"));// 计划
							} else {
								temp.setStart(obj.getString("ARRIVE_CITY"));// 终点
								temp.setPlantoback(obj
										.getString("PLAN_DEPART_TIME"));// 计划
							}
							temp.setPredicttoback(obj
									.getString("PREDICT_ARRIVE_TIME"));// 预计
							temp.setComment(obj.getString("COMMENTS"));// 备注
							temp.setReason(obj.getString("REASONS"));// 理由
							temp.setHalfway(obj.getString("STOP_CITY"));// 经停
							temp.setmState(obj.getString("FLIGHT_STATUS"));// 状态
							// Each flight becomes one group and one child list holding exactly one
							// entry, keeping groupData and childData index-aligned; the group and
							// child maps share the same FlightInfo object, so setOut below is seen
							// through both.
							addGroupPoint(groupData, curGroupMap, GROUP_TAG,
									temp);

							temp.setOut(isOut);
							ArrayList<HashMap<String, FlightInfo>> children = new ArrayList<HashMap<String, FlightInfo>>();
							addChildPoint(children, curChildMap, CHILD_TAG,
									temp);
							childData.add(children);
							if (isFirstLoad) {
								isFirstLoad = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					groupData.clear();
					childData.clear();
					count.setText("共0趟");
					adapter.notifyDataSetChanged();
				}
				// Sent on both branches, so the progress dialog closes whether or not the response
				// parsed.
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
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Only onTaskStart, onResponse and onTaskError act; each forwards to the handler so the views
	 * change on the handler's thread.
	 */
	TaskListener taskListener = new TaskListener() {
		@Override
		public void onTaskStart() {
			handler.sendEmptyMessage(9900);
		}

		@Override
		public void onProgressUpdate(int bytesForUnzip, int bytesForProcess) {

		}

		@Override
		public void onBitmapDownloaded(Bitmap nullBitmap) {
		}

		@Override
		public void onSmallBitmapDownload(Bitmap nullBitmap) {
		}

		@Override
		public void onSmallImageCreated(String localPath,
				String smallImageLocalPath) {
		}

		@Override
		public void onFileDownloaded(String fileID, String localPath) {
		}

		@Override
		public void onResponse(String response) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);
		}

		@Override
		public void onTaskError(String errorMessage) {
			handler.sendEmptyMessage(9901);
		}
	};

	/**
	 * Each toggle side sets isOut before calling query, since query reads isOut to choose its
	 * flag.
	 */
	MyChoose.IOnCheckedChange onCheckChange = new MyChoose.IOnCheckedChange() {

		@Override
		public void rightOnClick(int id) {// 即将到达
			isOut = false;
			query();
			station.setText(getResources().getString(R.string.flightqueryinfo_end));
		}

		@Override
		public void leftOnClick(int id) {// 即将出发
			isOut = true;
			query();
			station.setText(getResources().getString(R.string.flightqueryinfo_start));
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		progressDialog = Window.progressDialog(activity,
				getString(R.string.dialog_title),
				getString(R.string.progress_info));
		// The first request asks for departures with flag "0", matching isOut being set to true
		// below.
		task = new RequestTask.RequestTaskBuilder(
				Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(
				ProtocolSpliceMaster.getInstance().spliceAirOutCommand("0"))
				.build();
		isOut = true;
		isFirstLoad = true;

		childData = new ArrayList<ArrayList<HashMap<String, FlightInfo>>>();
		groupData = new ArrayList<HashMap<String, FlightInfo>>();
		adapter = new ExAdapter(getActivity(), groupData, childData, GROUP_TAG,
				CHILD_TAG);

		localData = DatabaseBox.getInstance().getFilterOperator()
				.queryFilterCity();
		// Inserting the all-cities entry at index 0 shifts every city from the database down by
		// one position in localData.
		localData.add(0, activity.getResources().getString(R.string.flightquery_fliter_city_all));
		mDialog = new MyDialog(getActivity(), R.style.MyDialogStyleTop,
				R.layout.drop_list_layout);
		mDialog.show();
		((TextView)mDialog.findViewById(R.id.drop_list_title)).setText(R.string.title7);
		dropListView = (ListView) mDialog.findViewById(R.id.drop_list_view);
		arrayAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.fliter_list_item, localData);
		dropListView.setAdapter(arrayAdapter);
		mDialog.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.flightquery_trends_layout, null);
		meListView = (ExpandableListView) view
				.findViewById(R.id.expandableListView);
		time = (TextView) view.findViewById(R.id.flight_trends_time);
		count = (TextView) view.findViewById(R.id.flight_trends_count);
		station = (TextView) view.findViewById(R.id.flight_trends_station);

		mQueryText = (TextView) view.findViewById(R.id.flight_trends_spinner);
		mChoose = (MyChoose) view.findViewById(R.id.radio);
		mQueryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.show();
			}
		});
		// Picking a row copies its text into mQueryText, which query then reads as the city
		// filter.
		dropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				mQueryText.setText(localData.get(position));
				mDialog.dismiss();
				query();
			}
		});
		if (isFirstLoad) {
			sendRequest();
		}

		// Attached after sendRequest, which has already set the same listener.
		task.setTaskListener(taskListener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initContent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Detaching the listener on view teardown stops later callbacks from reaching the handler;
		// sendRequest reattaches it.
		if (task != null) {
			task.setTaskListener(null);
		}

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initView() {
		
	}
	
	@Override
	public void initDataSet() {

	}

	@Override
	public void initHandler() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onStop() {
		// Unlike onDestroyView, this does not check task for null.
		task.setTaskListener(null);
		super.onStop();
	}

	@Override
	public void initContent() {
		meListView.setAdapter(adapter);
		meListView.setGroupIndicator(null);
		meListView.setDivider(null);
		// Expanding one group collapses every other expanded group, so at most one flight is open
		// at a time.
		meListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							if (i != groupPosition) {
								if (meListView.isGroupExpanded(i)) {
									meListView.collapseGroup(i);
								}
							}
						}
					}
				});

		mChoose.setOnClick(onCheckChange, 0);
	}

	private void sendRequest() {
		// onStop detaches the listener, so it is attached again for every request.
		task.setTaskListener(taskListener);
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The map argument is replaced with a new map on every call, so each flight gets its own map;
	 * groupTag keys it.
	 */
	private void addGroupPoint(ArrayList<HashMap<String, FlightInfo>> groupData,
			HashMap<String, FlightInfo> curGroupMap, String groupTag,
			FlightInfo flightInfo) {
		curGroupMap = new HashMap<String, FlightInfo>();
		curGroupMap.put(groupTag, flightInfo);
		groupData.add(curGroupMap);
	}

	private void addChildPoint(
			ArrayList<HashMap<String, FlightInfo>> children,
			HashMap<String, FlightInfo> curChildMap, String childTag,
			FlightInfo flightInfo) {
		curChildMap = new HashMap<String, FlightInfo>();
		curChildMap.put(childTag, flightInfo);
		children.add(curChildMap);
	}

	/**
	 * Builds the filtered request from the current city text and direction, then sends it on the
	 * same task object. For example, with isOut true and the text "全部城市", mCityName becomes "" and
	 * flag "0".
	 */
	private void query() {
		String mCityName = mQueryText.getText().toString();

		// Empty text and the all-cities label both mean no city filter.
		if ("".equals(mCityName) || "全部城市".equals(mCityName)) {
			mCityName = "";
		}

		String flag;
		if (isOut) {
			flag = "0";
		} else {
			flag = "1";
		}

		// Replaces the task's parameters, so every request after the first carries the city filter
		// and flag instead of the command built in onAttach.
		task.setParamList(ProtocolSpliceMaster.getInstance()
				.spliceAirInOutWithFilterCommand(mCityName, flag));

		sendRequest();
	}

}
