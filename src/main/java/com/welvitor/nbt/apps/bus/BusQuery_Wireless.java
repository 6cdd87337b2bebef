/*
 * Hosts a web page inside a fragment. onCreateView inflates a layout holding a WebView and hands
 * it, with the fixed query URL, to a WebBrowser helper. onActivityCreated then calls createBrowser
 * on that helper, so the helper exists before it is started.
 */
package com.welvitor.nbt.apps.bus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.WebBrowser;

/**
 * 无线公交查询Fragment
 * 
 */
public class BusQuery_Wireless extends Fragment {
	private String wirelessUrl = 
			"http://wap.zjicity.com/wxgj/showMainMainAction.action?&token=&userid=&pt=wap&mobile=&area=440400&version=3&columnid=1085&resid=SNB14284485201112141943430327&screenwidth=240";
	private WebView webview;
	private WebBrowser wbr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.busquery_webview_layout, container, false);
		webview = (WebView) v.findViewById(R.id.busquery_webview);
		wbr = new WebBrowser(getActivity(), wirelessUrl, webview);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// wbr is assigned in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated, so it is already set here.
		wbr.createBrowser();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
