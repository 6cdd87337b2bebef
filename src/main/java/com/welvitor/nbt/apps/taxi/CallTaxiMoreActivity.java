/*
 * Builds the taxi "more" screen, which is a menu of fixed destinations. onCreate sets the layout
 * and then calls initView(), which sets the title and back action and attaches one click listener
 * per entry. The entries open the call history screen, open one of two bundled HTML pages in
 * WebViewContentActivity, or open the phone dialer. The lifecycle overrides only delegate to the
 * superclass, and the other IRule hooks have empty bodies.
 */
package com.welvitor.nbt.apps.taxi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.IRule;

/**
 * 叫车更多
 */
public class CallTaxiMoreActivity extends BaseActivity implements IRule {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_taxi_more);
		// initView() must run after setContentView, because every findViewById lookup in it
		// depends on the inflated layout and would return null before it.
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initContent() {

	}

	@Override
	public void initView() {
		((TextView)findViewById(R.id.app_title_textview)).setText(R.string.tabString10);

		((TextView)findViewById(R.id.app_left_textview)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Finishing returns the user to whichever activity launched this one.
				CallTaxiMoreActivity.this.finish();
			}
			
		});
	
		((LinearLayout)findViewById(R.id.call_taxi_more_go_history)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CallTaxiMoreActivity.this,CallTaxiInfoHistoryActivity.class);
				CallTaxiMoreActivity.this.startActivity(intent);
			}
		});
		
		((LinearLayout)findViewById(R.id.call_taxi_more_go_chengke)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CallTaxiMoreActivity.this,WebViewContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", "file:///android_asset/taxiNotice.html");
				intent.putExtras(bundle);
				CallTaxiMoreActivity.this.startActivity(intent);
			}
		});
		
		((LinearLayout)findViewById(R.id.call_taxi_more_go_dianzhao)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CallTaxiMoreActivity.this,WebViewContentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", "file:///android_asset/taxiFlow.html");
				intent.putExtras(bundle);
				CallTaxiMoreActivity.this.startActivity(intent);
			}
		});
		
		((Button)findViewById(R.id.call_taxi_more_phone_call)).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("tel:" + CallTaxiMoreActivity.this.getString(R.string.call_taxi_more_phone_number));
				// ACTION_DIAL only opens the dialer with the number filled in and leaves placing
				// the call to the user, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				CallTaxiMoreActivity.this.startActivity(intent);
			}
			
		});
	}

	@Override
	public void initView(View view) {
		
	}

	@Override
	public void initDataSet() {
		
	}

	@Override
	public void initEvent() {
		
	}

	@Override
	public void initHandler() {
		
	}
	
}
