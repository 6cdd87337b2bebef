/*
 * Screen for changing the signed-in user's password. It checks three input fields and hashes the
 * old and new passwords with MD5Util. Then it sends them to the remote service along with the
 * phone number stored in UserConfig. While the request runs, a modal progress dialog is shown.
 * Whichever callback fires dismisses it and shows the returned object's text in a confirm dialog.
 */
package com.welvitor.nbt.apps.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.util.MD5Util;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
	private TextView oldPasswordTV;
	private TextView newPasswordTV;
	private TextView repeatNwePasswordTV;
	 /**
	  * Set by changePassword and dismissed and cleared in either request callback.
	  */
	 private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		initViewEvents();
	}
 
	private void initViewEvents() {
		TextView titleTextView = (TextView) findViewById(R.id.app_title_textview);
		titleTextView.setText(R.string.change_password);

		View leftBtn = findViewById(R.id.app_left_textview);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		oldPasswordTV = (TextView) findViewById(R.id.change_password_editText1);
		newPasswordTV = (TextView) findViewById(R.id.change_password_editText2);
		repeatNwePasswordTV = (TextView) findViewById(R.id.change_password_editText3);

		View registe_view_button = findViewById(R.id.change_password_btn);
		registe_view_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPassword = oldPasswordTV.getText().toString();
				String newPassword = newPasswordTV.getText().toString();
				String repeatNwePassword = repeatNwePasswordTV.getText().toString();
				
				// An empty old password stops here with a toast, and no request is sent.
				if(oldPassword == null || oldPassword.length() == 0) {
					Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.old_password_is_required), Toast.LENGTH_SHORT).show();
					return;
				}
				if(newPassword == null || newPassword.length() == 0) {
					Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.new_password_is_required), Toast.LENGTH_SHORT).show();
					return;
				}
				// This one comparison also catches an empty repeat field, since the new password
				// is non-empty by now. On a mismatch, both new-password fields are cleared and the
				// old password is kept.
				if(!newPassword.equals(repeatNwePassword)) {
					Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.password_is_different), Toast.LENGTH_SHORT).show();
					newPasswordTV.setText("");
					repeatNwePasswordTV.setText("");
					return;
				}
				UserConfig userConfig = UserConfig.getInstance(ChangePasswordActivity.this);
				
				// Only the hashed passwords leave the device. The stored phone number identifies
				// the account.
				changePassword(MD5Util.encrypt(oldPassword), MD5Util.encrypt(newPassword), userConfig.getUserTel());
			}
		});
	}
	
	 /*
     * 提交修改密码请求
     */
    protected void changePassword(String oldPassword , String newPassword, String TEL) {
       
		// Indeterminate and not cancelable, so the user cannot dismiss it. Only the callbacks
		// below close it.
		progressDialog = ProgressDialog.show(ChangePasswordActivity.this,null, getResources().getString(R.string.please_wait), true, false);
        
        HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL ,
        		ProtocolSpliceMaster.getInstance().spliceChangePasswordList(oldPassword, newPassword,TEL) , new Callback() {
            @Override
            public void error(Object obj) {
            	// The error text appears in the same confirm dialog as a normal reply. Here the
            	// progress dialog is dismissed after the message is shown.
            	Window.confirm_ex(ChangePasswordActivity.this, getString(R.string.title2), obj.toString(), ChangePasswordActivity.this.getString(R.string.sure));
                progressDialog.dismiss();
    			progressDialog = null;
            }

            @Override
            public void handle(Object obj) {
    			// Dismisses the progress dialog before showing the server's reply text.
    			progressDialog.dismiss();
    			progressDialog = null;
    			 Window.confirm_ex(ChangePasswordActivity.this, getString(R.string.title2), obj.toString(), ChangePasswordActivity.this.getString(R.string.sure));
            }
        });
        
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
