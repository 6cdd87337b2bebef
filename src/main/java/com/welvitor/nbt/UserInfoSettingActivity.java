/*
 * Shows the user's nickname, phone number and email from UserConfig, lets the user edit the phone
 * and email, and sends the changes to the server through AsyncHttpUtil. The Done button checks the
 * phone first, then the email, then whether anything changed, and shows a message for the first
 * check that fails. Only after all three pass does it submit. The Back button closes at once if
 * nothing changed, and otherwise asks whether to submit first. A reply counts as success only when
 * its RESULT.success is "true"; then the new phone and email are saved to UserConfig and the
 * screen closes.
 */
package com.welvitor.nbt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.UserInfoRequestParameters;
import com.welvitor.nbt.obj.UserInfoResult;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 用户资料设置
 */
public class UserInfoSettingActivity extends BaseActivity  {
	EditText phoneNumberEditText = null;  // 手机号码
	EditText emailAddressEditText = null; // 电子邮件地址
	private ProgressDialog progressDialog = null; // 进度条
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_config_layout);
		
		((TextView) this.findViewById(R.id.app_title_textview))
		               .setText(R.string.user_info_config);
		
		((TextView) this.findViewById(R.id.app_right_textview))
                       .setText(R.string.done);
		
		// Kept as fields because both click handlers, userInfoIsModified and submitUserInfo read
		// their current text.
		phoneNumberEditText = (EditText) findViewById(R.id.user_info_phoneNumber_edittext);
		emailAddressEditText = (EditText) findViewById(R.id.user_info_email_edittext);
		
		// 设置用户昵称、手机号码、电子邮箱地址
		TextView nickName = (TextView) findViewById(R.id.user_info_nickname_textView1);
		nickName.setText(UserConfig.getInstance(this).getUserName());
		phoneNumberEditText.setText(UserConfig.getInstance(this).getUserTel());
		emailAddressEditText.setText(UserConfig.getInstance(this).getUserMail());		
		
		//返回按钮
		this.findViewById(R.id.app_left_textview)
		             .setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// On back with unsaved edits, the first callback submits (which closes the
						// screen only on success) and the second closes without saving.
						if(userInfoIsModified()) {
							Window.confirm(UserInfoSettingActivity.this, 
									       getString(R.string.title2),
									       getString(R.string.user_info_prompt2), 
									       new com.welvitor.nbt.common.Callback(){
												@Override
												public void error(Object obj) {										
												}
			
												@Override
												public void handle(Object obj) {
													submitUserInfo();
												}
										     }, 
										     new com.welvitor.nbt.common.Callback(){
												@Override
												public void error(Object obj) {
												}
				
												@Override
												public void handle(Object obj) {
													finish();
												}
										     }, 
										     getString(R.string.right_list_feedback_9), 
										     getString(R.string.cancel));
							
						} else {
							finish();
						}
					}
				});
		
		//提交按钮
		this.findViewById(R.id.app_right_textview)
		             .setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						
						// The checks run in order and stop at the first failure. For example, a
						// valid phone with a malformed email shows only the email message and
						// sends no request. Unchanged valid values show the "not modified" prompt
						// instead of submitting.
						if(!VerifyUtil.checkMobileNO(phoneNumberEditText.getText().toString())) { //校验手机号码
							Window.confirm_ex(UserInfoSettingActivity.this, 
									          getString(R.string.title2),
									          getString(R.string.phone_num_format),
								              getString(R.string.sure));
							
						} else if(!VerifyUtil.checkMail(emailAddressEditText.getText().toString())) { //校验电子邮件地址
							Window.confirm_ex(UserInfoSettingActivity.this, 
						                      getString(R.string.title2),
						                      getString(R.string.email_format),
								              getString(R.string.sure));
						} else if(!userInfoIsModified()) { //判断用户资料是否被修改了
							Window.confirm_ex(UserInfoSettingActivity.this, 
								              getString(R.string.title2),
                                              getString(R.string.user_info_prompt1),
                                              getString(R.string.sure));				
							
						} else {
							submitUserInfo();
						}
					}
		});
	}
	
	/**
	 * 判断用户资料是否被修改(主要是判断电子邮箱地址与手机号码是否被修改过)
	 */
	private boolean userInfoIsModified() {
		// Uses exact string comparison, so adding a trailing space counts as a change. A null
		// stored value never equals the field text, so it also counts as modified.
		if(!(emailAddressEditText.getText().toString()).equals(UserConfig.getInstance(this).getUserMail())
	         || !(phoneNumberEditText.getText().toString()).equals(UserConfig.getInstance(this).getUserTel())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 提交用户资料设置的信息，成功后保存到本地并关闭界面
	 */
	private void submitUserInfo() {
		showProgressDialog();
		// The values are captured before the request so the callback saves exactly what was sent,
		// even if the fields are edited while the request is running.
		final String tel = phoneNumberEditText.getText().toString();
		final String mail = emailAddressEditText.getText().toString();
		final UserConfig userConfig = UserConfig.getInstance(this);
		AsyncHttpUtil.modifyUserInfo(this, new UserInfoRequestParameters(userConfig.getUserID(), mail, tel),
				new BaseJsonHttpResponseHandler<UserInfoResult>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserInfoResult response) {
						closeProgressDialog();
						if (response != null) {
							// Passes back the stored name, password, auto flag and oauth name
							// unchanged, so only tel and mail are replaced locally.
							userConfig.saveUserInfo(userConfig.getUserName(), userConfig.getUserPassWord(),
									userConfig.isAuto(), tel, mail, userConfig.getOauthName());
							finish();
						} else {
							// A null response means parseResponse rejected the body; the screen
							// stays open with the entered values.
							Window.info(UserInfoSettingActivity.this, getString(R.string.user_info_fail));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserInfoResult errorResponse) {
						closeProgressDialog();
						// Reached for HTTP or network failures; the dialog is closed and the
						// screen stays open so the user can try again.
						Window.info(UserInfoSettingActivity.this, getString(R.string.message2));
					}

					@Override
					protected UserInfoResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						// 成功时 RESULT.success 为 "true"
						if (!isFailure && "true".equals(new JSONObject(rawJsonData).getJSONObject("RESULT").optString("success"))) {
							return new UserInfoResult();
						}
						return null;
					}
				});
	}
	
	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
		// The dialog is created on first use and reused for later submits.
		if(progressDialog == null) {
			progressDialog = Window.progressDialog(this, 
										getString(R.string.dialog_title),
										getString(R.string.coach_ticket_str107),
										null);	
		}
		
		progressDialog.show();
	}
	
	/**
	 * 关闭进度条
	 */
	private void closeProgressDialog() {
		// The guard makes a call with no dialog, or with one already dismissed, do nothing.
		if(progressDialog != null && progressDialog.isShowing()) {
		   progressDialog.dismiss();	
		}
	}
    
	/**
	 * Both lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }	
}
