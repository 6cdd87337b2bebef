package com.welvitor.nbt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;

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
		if(!(emailAddressEditText.getText().toString()).equals(UserConfig.getInstance(this).getUserMail())
	         || !(phoneNumberEditText.getText().toString()).equals(UserConfig.getInstance(this).getUserTel())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 提交用户资料设置的信息(目前只显示进度条)
	 */
	private void submitUserInfo() {
		showProgressDialog();
	}
	
	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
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
		if(progressDialog != null && progressDialog.isShowing()) {
		   progressDialog.dismiss();	
		}
	}
    
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }	
}
