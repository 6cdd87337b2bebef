/*
 * A WebView set up in init with JavaScript, DOM storage, UTF-8 text, fit-to-width display and
 * pinch zoom, plus a client that keeps followed links inside this view. Content arrives through
 * setUrl, loadDatas or setContent; setContent escapes plain text into a small HTML page and hands
 * it to loadDatas. The progress listener is read at each page start and finish, so it can be set
 * or replaced at any time. The resume, pause and destroy wrappers forward the host's lifecycle to
 * the view.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvitor.nbt.apps.base.ProgressViewListener;

/**
 * 页面浏览控件：网址、HTML 正文或纯文字三种内容；链接在本控件里打开；
 * 设置了 ProgressViewListener 时，页面开始加载显示进度，加载完隐藏。
 */
public class MyWebView extends WebView {

	/**
	 * Null means no progress UI; both page callbacks check it before calling.
	 */
	private ProgressViewListener progressViewListener;

	public MyWebView(Context context) {
		super(context);
		init();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// 页面按屏幕宽度缩放显示，可以手势缩放
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps the navigation in this view
				// instead of handing the link to the system.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (progressViewListener != null) {
					progressViewListener.showProgressView();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressViewListener != null) {
					progressViewListener.dismissProgressView();
				}
			}
		});
	}

	public void setProgressViewListener(ProgressViewListener listener) {
		this.progressViewListener = listener;
	}

	/**
	 * 打开网址
	 */
	public void setUrl(String url) {
		loadUrl(url);
	}

	/**
	 * 显示一段 HTML 正文
	 */
	public void loadDatas(String body) {
		// Null base and history URLs load the body without giving the page an address.
		loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
	}

	/**
	 * 显示一段纯文字（保留换行）
	 */
	public void setContent(String content) {
		// htmlEncode runs first so characters such as < and & show literally, then newlines become
		// <br/>. Example: "a<b\nc" becomes "a&lt;b<br/>c".
		String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head><body>"
				+ TextUtils.htmlEncode(content).replace("\n", "<br/>") + "</body></html>";
		loadDatas(html);
	}

	/**
	 * 能后退时后退一页并返回 true，否则返回 false
	 */
	public boolean webViewGoBack() {
		if (canGoBack()) {
			goBack();
			return true;
		}
		return false;
	}

	public void webViewResume() {
		onResume();
	}

	public void webViewPause() {
		onPause();
	}

	public void webViewDestroy() {
		// Loading is stopped before destroy; the view must not be used after this call.
		stopLoading();
		destroy();
	}
}
