/*
 * Activity that shows a web page whose URL comes from the launching Intent's "bus_url" extra.
 * onCreate runs initContent, initView and initEvent in that order. The layout must be set before
 * findViewById can find the views, and btn_back must exist before its listener is attached. Only
 * after that is the WebBrowser built around the WebView. The back button opens FlightQueryActivity
 * and finishes this screen.
 */
package com.welvitor.nbt.apps.flightquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.WebBrowser;
import com.welvitor.nbt.common.IRule;

/**
 * 外部网页浏览界面
 *
 */

public class FlightQuery_WebView extends BaseActivity implements IRule,View.OnTouchListener {
	private Button btn_back;
	private WebView webview;
	private WebBrowser br;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
		initView();
		initEvent();
		
		Bundle bundle = getIntent().getExtras();
		// When the Intent carries no extras, no WebBrowser is created and this code loads nothing
		// into the WebView.
		if(bundle != null)
		{
			// Bundle.getString returns null if the key is absent, and that null is passed on to
			// WebBrowser as the URL.
			String url = bundle.getString("bus_url");
			System.out.println(url);
			br = new WebBrowser(this, url, webview);
			br.createBrowser();
		}
	}
	
	@Override
	public void initContent() {
		setContentView(R.layout.flightquery_webview_layout);
		
	}

	@Override
	public void initView() {
		btn_back = (Button) this.findViewById(R.id.flightquery_bus_back_btn);
		webview= (WebView)findViewById(R.id.flightquery_bus_webview);
		WebSettings s = webview.getSettings();
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        webview.setClickable(false);
        webview.setOnTouchListener(this);
		webview.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initDataSet() {
		
	}

	@Override
	public void initEvent() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a new FlightQueryActivity instead of just returning, then finishes this
				// one so it leaves the back stack.
				startActivity(new Intent(FlightQuery_WebView.this, FlightQueryActivity.class));
				FlightQuery_WebView.this.finish();
			}
		});
	}

	@Override
	public void initHandler() {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves each touch unconsumed, so it still reaches the WebView's own
		// scrolling and link handling.
		return false;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	

}
