/*
 * Static help screen about the accident photo steps, with a back button that finishes the
 * activity.
 */
package com.welvitor.nbt.apps.rapidprocess;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

/**
 * 快处快赔示例：说明出事故后的处理步骤和需要拍摄的照片
 */
public class RapidProcessExampleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rapid_process_example);
		Button button = (Button) findViewById(R.id.rapid_process_example_back);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RapidProcessExampleActivity.this.finish();
			}
		});
	}
}
