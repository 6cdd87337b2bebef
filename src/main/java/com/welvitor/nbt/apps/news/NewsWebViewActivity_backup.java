/*
 * Shows a fixed web article in a WebView under a title bar with back and share buttons. onCreate
 * sets up the layout, the WebView and the title bar, then hands the page address to WebPageLoader
 * to load. It then runs a script that hides the element with id header and registers the activity
 * with ActivityTracker. Resume and pause are forwarded to the WebView.
 */
package com.welvitor.nbt.apps.news;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.core.WebPageLoader;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.ActivityTracker;

/**
 * 资讯详情页（嵌入ＭＰ连接的页面）。
 * 
 */
public class NewsWebViewActivity_backup extends BaseActivity implements View.OnTouchListener {

	private WebView webView;
	private WebPageLoader pageLoader;
	private String url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initWebView();
		initTitleBar();
		this.getIntent().getExtras();
		url = "http://mp.weixin.qq.com/s?__biz=YOUR_BIZ_ID&mid=200511504&idx=6&sn=YOUR_SN&3rd=YOUR_3RD_ID&scene=6#rd";
		pageLoader = new WebPageLoader( this, url,webView );
		pageLoader.load();
		webView.loadUrl("javascript:document.getElementById(\"header\").style.display=\"none\"");
		ActivityTracker.getInstance().register((Context) this);
	}

	public void initLayout() {
		this.setContentView(R.layout.common_webview_layout);
	}

	public void initWebView() {
		webView = (WebView)findViewById(R.id.common_webview);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setClickable(false);
		webView.setOnTouchListener(this);
		// JavaScript must be on for the javascript: URL run in onCreate to execute.
		webView.getSettings().setJavaScriptEnabled(true);
		
	}

	public void initTitleBar() {
		((TextView)findViewById(R.id.app_title_textview)).setText(getString(R.string.grid_view_item28));
		((TextView)findViewById(R.id.app_left_textview)).setOnClickListener(new NewsBackListener(this));
		((TextView)findViewById(R.id.app_right_textview)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.app_right_textview)).setBackgroundResource(R.drawable.share_ico);
		((TextView)findViewById(R.id.app_right_textview)).setOnClickListener(new NewsShareListener(this));
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the WebView still handles the touch
		// itself.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding resume and pause lets the WebView stop and restart its own processing along
		// with the activity.
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
