/*
 * Loads a page into a web view supplied by the caller and shows a progress dialog until the page
 * reports full progress. The constructor only stores the context, address and view. createBrowser
 * must be called afterwards: it builds and shows the dialog, attaches the nested chrome client
 * that closes it at 100 percent, configures the settings and starts loading. getProgressDialgo
 * returns that same dialog so a caller can close it early, and it stays null until createBrowser
 * has run.
 */
package com.welvitor.nbt.apps.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.common.Window;

public class WebBrowser {

	// 服务访问地址
	private String url = null;
	// WEBVIEW对象
	private WebView webView = null;
	// 表明父容器的组件
	private Context context = null;
	// 进度条
	private ProgressDialog dialog;

	/**
	 * 
	 * @param context
	 *            组件
	 * @param url
	 *            服务地址
	 * @param webView
	 *            用于加载页面的WEBVIEW
	 */
	public WebBrowser(Context context, String url, WebView webView) {
		this.url = url;
		this.webView = webView;
		this.context = context;
	}

	public void createBrowser() {
		// 构造ProgressDialog
		dialog = Window.progressDialog(context, context.getString(R.string.dialog_title), context
				.getString(R.string.progress_info), context.getString(R.string.cancel));
		// 显示progressDialog
		dialog.show();
		// 构造WebChromeClient
		ChildWebChromeClient childChromeClient = new ChildWebChromeClient(dialog);
		// The client is attached before loadUrl so that it receives the first progress callbacks.
		webView.setWebChromeClient(childChromeClient);
		// 配置WebSetting对象
		WebSettings settings = webView.getSettings();
		// 启动JavaScript
		settings.setJavaScriptEnabled(true);
		// 启动JavaScript打开新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置缩放空间可用
		settings.setBuiltInZoomControls(true);
		// 设置打开的支持DomStorage
		settings.setDomStorageEnabled(true);
		// 加载服务地址
		webView.loadUrl(url);
		// 设置WEBVIEW ID
		webView.setId(6);
		// 设置加载进来的页面自适应手机屏幕
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.requestFocus();
		webView.requestFocusFromTouch();
	}

	public ProgressDialog getProgressDialgo() {
		return dialog;
	}

	class ChildWebChromeClient extends WebChromeClient {

		private ProgressDialog view = null;

		public ChildWebChromeClient(ProgressDialog view) {
			this.view = view;
		}

		@Override
		public void onProgressChanged(WebView webView, int newProgress) {
			// 页面加载完成后关闭进度条
			if (newProgress == 100) {
				// The isShowing check means a dialog the caller already dismissed, or a second
				// report of 100, does not trigger another dismiss.
				if (view != null && view.isShowing()) {
					view.dismiss();
				}

			}
			super.onProgressChanged(webView, newProgress);
		}
	}

}
