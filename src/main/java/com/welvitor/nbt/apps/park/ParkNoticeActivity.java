/*
 * Shows the parking notice layout with its title text set from resources, and finishes the screen
 * when the left title-bar text is tapped.
 */
package com.welvitor.nbt.apps.park;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

public class ParkNoticeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parking_main_notice);
		
		initView();
	}
	 
	@Override
    public void onResume(){
    	super.onResume();
	}
	
	@Override
    public void onPause(){
    	super.onPause();
	}
	
	
	/**
	 * Wires the shared title-bar views that the parking_main_notice layout is expected to contain.
	 */
	private void initView(){
		findViewById(R.id.app_left_textview).setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					ParkNoticeActivity.this.finish();					
				}}		
		);
		
		TextView titleTv = (TextView)findViewById(R.id.app_title_textview);
		titleTv.setText(getString(R.string.title4_1));				
	}
}
