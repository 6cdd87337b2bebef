/*
 * A singleton facade over ProtocolSpliceMaster. Each method forwards its arguments to one splice
 * method. Most return the parameter list for a form request. The two String methods instead append
 * the list as a query string to Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL. The only state kept
 * is the instance.
 */
package com.welvitor.nbt.common;

import com.welvitor.nbt.apps.common.Config;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.util.List;

/**
 * 路况播报、路况上报等接口的请求参数，参数内容由ProtocolSpliceMaster拼接；
 * 返回String的方法给出带参数的GET地址
 */
public class ApiRequests {

	private static ApiRequests instance;

	public static ApiRequests getInstance() {
		// Created on the first call and kept; there is no per-request state.
		if (instance == null) {
			instance = new ApiRequests();
		}
		return instance;
	}

	/** 审核通过的路况上报列表 */
	public List<NameValuePair> reportListParams() {
		return ProtocolSpliceMaster.getInstance().spliceGetTraffics();
	}

	/** 一条路况上报的详情 */
	public List<NameValuePair> reportDetailParams(String reportId) {
		return ProtocolSpliceMaster.getInstance().spliceGetTrafficById(reportId);
	}

	/** 评价路况上报：evaluation为评价类型，good、bad为好评、差评数 */
	public List<NameValuePair> evaluateReportParams(String reportId, String userId, String evaluation, String good,
			String bad) {
		// All five values are passed in the same order.
		return ProtocolSpliceMaster.getInstance().spliceEvaluateTrafficById(reportId, userId, evaluation, good, bad);
	}

	/** 发布一条内容：userId为发布者，token作为登录名 */
	public List<NameValuePair> publishReport(String token, String userId, String content) {
		// The order changes here: the splice method takes userId first and token second, so the
		// two swap places.
		return ProtocolSpliceMaster.getInstance().spliceSendComplaint(userId, token, content);
	}

	/** 给电台留言，audioPath为已上传的录音 */
	public List<NameValuePair> getSendMessageParams(String userId, String userName, String message, String audioPath,
			String tel) {
		return ProtocolSpliceMaster.getInstance().spliceAddUserMessageInfo(userId, userName, message, audioPath, tel);
	}

	/** 地铁站详情 */
	public List<NameValuePair> getStationDetailParams(int subwayId, int stationId) {
		// The two int ids are passed on as they are.
		return ProtocolSpliceMaster.getInstance().spliceQryStationsDetial(subwayId, stationId);
	}

	/** 分页的路况播报列表 */
	public List<NameValuePair> getRoadReportList(String pageIndex, String pageSize) {
		return ProtocolSpliceMaster.getInstance().spliceGetNbtTraffics(pageIndex, pageSize);
	}

	/** 分页的官方路况列表的GET地址，token作为用户编号 */
	public String getReportList(String pageIndex, String pageSize, String token) {
		// The parameters become a GET URL through toUrl instead of a form body.
		return toUrl(ProtocolSpliceMaster.getInstance().spliceGetOfficialTraffics(pageIndex, pageSize, token));
	}

	/** 某条道路的交通分享信息的GET地址 */
	public String getRoadInfoUrl(String province, String city, String county, String roadName) {
		// Each of the four names is percent-encoded into the query string by toUrl.
		return toUrl(ProtocolSpliceMaster.getInstance().spliceTrafficDetailInfoCommand(province, city, county, roadName));
	}

	private String toUrl(List<NameValuePair> params) {
		// URLEncodedUtils joins the pairs with "&" and form-encodes them in UTF-8. For example,
		// pairs a=1 and b="x y" give "?a=1&b=x+y". An empty list gives a URL ending in "?".
		return Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL + "?" + URLEncodedUtils.format(params, "UTF-8");
	}
}
