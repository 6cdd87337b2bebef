/*
 * Lets a signed-in user type text and publish it as a report. Tapping the button checks login; if
 * a session exists, it shows the progress dialog and sends the token, user id and text through
 * NetworkHelper. PublishCallback then dismisses the dialog. On a result of 1 it shows a success
 * toast and closes the page; on any other result, or on error, it shows a failure toast. Without a
 * session, a confirm dialog offers sign-in or cancel.
 */
package com.welvitor.nbt.apps.fm939;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.GoSignInListener;
import com.welvitor.nbt.apps.personal.UserSession;
import com.welvitor.nbt.apps.view.EditTextWithDel;
import com.welvitor.nbt.common.ApiRequests;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.DialogUtils;
import com.welvitor.nbt.common.DismissDialogListener;
import com.welvitor.nbt.common.FinishClickListener;
import com.welvitor.nbt.common.NetworkHelper;

/**
 * 发布页面
 *
 */
public class Fm939PublishView extends BaseActivity {

	EditTextWithDel contentEdit;

	private Button publishButton;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
		bindListeners();
	}

	public void initLayout() {
		setContentView(R.layout.fm939_reporter_online_publish);
	}

	public void initViews() {
		TextView left_btn = (TextView) findViewById(R.id.app_left_textview);
		left_btn.setOnClickListener(new PublishBackListener(this));
		((TextView) findViewById(R.id.app_title_textview)).setText("发布");
		// Created here without being shown; publish shows it and both PublishCallback paths
		// dismiss it.
		progressDialog = DialogUtils.createProgressDialog((Context) this, getString(R.string.dialog_title), getString(R.string.progress_info), (String) null);
		contentEdit = (EditTextWithDel)findViewById(R.id.reporter_online_publish_et);
		publishButton = (Button)findViewById(R.id.reporter_online_publish_btn);
	}

	public void bindListeners() {
		publishButton.setOnClickListener(new PublishClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	final void publish() {
		UserSession session = UserSession.getInstance( this );
		progressDialog.show();
		// The session is read at send time, so a login completed after this page opened is used.
		NetworkHelper.request( AppConfig.SERVER_URL, ApiRequests.getInstance().publishReport(session.getToken(), session.getUserId(), contentEdit.getEditTextString()),
				new PublishCallback(this));
	}

	final boolean checkLogin() {
		UserSession session = UserSession.getInstance( this );
		// Returns false after showing the dialog so the click handler skips publish; confirm goes
		// to sign-in and cancel uses PublishCancelListener.
		if( !session.isLoggedIn()) {
			DialogUtils.showConfirmDialog(Fm939PublishView.this, getString(R.string.title9),
					getString(R.string.coach_ticket_str123), new PublishLoginListener(this, this),
					new PublishCancelListener(this), getString(R.string.sure), getString(R.string.cancel));
			return false;
		}
		return true;
	}

	static class PublishBackListener extends FinishClickListener {
		PublishBackListener(Fm939PublishView activity) {
			super(activity);
		}
	}

	/**
	 * 发布（需要登录）
	 */
	static class PublishClickListener implements View.OnClickListener {
		private final Fm939PublishView activity;

		PublishClickListener(Fm939PublishView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.checkLogin()) {
				activity.publish();
			}
		}
	}

	/**
	 * 发布结果：result为1表示成功，关闭本页
	 */
	static class PublishCallback implements Callback {
		private final Fm939PublishView activity;

		PublishCallback(Fm939PublishView activity) {
			this.activity = activity;
		}

		@Override
		public void handle(Object obj) {
			activity.progressDialog.dismiss();
			// resultOf reads the server reply and only 1 counts as success; e.g. 0 shows the
			// failure toast and, because finish is skipped, the typed text stays for another try.
			if (NetworkHelper.resultOf((String) obj) == 1) {
				Toast.makeText(activity, R.string.fm939_publish_success, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(activity, R.string.fm939_publish_fail, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void error(Object obj) {
			activity.progressDialog.dismiss();
			// A network error gives the same failure toast as a rejected reply, and the page stays
			// open.
			Toast.makeText(activity, R.string.fm939_publish_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 去登录
	 */
	static class PublishLoginListener extends GoSignInListener {
		PublishLoginListener(Context context, Activity activity) {
			super(context, activity);
		}
	}

	static class PublishCancelListener extends DismissDialogListener {
		PublishCancelListener(Activity activity) {
		}
	}
}
