/*
 * Fragment for searching bus lines by keyword, with a recent-search grid and a result list sharing
 * one area, only one of them visible at a time. One RequestTask is built in onAttach and reused:
 * each search swaps its parameters and requeues it, and responses come back through taskListener
 * as messages to handler. Recent searches live in mHistory while the fragment is resumed: onResume
 * loads them from the database and clears the table, and onPause writes them back. Picking a line
 * in either view moves it to the front of mHistory and opens BusQuery_LiveBus.
 */
package com.welvitor.nbt.apps.bus;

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
import com.welvitor.nbt.apps.bus.view.BusQuery_QueryLineList;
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
import com.welvitor.nbt.data.sql.BusLineQueryOperator;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交查询-线路查询 页面
 */
public class BusQuery_Line extends Fragment implements IRule {

	private EditTextBlueWithDel mEdit;

	private Button mQueryButton;

	// 最近搜索
	private BusQuery_HistoryView mHotView;

	// 公交线路列表
	private BusQuery_QueryLineList mQueryLineList;

	/**
	 * Recent searches, newest first and kept to 10 entries by getResult; this list is also the
	 * data behind the history grid.
	 */
	private ArrayList<NameSourceModel> mHistory;

	private BusLineQueryOperator mLineOperator;

	// 存放近期搜索记录的临时List
	private ArrayList<NameSourceModel> mNameData;

	private LinearLayout mQueryArea;

