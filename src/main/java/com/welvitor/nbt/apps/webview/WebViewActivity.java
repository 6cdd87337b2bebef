/*
 * Generic page viewer driven by intent extras. onCreate reads an optional "title", builds the
 * layout, configures the WebView and title bar, then loads the "url" extra through a
 * WebPageLoader. The title falls back to a string resource when absent. initLayout must run before
 * initWebView and initTitleBar, because both look up views in the layout it sets.
 */
package com.welvitor.nbt.apps.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.web.WebPageLoader;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.FinishClickListener;

public class WebViewActivity extends BaseActivity implements View.OnTouchListener {

	private WebView webView;
	private WebPageLoader loader;
	private String title = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		// The title is read before initTitleBar runs so that method can substitute the default
		// when it is missing.
		if (null != extras) {
			title = extras.getString("title");
		}
		
		initLayout();
		initWebView();
		initTitleBar();
		
		// With no extras nothing is loaded and loader stays null, leaving a blank page under the
		// default title.
		if (null != extras) {
			String url = extras.getString("url");
			loader = new WebPageLoader(this, url, webView);
			loader.load();
		}
	}

	public void initLayout() {
		setContentView(R.layout.common_webview_layout);
	}
	
	public void initView(View view) {
		
	}
	
	public void initWebView() {
		webView = (WebView) findViewById(R.id.common_webview);
		// Zoom is turned off and JavaScript on, so pages can run scripts but not be pinch-zoomed.
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setClickable(false);
		// The activity is its own touch listener; onTouch returns false, so the WebView still
		// handles every touch itself.
		webView.setOnTouchListener(this);
		
		webView.getSettings().setJavaScriptEnabled(true);
	}

	public void initTitleBar() {
		if (null == title) {
			// Example: an intent without a "title" extra shows the R.string.details text.
			title = getString(R.string.details);
		}
		TextView appTitle = (TextView) findViewById(R.id.app_title_textview);
		appTitle.setText(title);
		TextView back = (TextView) findViewById(R.id.app_left_textview);
		back.setOnClickListener(new BackClickListener(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent m) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 返回按钮：关闭所在界面
	 */
	static class BackClickListener extends FinishClickListener {
		BackClickListener(Activity activity) {
			super(activity);
		}
	}

}
