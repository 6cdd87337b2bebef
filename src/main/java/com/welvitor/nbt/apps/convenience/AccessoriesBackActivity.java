/*
 * Shows a fixed external web page inside a zoomable WebView that opens zoomed out to 25 percent.
 * WebPageLoader loads the page and supplies the progress dialog that the back button closes before
 * finishing.
 */
package com.welvitor.nbt.apps.convenience;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.web.WebPageLoader;

public class AccessoriesBackActivity extends BaseActivity {
	private BackClickListener backListener = null;
	private WebView webView = null;
	/**
	 * A fixed address, unlike the other pages, which are built from Config.SERVER.
	 */
	private String pageUrl = "http://www.parts-return.example/";
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accessories_back_layout);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initViews() {
		((TextView) this.findViewById(R.id.app_title_textview))
				.setText(R.string.conv_app_11);
		((TextView) this.findViewById(R.id.app_left_textview))
				.setOnClickListener(backListener = new BackClickListener());
		webView = (WebView) this.findViewById(R.id.accessories_back_webview);

		webView.getSettings().setBuiltInZoomControls(true);
		// Starts the page at 25 percent scale; the built-in zoom controls enabled above let the
		// user zoom in from there.
		webView.setInitialScale(25);

		WebPageLoader pageLoader = new WebPageLoader(this, pageUrl, webView);
		pageLoader.load();
		// Keeps the loader's dialog so the back listener can close it.
		progressDialog = pageLoader.getProgressDialog();
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dismisses the loading dialog first so it is not left showing over the screen as it
			// closes.
			progressDialog.dismiss();
			finish();
		}

	}
}
