// Stand-in for the Baidu map SDK's OnGetBusLineSearchResultListener (v3 search).
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
	void onGetBusLineResult(BusLineResult result);
}
