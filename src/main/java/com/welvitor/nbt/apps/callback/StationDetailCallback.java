package com.welvitor.nbt.apps.callback;

import com.welvitor.nbt.common.http.HttpCallback;

/**
 * 地铁站详情请求（ApiRequests.getStationDetailParams）的结果回调
 */
public interface StationDetailCallback extends HttpCallback {
}
