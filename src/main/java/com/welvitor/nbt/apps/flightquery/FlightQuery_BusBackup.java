/*
 * Fragment that shows a bundled HTML page in a WebView. All setup happens in onCreateView: it
 * inflates the layout, hands the WebView and asset URL to WebBrowser, and then adjusts the WebView
 * settings. The IRule init methods are empty, so no other setup runs.
 */
package com.welvitor.nbt.apps.flightquery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.WebBrowser;
import com.welvitor.nbt.common.IRule;

public class FlightQuery_BusBackup extends Fragment implements IRule {
	
	private WebBrowser br;
	private WebView webview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.flightquery_webview_layout,
				container,false);
		webview= (WebView)v.findViewById(R.id.flightquery_bus_webview);
		
		String url = "file:///android_asset/airplane.html";
		br = new WebBrowser(getActivity(), url, webview);
		br.createBrowser();
		
		// These settings are applied after createBrowser, so if that call changes zoom or
		// JavaScript on the same WebView, the values set here win.
		WebSettings settings = webview.getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		
		return v;
	}
	@Override
	public void initView() {
		
	}
	@Override
	public void initDataSet() {
		
	}
	@Override
	public void initEvent() {
		
	}
	@Override
	public void initHandler() {
		
	}
	@Override
	public void initContent() {
		
	}

}
