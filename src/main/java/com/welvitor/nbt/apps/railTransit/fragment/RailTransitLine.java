/*
 * Loads the list of rail lines from the remote service each time its view is created, and fills a
 * RailLinesAdapter with the parsed result. Task callbacks only post messages, and the handler then
 * shows or closes the progress dialog, parses the JSON and updates the list on its own thread. A
 * tapped line's station list is passed to the host activity, which opens the station fragment.
 */
package com.welvitor.nbt.apps.railTransit.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.railTransit.RailLineClickListener;
import com.welvitor.nbt.apps.railTransit.adapter.RailLinesAdapter;
import com.welvitor.nbt.apps.railTransit.obj.RailLineInfo;
import com.welvitor.nbt.apps.railTransit.obj.RailLineResult;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.util.WrapTaskListener;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;

public class RailTransitLine extends Fragment implements AdapterView.OnItemClickListener{

	private RailLinesAdapter lineAdapter;
	private RailLineResult data;
	private ProgressDialog progressDialog = null;
	private RailLineClickListener listener;
	
	private RequestTask task;
	/**
	 * Message codes the task listener posts to the handler for a response, a task start and an
	 * error.
	 */
	private static final int MSG_PARSE = 0X111;
	private static final int MSG_START = 0X222;
	private static final int MSG_ERROR = 0X333;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement RailLineClickListener; the rethrow makes a wrong host fail at
		// attach time, not on the first click.
		try {
			listener = (RailLineClickListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() +
                    "must implement RailLineClickListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rail_line_list, container, false);
		initView(v);
		initData();
		return v;
	}

	public void initView(View view) {
		ListView aListView = (ListView) view.findViewById(R.id.rail_line_list);
		lineAdapter = new RailLinesAdapter(getActivity(), null);
		aListView.setAdapter(lineAdapter);
		aListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Rows are RailLineInfo objects from the adapter, and only their station data goes on to
		// the host.
		RailLineInfo obj = (RailLineInfo) arg0.getItemAtPosition(position);
		
		if(listener != null){
			listener.showRailStationFragment(obj.getstationData());
		}
	}
	
	private void showProgressDialog() {
		// The dialog is created on first use and reused afterward; showing it twice is avoided by
		// the isShowing check.
		if (progressDialog == null) {
			progressDialog = Window.progressDialog(getActivity(), getString(R.string.dialog_title),
					getString(R.string.progress_info), null);
		}
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	/**
	 * Expects showProgressDialog to have created the dialog already.
	 */
	private void closeProgressDialog() {
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	private void initData() {
		// The request goes to the service URL with a body built by ProtocolSpliceMaster; the
		// listener must be set before the task is queued.
		task = new RequestTask.RequestTaskBuilder(
				Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
				.httpRequest(ProtocolSpliceMaster.getInstance().spliceQryTrackStations())
				.build();
		task.setTaskListener(taskListener);
		sendRequest();
	}
	
	private void sendRequest() {
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			e.printStackTrace();
		}
	}

	private WrapTaskListener taskListener = new WrapTaskListener() {

		@Override
		public void onResponse(String responseData) {
			// Responses are handed to the handler rather than used here, so parsing and view
			// updates happen on the handler's thread.
			Message msg = new Message();  
            msg.what = MSG_PARSE;  
            msg.obj = responseData;  
            handler.sendMessage(msg);
		}
		
		@Override
        public void onTaskStart() {
			handler.sendEmptyMessage(MSG_START);
        }
		
		@Override
        public void onTaskError(String msg) {
			handler.sendEmptyMessage(MSG_ERROR);
        }

	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Drops messages that arrive after the fragment has left its activity, since the
			// dialog, toast and adapter all need one.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == MSG_PARSE) {
				closeProgressDialog();

				data = (RailLineResult) JsonUtil.jsonToBean(
						msg.obj.toString(), RailLineResult.class);
				// A failed parse or a missing result body both show the no-data toast and leave
				// the list unchanged.
				if (data != null && data.getresult() != null) {
					lineAdapter.setData(data.getresult().getdataList());
				} else {
					Toast.makeText(getActivity(), R.string.no_bus_data,
							Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == MSG_START) {
				showProgressDialog();
			} else if (msg.what == MSG_ERROR) {
				closeProgressDialog();
			}
		};
	};

}
