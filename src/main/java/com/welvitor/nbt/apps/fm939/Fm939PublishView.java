package com.welvitor.nbt.apps.fm939;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.UserSession;
import com.welvitor.nbt.apps.view.EditTextWithDel;
import com.welvitor.nbt.common.ApiRequests;
import com.welvitor.nbt.common.DialogUtils;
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

	/**
	 * The progress dialog is created here so publish() can show it before the request is sent.
	 */
	public void initViews() {
		TextView left_btn = (TextView) findViewById(R.id.app_left_textview);
		left_btn.setOnClickListener(new PublishBackListener(this));
		((TextView) findViewById(R.id.app_title_textview)).setText("发布");
		progressDialog = DialogUtils.showProgressDialog((Context) this, getString(R.string.dialog_title), getString(R.string.progress_info), (String) null);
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

	/**
	 * Callers should check checkLogin() first, since the token and user id come straight from the
	 * current session.
	 */
	final void publish() {
		UserSession session = UserSession.getInstance( this );
		progressDialog.show();
		// The edit text content is sent as is; no empty-content check happens in this method.
		NetworkHelper.request( AppConfig.SERVER_URL, ApiRequests.getInstance().publishReport(session.getToken(), session.getUserId(), contentEdit.getEditTextString()),
				new PublishCallback(this));
	}

	/**
	 * Returns false and shows a confirm dialog with login and cancel listeners when the user is
	 * not logged in.
	 */
	final boolean checkLogin() {
		UserSession session = UserSession.getInstance( this );
		if( !session.isLoggedIn()) {
			DialogUtils.showConfirmDialog(Fm939PublishView.this, getString(R.string.title9),
					getString(R.string.coach_ticket_str123), new PublishLoginListener(this, this),
					new PublishCancelListener(this), getString(R.string.sure), getString(R.string.cancel));
			return false;
		}
		return true;
	}

}
