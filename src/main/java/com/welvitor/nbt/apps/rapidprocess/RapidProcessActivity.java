/*
 * Entry screen for the rapid-process feature. Back finishes it, while agree opens
 * RapidProcessMainActivity on top without finishing this screen. Because of that, backing out of
 * the main screen returns here.
 */
package com.welvitor.nbt.apps.rapidprocess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

/**
 * 快处快赔入口界面，点击同意后进入主界面
 */
public class RapidProcessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rapid_process);
		Button button = (Button) findViewById(R.id.rapid_process_back);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessActivity.this.finish();
			}
		});
		Button buttonAgree = (Button) findViewById(R.id.rapid_process_agree);
		buttonAgree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessActivity.this.startActivity(new Intent(RapidProcessActivity.this, RapidProcessMainActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
