/*
 * Shows highway toll details in a WebView. onCreate rebuilds the query address from the launching
 * intent's extras, or keeps the default station pair when there are none. setupViews then sets the
 * title, wires the back button and hands the address to WebPageLoader, keeping the loader's
 * progress dialog. The back listener dismisses that dialog and finishes the activity, so
 * setupViews must have run before any back click.
 */
package com.welvitor.nbt.apps.highwayCharge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.web.WebPageLoader;
import com.welvitor.nbt.apps.base.BaseActivity;

/**
 * 高速收费详情
 * 
 */
public class HighwayChargeWebActivity extends BaseActivity {

	private HighwayChargeWebActivity.DismissAndFinishListener backListener = null;
	private String url ="http://gzcx.zjt.gov.cn/zje/gaosushoufei/tongxingfei.jsp?TypeName=-1&charge_station1_code=1027&charge_station2_code=2911";

	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.highway_charge_web);

		// The extras "type", "startID" and "endID" replace all three query values; for example
		// type "1", startID 1027 and endID 2911 give TypeName=1, charge_station1_code=1027 and
		// charge_station2_code=2911.
		Bundle basket = getIntent().getExtras();
		
		if (null != basket) {
			String TypeName = basket.getString("type");
			int id1 = basket.getInt("startID");
			int id2 = basket.getInt("endID");
			
			url = "http://gzcx.zjt.gov.cn/zje/gaosushoufei/tongxingfei.jsp?TypeName="+TypeName+"&charge_station1_code="+id1+"&charge_station2_code="+id2;
		}

		// Must run after url is settled, because setupViews passes the current url to the loader.
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化布局
	 */
	private void setupViews() {
		TextView topBack = (TextView) findViewById(R.id.app_left_textview);
		TextView appTitle = (TextView) findViewById(R.id.app_title_textview);
		appTitle.setText(getString(R.string.grid_view_item15));

		backListener = new DismissAndFinishListener();
		topBack.setOnClickListener(backListener);
		
		webView = (WebView) findViewById(R.id.highway_webView);
		webView.getSettings().setBuiltInZoomControls(true);
	 	// A 25 percent initial scale shows the page zoomed out, and the built-in controls let the
	 	// user enlarge it.
	 	webView.setInitialScale(25); 
	 	
		WebPageLoader web = new WebPageLoader(this, url, webView);
		web.load();
		// Stored for the back listener, which dismisses it before finishing.
		progressDialog = web.getProgressDialog();
	}
	
	private ProgressDialog progressDialog;
	class DismissAndFinishListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			progressDialog.dismiss();
			HighwayChargeWebActivity.this.finish();

		}
	}

}
