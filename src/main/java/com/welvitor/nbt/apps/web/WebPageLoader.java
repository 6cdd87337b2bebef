/*
 * A thin subclass of WebBrowser that renames its setup call and its progress-dialog getter and
 * adds no behaviour of its own.
 */
package com.welvitor.nbt.apps.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;

import com.welvitor.nbt.apps.common.WebBrowser;

/**
 * 在界面的 WebView 中加载网页，即 WebBrowser：load() 就是 createBrowser()。
 */
public class WebPageLoader extends WebBrowser {

	public WebPageLoader(Activity activity, String url, WebView webView) {
		super(activity, url, webView);
	}

	public void load() {
		createBrowser();
	}

	public ProgressDialog getProgressDialog() {
		// Returns whatever the base-class getter returns, under a differently spelled name.
		return getProgressDialgo();
	}
}
