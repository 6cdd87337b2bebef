/*
 * Sign-in screen that sets up the title bar, a back button that finishes, and a link to password
 * recovery, and hosts SignInFragment in sign_in_fragment.
 */
package com.welvitor.nbt.apps.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

/**
 * 登录：承载SignInFragment，另有找回密码入口
 */
public class SignInActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);

		((TextView) findViewById(R.id.app_title_textview)).setText(R.string.sign_in);
		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 忘记密码
		findViewById(R.id.sign_in_recover_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SignInActivity.this, RecoverPasswordActivity.class));
			}
		});

		// On recreation the fragment manager restores the existing SignInFragment, so replacing it
		// again would throw away its state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.sign_in_fragment, new SignInFragment()).commit();
		}
	}
}
