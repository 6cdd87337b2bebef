/*
 * Collects a feedback subject, body and optional contact mail, checks them, and sends them through
 * AsyncHttpUtil.requestFeedback along with the user ID, a fixed type and an app code. A progress
 * dialog covers the request. The JSON reply becomes a Boolean: true shows a toast and closes the
 * screen, while false, an unparsed reply or a network failure shows a message and leaves the form
 * open for another try.
 */
package com.welvitor.nbt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 意见反馈：主题、内容和联系邮箱，提交到 RegisterCustMgrServ.addFeedback。
 */
public class FeedbackActivity extends BaseActivity {

	/** 反馈类型：意见建议 */
	private static final String FEEDBACK_TYPE = "1";
	/** 应用编码 */
	private static final String APP_CODE = "NBT";

	private EditText titleEditText;
	private EditText contentEditText;
	private EditText mailEditText;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);

		((TextView) findViewById(R.id.app_title_textview)).setText(R.string.right_list_item2);
		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleEditText = (EditText) findViewById(R.id.feedback_title_edittext);
		contentEditText = (EditText) findViewById(R.id.feedback_content_edittext);
		mailEditText = (EditText) findViewById(R.id.feedback_mail_edittext);
		// Prefills the contact mail from UserConfig; the user may edit or clear it.
		mailEditText.setText(UserConfig.getInstance(this).getUserMail());

		findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Only the body is required; the subject may be empty. Inputs are trimmed, so a body of only
	 * spaces counts as empty.
	 */
	private void submit() {
		String title = titleEditText.getText().toString().trim();
		String content = contentEditText.getText().toString().trim();
		String mail = mailEditText.getText().toString().trim();
		if (content.length() == 0) {
			Window.info(this, getString(R.string.feedback_content_empty));
			return;
		}
		// An empty mail is accepted; a non-empty one must pass VerifyUtil.checkMail before
		// anything is sent.
		if (mail.length() > 0 && !VerifyUtil.checkMail(mail)) {
			Window.info(this, getString(R.string.email_format));
			return;
		}
		// Kept in a field so that both response callbacks can dismiss it.
		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.progress_info));
		progressDialog.show();
		AsyncHttpUtil.requestFeedback(this, title, content, mail, FEEDBACK_TYPE,
				UserConfig.getInstance(this).getUserID(), APP_CODE, new BaseJsonHttpResponseHandler<Boolean>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Boolean success) {
						progressDialog.dismiss();
						// success is null when parseResponse returned null, and that is handled
						// the same as false.
						if (success != null && success) {
							Toast.makeText(FeedbackActivity.this, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Window.info(FeedbackActivity.this, getString(R.string.feedback_fail));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Boolean errorResponse) {
						progressDialog.dismiss();
						Window.info(FeedbackActivity.this, getString(R.string.message2));
					}

					@Override
					protected Boolean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						if (isFailure) {
							return null;
						}
						JSONObject result = new JSONObject(rawJsonData).getJSONObject("RESULT");
						return "true".equals(result.optString("success"));
					}
				});
	}
}
