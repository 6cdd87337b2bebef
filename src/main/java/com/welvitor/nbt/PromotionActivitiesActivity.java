/*
 * Lets the user enter a promotion code and submit it. The code is sent together with the user ID,
 * device ID, channel name and the platform "android" through HttpUtil.sendMsg, and a progress
 * dialog stays up until either callback runs. On success the field is cleared and a top toast
 * dialog appears; otherwise the server's message or a fallback text is shown.
 */
package com.welvitor.nbt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.widget.TopToastDialog;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.Util;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.DialogUtil;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivitiesActivity extends BaseActivity {
	private String logTag = "PromotionActivitiesActivity";
	EditText promotionEditText = null;
	/**
	 * Created on first use in showProgress and reused after that.
	 */
	private ProgressDialog progressDialog = null;
	TopToastDialog toastDialog = null;
	/**
	 * Set in a field initializer, so it exists before onCreate calls initViews and wires it to
	 * both buttons.
	 */
	View.OnClickListener clickListener = new PromotionClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_activities_layout);
		initViews();
	}
	
	private void initViews(){
		((TextView)findViewById(R.id.app_title_textview)).setText(R.string.right_list_item9);
		findViewById(R.id.app_left_textview).setOnClickListener(clickListener);
		findViewById(R.id.promotion_submit).setOnClickListener(clickListener);
		promotionEditText = (EditText)findViewById(R.id.promotion_edit_text);
		toastDialog = new TopToastDialog(PromotionActivitiesActivity.this, R.style.MyDialogStyleTop,R.layout.promotion_activities_toast_layout);
	}
	
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = DialogUtil.createProgressDialog(this, getString(R.string.title2),
					getString(R.string.progress_info));
		}

		progressDialog.show();
	}

	/**
	 * Does nothing if the dialog was never created or is already closed, so both callbacks can
	 * call it safely.
	 */
	final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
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
	 * 返回键关闭界面；提交键把推广码交给 ActivCodeCheckService.addActivCodeCheck，
	 * 成功时在顶部提示，失败时显示服务端的说明。
	 */
	class PromotionClickListener implements View.OnClickListener {
		private PromotionActivitiesActivity activity;

		PromotionClickListener(PromotionActivitiesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_left_textview:
				activity.finish();
				break;
			case R.id.promotion_submit:
				// Trimming makes a whitespace-only entry count as empty. That case returns before
				// showProgress, so no dialog opens.
				String code = promotionEditText.getText().toString().trim();
				if (code.length() == 0) {
					Window.info(activity, getString(R.string.promotion_code_empty));
					return;
				}
				activity.showProgress();
				HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
						ProtocolSpliceMaster.getInstance().spliceSetPromotionActivitiesInfo(
								UserConfig.getInstance(activity).getUserID(), getDeviceId_2(),
								Util.getChannelName(activity), code, "android"),
						new Callback() {
							@Override
							public void handle(Object obj) {
								activity.hideProgress();
								try {
									// The reply must be a JSON object with a nested RESULT object.
									// If either is missing, a JSONException is thrown and the
									// fallback failure text is shown.
									JSONObject result = new JSONObject(obj.toString()).getJSONObject("RESULT");
									// Compared as a string; optString turns a boolean true into
									// "true", so both a JSON boolean and a string match.
									if ("true".equals(result.optString("success"))) {
										promotionEditText.setText("");
										toastDialog.show();
									} else {
										// Falls back to promotion_code_fail when the result has no
										// message key.
										Window.info(activity, result.optString("message", getString(R.string.promotion_code_fail)));
									}
								} catch (JSONException e) {
									Log.e(logTag, "reply: " + obj, e);
									Window.info(activity, getString(R.string.promotion_code_fail));
								}
							}

							@Override
							public void error(Object obj) {
								activity.hideProgress();
								// Called when the request itself fails rather than when the server
								// rejects the code.
								Window.info(activity, getString(R.string.message2));
							}
						});
				break;
			}
		}
	}
}
