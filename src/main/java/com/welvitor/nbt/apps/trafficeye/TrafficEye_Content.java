/*
 * Shows one news item at a time from the list of ids passed in the launching intent, fetching each
 * item from the remote service and paging back and forth. A request is queued on Requester with
 * taskListener, whose callbacks only post messages to handler. handler parses the response into
 * the title, date and body views and shows or dismisses the progress dialog. The position in mPage
 * and the id list in mNewsIDs are shared by the first request and the paging buttons.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.common.http.TaskListener;
import com.welvitor.nbt.obj.ContentPagingInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 *@Description: 资讯页面
 */

public class TrafficEye_Content extends BaseActivity implements IRule {
	private TextView mTitle, mDate, mContent;
	private TextView mNextPage, mPrePage, btn_back;
	/**
	 * Tracks the current index into mNewsIDs; every request uses the id at its getPageIndex().
	 */
	private ContentPagingInfo mPage;
	private ArrayList<String> mNewsIDs;
	private ProgressDialog progressDialog;
	/**
	 * Created on the thread that builds the activity, so messages from the task listener are
	 * handled there. What 0 carries the raw response text, 9900 shows the progress dialog and 9901
	 * dismisses it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ProtocolSplitMaster splitMaster = ProtocolSplitMaster.getInstance();
				JSONArray array = splitMaster.splitNewIDs((String) msg.obj);
				// A null array leaves the views unchanged but still falls through to dismiss the
				// dialog.
				if (array != null) {
					String title = null;
					String date = null;
					String content;
					try {
						StringBuffer sb_content = new StringBuffer();
						// With several objects, the contents are joined in order while title and
						// date keep the last object's values. An empty array sets title and date
						// to null and the body to empty text.
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							String str = obj.get("RELEASE_DATE").toString();
							// Drops the last two characters of the date text, e.g. a 12-character
							// value is shown as its first 10.
							date = str.substring(0, str.length() - 2);
							title = obj.getString("TITLE");
							content = obj.getString("CONTENT");
							sb_content.append(content);
						}
						mTitle.setText(title);
						mDate.setText(date);
						// The joined body is read as HTML, so tags in the content are rendered as
						// styling rather than shown as text.
						mContent.setText(Html.fromHtml(sb_content.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// The dialog is dismissed after every response, whether or not it parsed.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initContent runs before initView, so the first request is sent before the view fields
		// and listeners are set; its response is handled later through handler.
		initContent();
		initEvent();
		initView();

	}

	@Override
	public void initContent() {
		setContentView(R.layout.trafficeye_content_layout);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras no request is made, and mPage and mNewsIDs stay null.
		if (bundle != null) {
			mNewsIDs = bundle.getStringArrayList("ids");
			// position picks the starting item; the first request fetches the id at the index
			// mPage reports.
			int position = bundle.getInt("position");
			mPage = new ContentPagingInfo(position, mNewsIDs.size());
			sendRequest(mNewsIDs.get(mPage.getPageIndex()));

		}
		progressDialog = Window.progressDialog(this, this.getString(R.string.dialog_title), this.getString(R.string.progress_info));

	}

	@Override
	public void initView() {

		mTitle = (TextView) this.findViewById(R.id.content_title);
		mDate = (TextView) this.findViewById(R.id.content_title_time);
		mContent = (TextView) this.findViewById(R.id.content_entity);
		mNextPage = (TextView) this.findViewById(R.id.icon_next_content);
		mPrePage = (TextView) this.findViewById(R.id.icon_pre_content);
		btn_back = (TextView) this.findViewById(R.id.icon_trafficeye_content_back);
		mPrePage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request is sent only when this call returns true. The id is read after the
				// call, so it uses the index as the call leaves it.
				if (mPage.minPageIndex()) {
					sendRequest(mNewsIDs.get(mPage.getPageIndex()));
				} else {
					Toast.makeText(TrafficEye_Content.this, "已经到第一页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mNextPage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mPage.addPageIndex()) {
					sendRequest(mNewsIDs.get(mPage.getPageIndex()));
				} else {
					Toast.makeText(TrafficEye_Content.this, "已经到最后页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the news list screen and finishes this one, so it is not left on the
				// back stack.
				Intent intent = new Intent(TrafficEye_Content.this, TrafficEyeNewsActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// Replaces the dialog made in initContent and makes it non-cancelable, so the back key
		// cannot close it while a request runs.
		progressDialog = Window.progressDialog(this, this.getString(R.string.dialog_title), this.getString(R.string.progress_info));
		progressDialog.setCancelable(false);
	}

	@Override
	public void initDataSet() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initHandler() {

	}

	@Override
	public void initView(View contentView) {

	}

	private void sendRequest(String newIDs) {
		ProtocolSpliceMaster spliceMaster = ProtocolSpliceMaster.getInstance();
		// Builds the request parameters for one news id; the result arrives later through
		// taskListener.
		List<NameValuePair> httpRequest = spliceMaster.spliceNewIDs(newIDs, "");
		RequestTask task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
				.httpRequest(httpRequest).setTaskListener(taskListener).build();
		try {
			Requester.getRequester().addTask(task);
		} catch (AddTaskException e) {
			// A failure to queue is only printed, and the views keep their current item.
			e.printStackTrace();
		}

	}

	/**
	 * Only the start, response and error callbacks do anything. Each forwards to handler instead
	 * of touching views.
	 */
	TaskListener taskListener = new TaskListener() {

		@Override
		public void onTaskStart() {
			handler.sendEmptyMessage(9900);
		}

		@Override
		public void onProgressUpdate(int currentSize, int totalSize) {

		}

		@Override
		public void onBitmapDownloaded(Bitmap bitmap) {

		}

		@Override
		public void onSmallBitmapDownload(Bitmap smallBitmap) {

		}

		@Override
		public void onSmallImageCreated(String path, String fileName) {

		}

		@Override
		public void onFileDownloaded(String filePath, String fileName) {

		}

		@Override
		public void onResponse(String responseData) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = responseData;
			handler.sendMessage(msg);

		}

		@Override
		public void onTaskError(String errorInfo) {
			// On error only the dialog is dismissed; the current item stays on screen.
			handler.sendEmptyMessage(9901);

		}
	};

	@Override
	protected void onDestroy() {
		// Drops pending show and dismiss messages; a pending response message (what 0) is not
		// removed.
		handler.removeMessages(9901);
		handler.removeMessages(9900);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
