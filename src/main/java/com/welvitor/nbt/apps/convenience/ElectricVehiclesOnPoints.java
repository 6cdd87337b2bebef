/*
 * Shows the electric-vehicle points web page from the app's own server in a zoomable WebView that
 * opens at 25 percent scale. WebPageLoader loads the page and supplies a progress dialog. The
 * close button dismisses that dialog and finishes the activity.
 */
package com.welvitor.nbt.apps.convenience;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.web.WebPageLoader;

public class ElectricVehiclesOnPoints extends BaseActivity {
	private CloseClickListener closeListener = null;
	private ProgressDialog progressDialog;
	private WebView webView = null;
	/**
	 * Built from Config.SERVER when the field is initialised, so it points to whichever server the
	 * configuration names.
	 */
	private String pageUrl = "http://" + Config.SERVER + "/evpoints/index.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electric_vehicles_on_point_layout);
		initViews();
	}

	private void initViews() {
		((TextView) this.findViewById(R.id.app_title_textview))
				.setText(R.string.conv_app_12);
		((TextView) this.findViewById(R.id.app_left_textview))
				.setOnClickListener(closeListener = new CloseClickListener());
		webView = (WebView) this
				.findViewById(R.id.electric_vehicles_on_point_webview);

		webView.getSettings().setBuiltInZoomControls(true);
		// Starts zoomed out to 25 percent; the built-in zoom controls enabled above let the user
		// zoom in.
		webView.setInitialScale(25);
		WebPageLoader pageLoader = new WebPageLoader(this, pageUrl, webView);
		pageLoader.load();
		// Kept so CloseClickListener can dismiss the dialog that the loader created.
		progressDialog = pageLoader.getProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Closes the loading dialog before finishing so it does not stay up over the closing
			// activity.
			progressDialog.dismiss();
			finish();
		}

	}
}
