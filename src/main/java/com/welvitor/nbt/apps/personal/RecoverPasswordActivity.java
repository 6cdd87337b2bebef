/*
 * Drives a three-step password recovery screen: the user enters an email address, then the code
 * the server sends to it, then a new password typed twice. Each step's button posts a request
 * built by ProtocolSpliceMaster to the same remote service URL through HttpUtil. Its Callback
 * either shows the server's error text in a dialog or moves to the next layout through
 * setActiveItems. The steps need the state saved from the reply before them: mail from the
 * send-code reply is used by code validation, and objectId from the validation reply is used by
 * the password change. The shared progressDialog is shown before each request and dismissed in
 * both callbacks.
 */
package com.welvitor.nbt.apps.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.MD5Util;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecoverPasswordActivity extends BaseActivity {
	/**
	 * Step indicator whose background image setActiveItems swaps for each step; initView assigns
	 * it before the first setActiveItems call, which reads it.
	 */
	private LinearLayout navLL;
	/**
	 * Address taken from the server's SEND_ADDR field; it stays null until a send-code request
	 * succeeds, and both the code check and the resend button use it.
	 */
	private String mail;
	private String pubUserIds;
	private String validationCode;
	/**
	 * Set from OBJECT_ID once a code is accepted and sent with the new password; it is null before
	 * that step succeeds.
	 */
	private String objectId;
	/**
	 * Holds the dialog of whichever request is in flight; each callback dismisses it and sets it
	 * back to null.
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recover_password);
		initView();
		initEvents();
	}

	/**
	 * Starts the flow on step 0, the email entry layout, with the first indicator image.
	 */
	private void initView() {
		TextView tv = (TextView) findViewById(R.id.app_title_textview);
		tv.setText(R.string.recover_password);
		navLL = (LinearLayout) findViewById(R.id.recover_password_navigation);
		setActiveItems(0);
	}

	private void initEvents() {
		View back = findViewById(R.id.app_left_textview);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View btnNext = findViewById(R.id.btn_validate_phone_number_next);
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Although the variables are named for a phone, this reads the email field, and
				// both checks must pass before any request is sent.
				EditText phone = (EditText) findViewById(R.id.edt_user_mail);
				String phoneNum = phone.getText().toString();
				if (null == phoneNum || phoneNum.length() <= 0) {
					Window.info(RecoverPasswordActivity.this, getString(R.string.email_is_required));
					return;
				}
				// An empty field is caught first, so the format check only ever sees non-empty
				// text.
				if (!emailFormat(phoneNum)){
					Window.info(RecoverPasswordActivity.this, getString(R.string.email_format));
					return;
				}
				
				sendValidationCode(phoneNum);
			}
		});
		View btnNext2 = findViewById(R.id.btn_identifying_code_enter);
		btnNext2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText code = (EditText) findViewById(R.id.edt_identifying_code);
				String codeNum = code.getText().toString();
				if (null == codeNum || codeNum.length() == 0){
					Window.info(RecoverPasswordActivity.this, getString(R.string.identifying_code));
					return;
				}
				// Sends the address saved from the send-code reply, not the text field, so the
				// code is checked against the address the server echoed back.
				isValidCode(codeNum, mail);
			}
		});
		View repeat = findViewById(R.id.repeat_identifying_code);
		repeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resends to the saved address; before any send has succeeded, mail is still null.
				sendValidationCode(mail);
			}
		});
		View enter = findViewById(R.id.btn_recover_password_submit);
		enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText edtPassword = (EditText) findViewById(R.id.edt_user_password);
				EditText edtPassword2 = (EditText) findViewById(R.id.edt_user_password2);
				String password = edtPassword.getText().toString();
				String password2 = edtPassword2.getText().toString();
				if (null == password || password.length() <= 0 || null == password2 || password2.length() <= 0) {
					Window.info(RecoverPasswordActivity.this, getString(R.string.password_is_required));
					return;
				}
				// On a mismatch both fields are cleared, so the user retypes the password twice
				// rather than fixing one.
				if (!password.equals(password2)) {
					Window.info(RecoverPasswordActivity.this, getString(R.string.password_is_different));
					edtPassword.setText("");
					edtPassword2.setText("");
					return;
				}
				// The server receives the result of MD5Util.encrypt, not the typed text, together
				// with the objectId from step 2.
				password = MD5Util.encrypt(password);
				changePassword(password,objectId);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Final step: on a reply with no DATALIST the screen closes; a negative RETURN_CODE shows
	 * RETURN_STR; any other reply only dismisses the progress dialog.
	 */
	protected void changePassword(String newPassword,String objectId) {
		progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait), true, false);
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceChangePasswordList(newPassword, objectId),
				new Callback() {

			@Override
			public void handle(Object obj) {
				String jsonStr = obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					if (jsonObj.isNull("DATALIST")) {
						// No DATALIST in the response: close this screen
						RecoverPasswordActivity.this.finish();
						return;
					}
					JSONObject json = jsonObj.getJSONObject("DATALIST");
					if (json != null) {
						// -1 is the default, so a DATALIST without RETURN_CODE takes the error
						// branch; for example "0" parses to 0 and skips it.
						int returnCode = -1;
						if (!json.isNull("RETURN_CODE")) {
							returnCode = Integer.parseInt(json.getString("RETURN_CODE"));
						}
						if (returnCode < 0) {
							if (!json.isNull("RETURN_STR")) {
								Window.confirm_ex(RecoverPasswordActivity.this, getString(R.string.title2), json.getString("RETURN_STR"), 
										getString(R.string.sure));
							}
						}
					}
				} catch (JSONException e1) {
					// Text that is not valid JSON, or lacks the expected fields, is shown to the
					// user as the raw reply string.
					Window.confirm_ex(RecoverPasswordActivity.this, getString(R.string.title2), jsonStr, getString(R.string.sure));
					e1.printStackTrace();
				} finally {
					Log.d("SignInActivity", jsonStr);
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			@Override
			public void error(Object obj) {
				Window.confirm_ex(RecoverPasswordActivity.this, getString(R.string.title2), getString(R.string.message2), getString(R.string.sure));
				progressDialog.dismiss();
				progressDialog = null;
			}
		});
	}
	
	/**
	 * Checks the entered code for the given address; on success it stores OBJECT_ID and shows the
	 * new-password layout (index 2).
	 */
	protected void isValidCode(String codeNum,String mail) {
		progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait), true, false);
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceCodeValidationList(codeNum,mail),
				new Callback() {
			@Override
			public void handle(Object obj) {
				String jsonStr = obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// Unlike the other two replies, this one reads DATALIST as an array and uses
					// only its first element; an empty array leaves the screen unchanged.
					JSONArray jsonArray = jsonObj.getJSONArray("DATALIST");
					if (jsonArray != null && jsonArray.length() > 0) {
						JSONObject json = jsonArray.getJSONObject(0);
						if (json != null) {
							int returnCode = -1;
							if (!json.isNull("RETURN_CODE")) {
								returnCode = Integer.parseInt(json.getString("RETURN_CODE"));
							}
							if (returnCode < 0) {
								if (!json.isNull("RETURN_STR")) {
									Window.confirm_ex(RecoverPasswordActivity.this, getString(R.string.title2), json.getString("RETURN_STR"), getString(R.string.sure));
								}
							}else{
								// Only a non-negative RETURN_CODE reaches here, and the reply must
								// then carry OBJECT_ID or the JSONException branch shows the raw
								// reply.
								RecoverPasswordActivity.this.objectId = json.getString("OBJECT_ID");
								setActiveItems(2);
							}
						}
					}
				} catch (JSONException e1) {
					Window.confirm_ex(RecoverPasswordActivity.this,getString(R.string.title2), jsonStr, getString(R.string.sure));
					e1.printStackTrace();
				} finally {
					Log.d("SignInActivity", jsonStr);
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			@Override
			public void error(Object obj) {
				Window.confirm_ex(RecoverPasswordActivity.this, getString(R.string.title2), getString(R.string.message2), getString(R.string.sure));
				progressDialog.dismiss();
				progressDialog = null;
			}
		});
	}

	/**
	 * Asks the server to send a code to the given address; this runs for the first send and for
	 * each resend.
	 */
	protected void sendValidationCode(String phoneNum) {
		
		progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait), true, false);
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceSendValidationCodeList(phoneNum),
		new Callback() {

			@Override
			public void handle(Object obj) {
				String jsonStr = obj.toString();
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					JSONObject json = jsonObj.getJSONObject("DATALIST");
					if (json != null) {
						int returnCode = -1;
						if (!json.isNull("RETURN_CODE")) {
							returnCode = Integer.parseInt(json.getString("RETURN_CODE"));
						}
						if (returnCode < 0) {
							if (!json.isNull("RETURN_STR")) {
								String str = json.getString("RETURN_STR");
								// Two exact server messages are swapped for localized strings; any
								// other RETURN_STR is shown unchanged.
								if (str.equals("this email is not used registed")){
									str = getString(R.string.email_is_not_used);
								}
								if(str.equals("exception happend in email sanding")){
									str = getString(R.string.exception_happend_in_email);
								}
								Window.confirm_ex(RecoverPasswordActivity.this, getString(R.string.title2), str, getString(R.string.sure));
							}
						}else{
							// SEND_ADDR is read from the top-level object, while the other success
							// fields come from inside DATALIST.
							mail = jsonObj.getString("SEND_ADDR");
							validationCode = json.getString("VALIDATION_CODE");
							pubUserIds = json.getString("PUB_USER_IDS");
							setActiveItems(1);
							// Shows the confirmed address on the code step and clears any code
							// left over from an earlier attempt.
							TextView tvPhone = (TextView)findViewById(R.id.tv_user_phone_number);
							tvPhone.setText(mail);
							((EditText)findViewById(R.id.edt_identifying_code)).setText("");
						}
					}
				} catch (JSONException e1) {
					Window.confirm_ex(RecoverPasswordActivity.this, getString(R.string.title2), jsonStr, getString(R.string.sure));
					e1.printStackTrace();
				} finally {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			@Override
			public void error(Object obj) {
				Window.confirm_ex(RecoverPasswordActivity.this, getString(R.string.title2), getString(R.string.message2), getString(R.string.sure));
				progressDialog.dismiss();
				progressDialog = null;
			}
		});
	}

	/**
	 * Shows only the layout at index (0 email, 1 code, 2 new password) and hides the other two; an
	 * index outside 0..2 hides all three, keeps the background and returns null.
	 */
	private View setActiveItems(int index) {
		View activeItem = null;
		int items[] = new int[]{
				R.id.layout_validate_phone_number,
				R.id.layout_identifying_code,
				R.id.layout_recover_password,
		};
		for (int i = 0; i < items.length; i++) {
			View tabItem = findViewById(items[i]);
			if (i == index) {
				activeItem = tabItem;
				tabItem.setVisibility(View.VISIBLE);
			} else {
				tabItem.setVisibility(View.GONE);
			}
		}
		// Each step has its own indicator image, so a new step needs both a layout id in items and
		// a case here.
		switch (index) {
		case 0:
			navLL.setBackgroundResource(R.drawable.recover_password1);
			break;
		case 1:
			navLL.setBackgroundResource(R.drawable.recover_password2);
			break;
		case 2:
			navLL.setBackgroundResource(R.drawable.recover_password3);
			break;
		default:
			break;
		}
		return activeItem;
	}
	
	public boolean emailFormat(String email) {
		Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher matcher = pattern.matcher(email);
		return matcher.find();
	}
}
