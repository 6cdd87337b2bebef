/*
 * Shows one news item in a WebView. onCreate sets the layout, configures the WebView and the title
 * bar, then takes the current card from IntentObj, keeps its url and title, and loads the url
 * through WebPageLoader. The right title button shares the title and url through the Umeng share
 * panel, and the left one closes the screen. The WebView is paused and resumed along with the
 * activity.
 */
package com.welvitor.nbt.apps.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.web.WebPageLoader;
import com.welvitor.nbt.common.ActivityTracker;
import com.welvitor.nbt.common.FinishClickListener;
import com.welvitor.nbt.obj.IntentObj;

/**
 * 资讯详情页（嵌入ＭＰ连接的页面）。
 * 打开的资讯由列表通过IntentObj.setIntentBaseCard交来。
 */
public class NewsWebViewActivity extends BaseActivity implements View.OnTouchListener {

	private WebView webView;
	private WebPageLoader pageLoader;
	/**
	 * Package-visible so NewsShareListener can read url and title when sharing.
	 */
	String url;
	String title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initWebView();
		initTitleBar();
		// The card comes from IntentObj's static holder, not from this activity's intent, so the
		// caller must set it before launching the screen.
		BaseCard card = IntentObj.getIntentBaseCard();
		url = card.getCurUrl();
		title = card.getTitle();
		pageLoader = new WebPageLoader( this, url,webView );
		pageLoader.load();
		// Hides the element with id header by script, issued right after the load request.
		webView.loadUrl("javascript:document.getElementById(\"header\").style.display=\"none\"");
		// Registers this activity with ActivityTracker once the page load has started.
		ActivityTracker.getInstance().register((Context) this);
	}

	public void initLayout() {
		this.setContentView(R.layout.common_webview_layout);
	}

	public void initWebView() {
		webView = (WebView)findViewById(R.id.common_webview);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		// setClickable(false) plus a touch listener that returns false leaves touch handling to
		// the WebView itself.
		webView.setClickable(false);
		webView.setOnTouchListener(this);
		// JavaScript is needed both by the page and by the header-hiding script in onCreate.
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
		// Returning false does not consume the event, so the WebView still scrolls and follows
		// links.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WebView's own onResume and onPause keep the page's processing in step with the
		// activity's lifecycle.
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

	/**
	 * 返回
	 */
	static class NewsBackListener extends FinishClickListener {
		NewsBackListener(Activity activity) {
			super(activity);
		}
	}

	/**
	 * 分享这条资讯的标题和地址
	 */
	static class NewsShareListener implements View.OnClickListener {
		private final NewsWebViewActivity activity;

		NewsShareListener(NewsWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Shares plain text made of the title, a space and the url, and offers the four
			// SHARE_MEDIA targets listed.
			new ShareAction(activity).withText(activity.title + " " + activity.url)
					.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
					.open();
		}
	}
}
