/*
 * Menu hub for the rapid-process feature. Back finishes the screen, and each of the four other
 * buttons starts one screen: example, my accidents, claim points or report. None of them finishes
 * this activity, so backing out of any of those screens returns here.
 */
package com.welvitor.nbt.apps.rapidprocess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

public class RapidProcessMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rapid_process_main);
		Button button = (Button) findViewById(R.id.rapid_process_main_back);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessMainActivity.this.finish();
			}
		});
		
		Button buttonExample = (Button) findViewById(R.id.rapid_process_btn_example);
		buttonExample.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessMainActivity.this.startActivity(new Intent(RapidProcessMainActivity.this, RapidProcessExampleActivity.class));
			}
		});
		
		Button buttonAccident = (Button) findViewById(R.id.rapid_process_btn_myaccident);
		buttonAccident.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessMainActivity.this.startActivity(new Intent(RapidProcessMainActivity.this, RapidProcessMyAccidentActivity.class));
			}
		});
		
		Button buttonPlace = (Button) findViewById(R.id.rapid_process_btn_place);
		buttonPlace.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessMainActivity.this.startActivity(new Intent(RapidProcessMainActivity.this, RapidProcessInfoActivity.class));
			}
		});
		
		// Despite the variable name buttonAgree, this button starts RapidProcessReportActivity.
		Button buttonAgree = (Button) findViewById(R.id.rapid_process_btn_want);
		buttonAgree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RapidProcessMainActivity.this.startActivity(new Intent(RapidProcessMainActivity.this, RapidProcessReportActivity.class));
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