	/**
	 * The same list instance is handed to mQueryLineList, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private ArrayList<JSONObject> mData;// 存放查询关键字对应的线路数据

	private ProgressDialog progressDialog;

	private RequestTask task;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mData = new ArrayList<JSONObject>();
		mLineOperator = DatabaseBox.getInstance().getBusLineQueryOperator();
		// The task is built with an empty keyword; setVisiable and the retry button set the real
		// parameters before each send.
		task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL).httpRequest(ProtocolSpliceMaster.getInstance().spliceGetDetailLineList("")).build();
		progressDialog = Window.progressDialog(activity, getString(R.string.dialog_title), getString(R.string.progress_info));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.busquery_line_layout, null);
		mEdit = (EditTextBlueWithDel) view.findViewById(R.id.busquery_line_edit);
		mEdit.setHint(getResources().getString(R.string.busquery_line_hint));
		mQueryButton = (Button) view.findViewById(R.id.busquery_line_button);

		mQueryArea = (LinearLayout) view.findViewById(R.id.busquery_queryarea);
		// The listener is attached here and removed again in onDestroyView, matching the lifetime
		// of the views the handler updates.
		task.setTaskListener(taskListener);
		mHotView = new BusQuery_HistoryView(getActivity());
		mQueryLineList = new BusQuery_QueryLineList(getActivity());
		mQueryArea.addView(mHotView.initView());
		mQueryArea.addView(mQueryLineList.initView());
		mQueryLineList.setLineListData(mData, lineitemClickListener);
		mQueryButton.setOnClickListener(clickListener);
		mEdit.addTextChangedListener(watcher);
		// On first creation the box is empty, so this shows the history area and sends no request.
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
		// History must be loaded before the grid is given mHistory, because initDataSet creates a
		// new list on every resume.
		initDataSet();
		mHotView.setHotGridData(mHistory, itemClickListener, getString(R.string.busquery_history_record));
		super.onResume();
	}

	@Override
	public void onPause() {
		// Writes the in-memory history back, because initDataSet emptied the table on resume.
		mLineOperator.updateHistoryCity(mHistory);
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initContent() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initDataSet() {
		// 1.先从数据库读出历史纪录
		mHistory = mLineOperator.queryHistoryCity();
		mNameData = new ArrayList<NameSourceModel>();
		if (mHistory != null) {
			mNameData.addAll(mHistory);
		} else {
			// 2.如果为空,则新建一个线性表
			mHistory = new ArrayList<NameSourceModel>();
		}
		// 3.删除表中的所有数据
		mLineOperator.deleteHistoryCity();
	}

	@Override
	public void initHandler() {

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				JSONArray jsonArray = null;
				if (msg.obj != null) {
					jsonArray = ProtocolSplitMaster.getInstance().splitGetDetailLineList((String) msg.obj);
				}
				if (jsonArray != null) {
					// Clearing and refreshing before the loop blanks the results at once, even if
					// parsing later fails partway through.
					mData.clear();
					mQueryLineList.refresh(mData);
					mQueryLineList.setTipVisibility(false);
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							mData.add(jsonObject);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mQueryLineList.refresh(mData);
				} else {
					// 没有匹配的公交线路
					mData.clear();
					mQueryLineList.refresh(mData);
					// A null parse result is treated as no matching line, so the tip is shown.
					mQueryLineList.setTipVisibility(true);
					Button mtemp = mQueryLineList.getRefreshButton();
					if (mtemp != null) {
						// setOnClickListener replaces any earlier listener, so repeated misses
						// leave one retry handler, which resends the current box text.
						mtemp.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mQueryLineList.setLineQueryLayoutVisibility(true);
								task.setParamList(ProtocolSpliceMaster.getInstance().spliceGetDetailLineList(mEdit.getEditTextString()));
								sendRequest();
							}
						});
					}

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
		};
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			LogUtils.e("BusLine", mEdit.getEditTextString());
			// The button does not read the text itself; setVisiable decides whether to show the
			// history or send a query.
			setVisiable();
		}
	};

	private void setVisiable() {
		// Only an exactly empty string counts as empty; a box holding spaces still sends a query.
		if ("".equals(mEdit.getEditTextString())) {
			mQueryLineList.setLineQueryLayoutVisibility(false);
			mHotView.setHotLayoutVisibility(true);
		} else {
			mHotView.setHotLayoutVisibility(false);
			mQueryLineList.setLineQueryLayoutVisibility(true);
			task.setParamList(ProtocolSpliceMaster.getInstance().spliceGetDetailLineList(mEdit.getEditTextString()));
			sendRequest();
		}
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only clearing the box triggers a reaction, switching back to the history area;
			// typing alone never sends a request.
			if (s.length() == 0) {
				setVisiable();
			}
		}
	};

	/**
	 * 最近搜索--GridView的点击事件监听
	 */

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String name = mHistory.get(position).getName().toString();
			// Setting non-empty text here does not start a search, because the watcher only acts
			// on empty text.
			mEdit.setText(name);
			Bundle bundle = new Bundle();
			NameSourceModel n = new NameSourceModel();
			n.setName(name);
			// getResult reorders mHistory, the list the grid is showing, before the live-bus
			// screen opens.
			getResult(n);
			bundle.putString("line_name", name);
			Intent intent = new Intent(getActivity(), BusQuery_LiveBus.class);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	};

	/**
	 * ListView的点击事件监听
	 */
	private AdapterView.OnItemClickListener lineitemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			try {
				String name = mData.get(position).getString("BUS_LINE_NAME");
				NameSourceModel n = new NameSourceModel();
				n.setName(name);
				getResult(n);
				// If BUS_LINE_NAME cannot be read, the exception is logged and BusQuery_LiveBus
				// still opens without a line_name extra.
				bundle.putString("line_name", name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(getActivity(), BusQuery_LiveBus.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 建立连接
	 */
	TaskListener taskListener = new TaskListener() {

		@Override
		public void onTaskStart() {
			handler.sendEmptyMessage(9900);
		}

		@Override
		public void onFileDownloaded(String fileName, String filePath) {

		}

		@Override
		public void onSmallImageCreated(String fileName, String filePath) {

		}

		@Override
		public void onSmallBitmapDownload(Bitmap smallBitmap) {

		}

		@Override
		public void onProgressUpdate(int max, int progress) {

		}

		@Override
		public void onBitmapDownloaded(Bitmap newBitmap) {
		}

		@Override
		public void onResponse(String response) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);
		}

		@Override
		public void onTaskError(String error) {
			// 请求失败时关闭进度框
			handler.sendEmptyMessage(9901);
		}
	};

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

	/**
	 * 将搜索记录放到历史列表首位,最多保留10条
	 * 
	 * @param model
	 */
	private void getResult(NameSourceModel model) {
		// Finds the first entry with an equal name, then inserts the model at index 0. It first
		// removes either that duplicate or, when the list has 10 or more entries, the item at
		// index 9. For example, [A,B,C] with B gives [B,A,C], and a full list L0..L9 with a new X
		// gives X,L0..L8.
		boolean isHave = false;
		int position = -1;
		for (int i = 0; i < mHistory.size(); i++) {
			if (mHistory.get(i).getName().equals(model.getName())) {
				isHave = true;
				position = i;
				break;
			}
		}
		// Both size branches handle a duplicate the same way, so the size check only matters for a
		// new name.
		if (mHistory.size() < 10) {
			if (isHave) {
				mHistory.remove(position);
				mHistory.add(0, model);
			} else {
				mHistory.add(0, model);
			}
		} else {
			if (isHave) {
				mHistory.remove(position);
				mHistory.add(0, model);
			} else {
				mHistory.remove(9);
				mHistory.add(0, model);
			}
		}
	}

	@Override
	public void initView(View parent) {	
	}
}
