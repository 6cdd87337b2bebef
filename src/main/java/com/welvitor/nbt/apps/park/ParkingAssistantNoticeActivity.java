/*
 * Displays parking notes stored as an HTML file in the app's assets. onCreate sets the layout, and
 * setupViews wires the back control, sets the title and loads the local page into the layout's
 * WebView through WebPageLoader.
 */
package com.welvitor.nbt.apps.park;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.web.WebPageLoader;
import com.welvitor.nbt.apps.base.BaseActivity;

// 停车注意事项页面
public class ParkingAssistantNoticeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupViews, whose findViewById calls look up views in it.
		setContentView(R.layout.activity_parking_assistant_notice);
		setupViews();
	}
	
	private void setupViews() {
		View returnBtn = findViewById(R.id.app_left_textview);
		returnBtn.setOnClickListener(new NoticeBackClickListener(this));
		TextView appTitle = (TextView)findViewById(R.id.app_title_textview);
		appTitle.setText(getString(R.string.grid_view_item18));
		WebView parkingAssistantNoticeWebview = (WebView) findViewById(R.id.parking_assistant_notice_webview);
		WebPageLoader web = new WebPageLoader(this, "file:///android_asset/parkingAssistantNotice.html", parkingAssistantNoticeWebview);
		web.load();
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
