/*
 * Shows the car menu layout with two entries, and clicking either one only displays a short toast
 * naming it. Any touch event delivered to the activity itself closes it.
 */
package com.welvitor.nbt.apps.mycar;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvitor.nbt.R;

/**
 * 车辆管理弹出框
 */
public class MainTopRightDialog extends Activity {

	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_top_right_dialog);
		
		// "车辆实况"
		((LinearLayout) findViewById(R.id.dialog_car_info)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "车辆实况",
						Toast.LENGTH_SHORT).show();
			}
		});
		// "车辆管理"
		((LinearLayout) findViewById(R.id.dialog_car_manage)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "车辆管理",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The touch is reported as handled after the activity is finished.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
