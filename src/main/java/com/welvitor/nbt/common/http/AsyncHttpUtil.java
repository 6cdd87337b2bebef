/*
 * Wraps one shared LoopJ AsyncHttpClient in static helpers. Each helper turns app-level arguments
 * into form-encoded RequestParams, fires an asynchronous request and hands the response to the
 * caller's handler. Most helpers post to the fixed endpoint BASE_URL, with a SERVICE_NAME and a
 * lower-case method field naming the server operation. Others post to a relative path that
 * getAbsoluteUrl appends to the V2 base, and a few issue GETs to a full URL as given. Every
 * request goes through the one static client, so headers set by any helper stay on it for the
 * helpers that run after it. initHttpUtil should run first, since it alone sets the User-Agent
 * header.
 */
package com.welvitor.nbt.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvitor.nbt.apps.bus.obj.BusCustomOrderInfoResult;
import com.welvitor.nbt.apps.bus.obj.BusInvestigateResult;
import com.welvitor.nbt.apps.bus.obj.HolidayInfoResult;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusTipAdvResult;
import com.welvitor.nbt.apps.bus.obj.WeiBoInfoObj;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.ComSubwayResult;
import com.welvitor.nbt.apps.comprehensivetravelmode.obj.GetBusInfoResult;
import com.welvitor.nbt.apps.construction.obj.ConstructionRequestInfo;
import com.welvitor.nbt.apps.industryindex.obj.AttachQueryInfo;
import com.welvitor.nbt.apps.industryindex.obj.AttachResultInfo;
import com.welvitor.nbt.apps.industryindex.obj.IndustryIndexQueryInfo;
import com.welvitor.nbt.apps.industryindex.obj.IndustryIndexResultInfo;
import com.welvitor.nbt.apps.news.obj.NewsInfoResult;
import com.welvitor.nbt.apps.pilotplan.obj.PilotPlanQueryInfo;
import com.welvitor.nbt.apps.pilotplan.obj.PilotPlanResultInfo;
import com.welvitor.nbt.apps.railTransit.obj.SubwayInfoResult;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceDetailQueryInfo;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceDetailResultInfo;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceListQueryInfo;
import com.welvitor.nbt.apps.serviceguide.obj.ServiceListResultInfo;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.http.requestobj.BusCustomOrderRequestParameters;
import com.welvitor.nbt.common.http.requestobj.CollectBusStationsParameters;
import com.welvitor.nbt.common.http.requestobj.PassengerTicketRequestParameters;
import com.welvitor.nbt.common.http.requestobj.PathCollectRequestParameters;
import com.welvitor.nbt.common.http.requestobj.PathDeleteRequestParameters;
import com.welvitor.nbt.common.http.requestobj.PointCollectionRequestParameters;
import com.welvitor.nbt.common.http.requestobj.RoadReportParameters;
import com.welvitor.nbt.common.http.requestobj.ServPosRequestParameters;
import com.welvitor.nbt.common.http.requestobj.TravelInvestigateRequestParameters;
import com.welvitor.nbt.common.http.requestobj.UserInfoRequestParameters;
import com.welvitor.nbt.obj.AppWallResult;
import com.welvitor.nbt.obj.BicyclePilePositionResult;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfoResult;
import com.welvitor.nbt.obj.BusCustomLineResult;
import com.welvitor.nbt.obj.BusCustomOrderResult;
import com.welvitor.nbt.obj.CoachTicketInfoResult;
import com.welvitor.nbt.obj.EnterpriseCreditResult;
import com.welvitor.nbt.obj.FlightQueryScheduleInfoResult;
import com.welvitor.nbt.obj.NearTaxiInfoResult;
import com.welvitor.nbt.obj.ParkSpaceResultInfo;
import com.welvitor.nbt.obj.PathCollectResult;
import com.welvitor.nbt.obj.PointScoreResult;
import com.welvitor.nbt.obj.PointsExchangeResult;
import com.welvitor.nbt.obj.QueryUserStationsResult;
import com.welvitor.nbt.obj.RealTimeDuraInfoResult;
import com.welvitor.nbt.obj.RoadReportInfoResult;
import com.welvitor.nbt.obj.ServPosCollectionResult;
import com.welvitor.nbt.obj.ServerResultObj;
import com.welvitor.nbt.obj.SubWayStationTimeObj;
import com.welvitor.nbt.obj.TaxiHistoryResult;
import com.welvitor.nbt.obj.TaxiOrderInfo;
import com.welvitor.nbt.obj.TaxiOrderNewer;
import com.welvitor.nbt.obj.TaxiOrderState;
import com.welvitor.nbt.obj.TaxiPriceResult;
import com.welvitor.nbt.obj.TourismDetailResult;
import com.welvitor.nbt.obj.TourismInfoResult;
import com.welvitor.nbt.obj.TrainTicketResult;
import com.welvitor.nbt.obj.TransferRouteBicycleInfo;
import com.welvitor.nbt.obj.UpdateContentResult;
import com.welvitor.nbt.obj.UsedAddressResult;
import com.welvitor.nbt.obj.UserInfoResult;
import com.welvitor.nbt.obj.UserRoadReportInfoResult;
import com.welvitor.nbt.obj.VerUpdateInfo;
import com.welvitor.nbt.obj.WaterPortLineResult;

/**
 * 异步网络访问工具类
 */
public class AsyncHttpUtil {
	/**
	 * Single client instance shared by every static helper in the class. Its header settings and
	 * pending requests are common to all callers, so a header change made by one helper is seen by
	 * the next request from any other.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Endpoint for all SERVICE_NAME/method style posts. Because the field is static final, it is
	 * fixed once when the class is initialized. In contrast, getAbsoluteUrl reads its Config value
	 * again on every call.
	 */
	private static final String BASE_URL = Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL;

	/**
	 * Sets the default content type, language and User-Agent on the shared client. Only this
	 * method sets User-Agent. The post helpers set the other two headers again before each send
	 * but never this one, so call this at startup, before any request, or the requests go out
	 * without this User-Agent.
	 */
	public static void initHttpUtil(Context context) {
		client.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		client.addHeader("Accept-Language", "zh-cn,zh;q=0.5");
		client.addHeader("User-Agent", "NBT/1.6.0 (Android)");
	}

	/**
	 * Issues a GET to BASE_URL, with params as the query string. It adds no headers itself, so the
	 * request carries whatever the shared client last had, which may be the octet-stream content
	 * type left by downloadImg or downloadAudio. No Context is given, so cancelRequest cannot
	 * match it.
	 */
	public static void get(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(BASE_URL, params, responseHandler);
	}

	/**
	 * Main post path for the service endpoint. Nearly every helper below ends here, and the
	 * SERVICE_NAME and method fields inside params select which server operation runs.
	 */
	public static void post(Context context, RequestParams params, AsyncHttpResponseHandler responseHandler) {

		// Set again on every call because downloadImg and downloadAudio switch the shared client's
		// Content-Type to application/octet-stream. Without this step, that value would remain on
		// the next form post.
		client.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		client.addHeader("Accept-Language", "zh-cn,zh;q=0.5");
		// This overload takes the Context (used later for cancellation), null for extra
		// per-request headers, and an explicit form content type with charset. The fields are
		// therefore sent as a url-encoded UTF-8 form body.
		client.post(context, BASE_URL, null, params, "application/x-www-form-urlencoded; charset=utf-8",
				responseHandler);
	}

	/**
	 * 以url的方式进行请求
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {

		// Same header reset as the BASE_URL post, for the same reason: an earlier download may
		// have left the octet-stream content type on the shared client.
		client.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		client.addHeader("Accept-Language", "zh-cn,zh;q=0.5");
		// Unlike the BASE_URL post, this overload passes no explicit content type, so the body
		// type comes from the library for these RequestParams. The target is the V2 base followed
		// by the caller's relative path.
		client.post(context, getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * Prefixes a relative path with the V2 service base by plain string concatenation. No
	 * separator is inserted, so url must carry whatever slash the base needs: for a path p, the
	 * result is the V2 base followed directly by p.
	 */
	public static String getAbsoluteUrl(String url) {
		return Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL_V2 + url;
	}

	/**
	 * Cancels only the requests started with this same Context, and passes true so running ones
	 * may be interrupted. Requests sent through get, which passes no Context, are reached only by
	 * cancelAllRequest.
	 */
	public static void cancelRequest(Context context) {
		client.cancelRequests(context, true);
	}

	/**
	 * Cancels every pending request on the shared client, whichever Context started it, again
	 * allowing in-flight requests to be interrupted.
	 */
	public static void cancelAllRequest() {
		client.cancelAllRequests(true);
	}

	/**
	 * Posts a paged query for road reports. Paging comes from getpage and getrows, and the service
	 * and method names come from the caller's parameter object, so the same helper can target
	 * different server operations.
	 */
	public static void qryOfficialRoadReport(Context context, ServPosRequestParameters parameters,
			BaseJsonHttpResponseHandler<RoadReportInfoResult> roadReportInfoResult) {

		RequestParams params = new RequestParams();

		params.put("PAGE_INDEX", parameters.getpage()); // 当前页
		params.put("PAGE_SIZE", parameters.getrows()); // 每页条数
		params.put("PUB_USER_ID", parameters.getuserId());
		params.put("SERVICE_NAME", parameters.getserviceName());
		// The lower-case method key, together with SERVICE_NAME, is what the server dispatches on.
		// Both come from the parameter object rather than being fixed here.
		params.put("method", parameters.getmethodName());
		post(context, params, roadReportInfoResult);
	}

	/**
	 * 查询我的路况信息
	 * 
	 * @param context
	 * @param parameters
	 * @param userRoadReportInfoResult
	 */
	public static void qryUserRoadReport(Context context, ServPosRequestParameters parameters,
			BaseJsonHttpResponseHandler<UserRoadReportInfoResult> userRoadReportInfoResult) {

		RequestParams params = new RequestParams();

		params.put("PAGE_INDEX", parameters.getpage()); // 当前页
		params.put("PAGE_SIZE", parameters.getrows()); // 每页条数
		params.put("CHECK_STATE", "1"); // 只获取审核通过的路况信息
		// Fixed flag sent as the string 1 on every call; no caller input changes it.
		params.put("IS_DETAIL", "1");
		params.put("SERVICE_NAME", parameters.getserviceName());
		params.put("method", parameters.getmethodName());
		post(context, params, userRoadReportInfoResult);
	}

	/**
	 * Posts a road report built field by field from RoadReportParameters: type, text, coordinates,
	 * media, user, address and region. Audio and pictures are referenced only by path strings; no
	 * file content is attached to this request.
	 */
	public static void uploadTrafficText(Context context, RoadReportParameters parameters,
			BaseJsonHttpResponseHandler<ServerResultObj> serverResuInfo) {

		RequestParams params = new RequestParams();

		params.put("TYPE", parameters.getType()); // 路况类型
		params.put("DESCRIPTION", parameters.getDescription()); // 文本信息
		// Longitude and latitude go as separate fields, taken from getLng and getLat.
		params.put("LONGITUDE", parameters.getLng());
		params.put("LATITUDE", parameters.getLat());
		params.put("AUDIO_PATH", parameters.getAudioPath());
		params.put("BIG_PIC_PATH", parameters.getBigImgPath());
		params.put("SMALL_PIC_PATH", parameters.getSmallImgPath());
		params.put("PUB_USER_ID", parameters.getUserId());
		params.put("LOGIN_NAME", parameters.getUserName());
		params.put("ADDRESS", parameters.getAddress());
		params.put("province", parameters.getProvince());
		params.put("city", parameters.getCity());
		params.put("county", parameters.getCounty());

		params.put("roadname", parameters.getRoadname());// 小区、道路 名称

		params.put("SERVICE_NAME", parameters.getServiceName());
		params.put("method", parameters.getMethodName());

		// Applied after all fields are put. It governs how the form values are encoded when the
		// library builds the request body at send time.
		params.setContentEncoding("UTF-8"); // 防止服务端解析乱码

		post(context, params, serverResuInfo);
	}

	/**
	 * Fetches a resource by absolute URL with no base prefix and hands the bytes to the binary
	 * handler. It switches the shared client's Content-Type to application/octet-stream, and that
	 * header is replaced only when a post helper or initHttpUtil sets Content-Type again.
	 */
	public static void downloadImg(Context context, final String uString, final AsyncHttpResponseHandler bHandler) {

		client.addHeader("Content-Type", "application/octet-stream");
		client.addHeader("Accept-Language", "zh-cn,zh;q=0.5");
		client.get(context, uString, bHandler);
	}

	/**
	 * Same as downloadImg, for audio: an absolute URL, with the octet-stream content type left on
	 * the shared client afterwards.
	 */
	public static void downloadAudio(Context context, final String uString, final AsyncHttpResponseHandler bHandler) {
		client.addHeader("Content-Type", "application/octet-stream");
		client.addHeader("Accept-Language", "zh-cn,zh;q=0.5");

		client.get(context, uString, bHandler);
	}

	/**
	 * Sends the whole PathCollectRequestParameters object as one JSON string under PG_Data instead
	 * of as separate fields. This helper adds no SERVICE_NAME or method field of its own.
	 */
	public static void addPathInfo(Context context, PathCollectRequestParameters parameters,
			BaseJsonHttpResponseHandler<PathCollectResult> pathInfoResult) {

		RequestParams params = new RequestParams();

		params.put("PG_Data", JsonUtil.objectToJson(parameters)); // 路线信息
		post(context, params, pathInfoResult);
	}

	/**
	 * Deletes a saved path using the user id plus the path's region, road name and official
	 * traffic id. getPath() is called once per field, so it must return non-null, or the call
	 * throws before any request is made.
	 */
	public static void deletePathInfo(Context context, PathDeleteRequestParameters parameters,
			BaseJsonHttpResponseHandler<PathCollectResult> deletePathInfoResult) {

		RequestParams params = new RequestParams();

		params.put("USERID", parameters.getuserId());
		params.put("PROVINCE", parameters.getPath().getPROVINCE());
		params.put("CITY", parameters.getPath().getCITY());
		params.put("COUNTY", parameters.getPath().getCOUNTY());
		params.put("ROADNAME", parameters.getPath().getROADNAME());
		params.put("TRAFFIC_OFFICAL_ID", parameters.getPath().getTRAFFIC_OFFICAL_ID());
		params.put("SERVICE_NAME", parameters.getServiceName());
		params.put("method", parameters.getMethodName());
		post(context, params, deletePathInfoResult);
	}

	public static void qryTourismDetail(Context context, String id, String interfaceAddress,
			BaseJsonHttpResponseHandler<TourismDetailResult> tourismDetailResult) {
		RequestParams params = new RequestParams();
		// scenicId is the only field. interfaceAddress is a relative path that getAbsoluteUrl
		// resolves against the V2 base.
		params.put("scenicId", id);
		// 跳转到景点列表对应的详情接口
		post(context, interfaceAddress, params, tourismDetailResult);
	}

	/**
	 * Searches scenic spots by name at a caller-given relative path. Paging is optional and
	 * depends on pageSIze.
	 */
	public static void qryTourismInfo(Context context, String url, String key, int pageIndex, int pageSIze,
			BaseJsonHttpResponseHandler<TourismInfoResult> tourismInfoResult) {

		RequestParams params = new RequestParams();

		params.put("scenicName", key);

		// A page size of 0 means no paging fields are sent at all. For example, pageIndex 2 with
		// pageSIze 10 adds page=2 and rows=10, while pageSIze 0 sends scenicName alone, whatever
		// pageIndex is.
		if (pageSIze != 0) {
			params.put("page", pageIndex);
			params.put("rows", pageSIze);
		}

		post(context, url, params, tourismInfoResult);
	}

	/**
	 * Saves a point of interest for a user, taking the service and method names from the parameter
	 * object. The handler is raw, so the caller decides the response type.
	 */
	public static void collectionPoint(Context context, PointCollectionRequestParameters parameters,
			BaseJsonHttpResponseHandler tourismInfoResult) {

		RequestParams params = new RequestParams();

		params.put("USERID", parameters.getUserId());
		params.put("POINTNAME", parameters.getservPosName());
		params.put("LAT", parameters.getgeoLat());
		params.put("LNG", parameters.getgeoLon());
		params.put("ADDRESS", parameters.getaddress());

		// Phone is optional: a null value leaves the TEL field out of the request.
		if (parameters.getofficePhone() != null) {
			params.put("TEL", parameters.getofficePhone());
		}

		// Kind id is optional in the same way: when null, KINDID is not put.
		if (parameters.getKindId() != null) {
			params.put("KINDID", parameters.getKindId());
		}
		params.put("TYPE", parameters.getservPosType());
		params.put("SERVICE_NAME", parameters.getServiceName());
		params.put("method", parameters.getMethodName());

		// UTF-8 form encoding for names and addresses, set after all fields, as in
		// uploadTrafficText.
		params.setContentEncoding("UTF-8");
		post(context, params, tourismInfoResult);
	}

	/**
	 * 查询行情报告信息
	 * 
	 * @param context
	 * @param parameters
	 * @param industryIndexInfoResult
	 */
	public static void queryIndustryIndex(Context context, IndustryIndexQueryInfo parameters,
			BaseJsonHttpResponseHandler<IndustryIndexResultInfo> industryIndexInfoResult) {

		RequestParams params = new RequestParams();

		params.put("reportTitle", parameters.getReportTitle());
		params.put("reportType", parameters.getReportType());
		params.put("pageIndex", parameters.getPageIndex());
		params.put("pageSize", parameters.getPageSize());

		// The endpoint path comes from the query object itself and is resolved against the V2
		// base. Title and type filter the reports, and pageIndex and pageSize page them.
		post(context, parameters.getInterfaceAddress(), params, industryIndexInfoResult);
	}

	/**
	 * 查询行情报告下的附件
	 */
	public static void queryIndustryAttach(Context context, AttachQueryInfo parameters,
			BaseJsonHttpResponseHandler<AttachResultInfo> industryIndexInfoResult) {

		RequestParams params = new RequestParams();

		params.put("reportId", parameters.getReportId());

		// Fetches the attachments of one report by its id, at the relative path carried in the
		// query object.
		post(context, parameters.getInterfaceAddress(), params, industryIndexInfoResult);
	}

	/**
	 * 查询工程信息
	 * 
	 * @param mContext
	 * @param url
	 * @param queryInfoHandler
	 */
	public static void queryConstructionInfo(Context mContext, String url,
			BaseJsonHttpResponseHandler<ConstructionRequestInfo> queryInfoHandler) {
		RequestParams params = new RequestParams();
		// Sends an empty parameter set, so only the relative path in url decides what is returned.
		post(mContext, url, params, queryInfoHandler);

	}

	/**
	 * 服务指南 查询事项列表
	 * 
	 * @param context
	 * @param parameters
	 * @param industryIndexInfoResult
	 * */

	public static void queryServiceGuide(Context context, ServiceListQueryInfo parameters,
			BaseJsonHttpResponseHandler<ServiceListResultInfo> industryIndexInfoResult) {

		RequestParams params = new RequestParams();

		params.put("apprItemName", parameters.getApprItemName());
		params.put("pageIndex", parameters.getPageIndex());
		params.put("pageSize", parameters.getPageSize());

		// Item-name search with paging, posted to the path carried by the query object under the
		// V2 base.
		post(context, parameters.getInterfaceAddress(), params, industryIndexInfoResult);
	}

	/**
	 * 服务指南 查询事项列表详细信息
	 * 
	 * @param context
	 * @param parameters
	 * @param industryIndexInfoResult
	 * */

	public static void queryServiceDetail(Context context, ServiceDetailQueryInfo parameters,
			BaseJsonHttpResponseHandler<ServiceDetailResultInfo> industryIndexInfoResult) {

		RequestParams params = new RequestParams();

		params.put("apprItemId", parameters.getApprItemId());

		// Looks up one item's detail by apprItemId only, at the query object's relative path.
		post(context, parameters.getInterfaceAddress(), params, industryIndexInfoResult);
	}

	/**
	 * 应用商店统计接口
	 */
	public static void appCount(Context context, String id, String deviceId, String userId,
			BaseJsonHttpResponseHandler countHandler) {
		RequestParams params = new RequestParams();
		// Service and operation are fixed here; only the app, device and user ids vary between
		// calls.
		params.put("SERVICE_NAME", "NbtAppStatisticService");
		params.put("method", "addAdUserAppStat");
		params.put("APP_ID", id);
		params.put("DEVICE_ID", deviceId);
		params.put("PUB_USER_ID", userId);
		post(context, params, countHandler);
	}

	/** 意见反馈 */
	public static void requestFeedback(Context context, String title, String content, String mail, String type,
			String userId, String appCode, BaseJsonHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "RegisterCustMgrServ");
		params.put("method", "addFeedback");
		params.put("QA_TYPE", type);
		params.put("TOPIC", title);
		params.put("CONTENT", content);
		params.put("EMAIL", mail);
		params.put("PUB_USER_ID", userId);
		// The fixed state value A is sent with every feedback; callers cannot change it. All other
		// fields come straight from the arguments, with no checks.
		params.put("QA_STATE", "A");
		params.put("APP_CODE", appCode);
		post(context, params, responseHandler);
	}

	/** 更新内容 */
	public static void requestUpdateContent(Context context, BaseJsonHttpResponseHandler<UpdateContentResult> responseHandlers) {
		RequestParams params = new RequestParams();
		// Takes no caller input besides the handler: the fixed service and method names alone
		// request the version list.
		params.put("SERVICE_NAME", "VersionMgrService");
		params.put("method", "qryVersionList");
		post(context, params, responseHandlers);
	}

	/**
	 * 获取版本信息
	 * 
	 * @param context
	 * @param what
	 * @param responseHandler
	 */
	public static void getAppUpdateInterval(Context context, String what,
			BaseJsonHttpResponseHandler<VerUpdateInfo> responseHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "SysTimeService");
		params.put("method", "querySysTimeInfo");
		// The caller's what string is the only variable field and is sent as TYPE.
		params.put("TYPE", what);
		post(context, params, responseHandler);
	}

	/** 修改用户 */
	public static void modifyUserInfo(Context context, UserInfoRequestParameters parameters,
			BaseJsonHttpResponseHandler<UserInfoResult> userResResult) {
		RequestParams params = new RequestParams();
		// Service and method come from the parameter object. Only the user id, email and phone are
		// sent, so no other profile fields are part of this request.
		params.put("SERVICE_NAME", parameters.getServiceName());
		params.put("method", parameters.getMethodName());
		params.put("PUB_USER_ID", parameters.getUserId());
		params.put("E_MAIL", parameters.getEmail());
		params.put("TEL", parameters.getTel());

		post(context, params, userResResult);
	}

	/**
	 * 获取统一应用平台推荐的应用
	 * 
	 * @param context
	 * @param type
	 * @param responseHandler
	 * */

	public static void queryAppWall(Context context, int type, BaseJsonHttpResponseHandler<AppWallResult> responseHandler) {

		RequestParams params = new RequestParams();

		// Platform is fixed to AND. softType carries the caller's int type, which RequestParams
		// converts to text.
		params.put("sysType", "AND");
		params.put("softType", type);
		params.put("SERVICE_NAME", "AppWallService");
		params.put("method", "queryAppWall");

		post(context, params, responseHandler);
	}

	public static void requestLBSInfo(Context context, String url, RequestParams params,
			BaseJsonHttpResponseHandler responseHandler) {
		// Unlike the other helpers, this one does a GET to the caller's absolute URL with
		// caller-built params. It sets no headers, so it goes out with whatever the shared client
		// last had.
		client.get(context, url, params, responseHandler);
	}

	public static void deleteMyCollectionBicycle(Context context, String userid, String stopsID,
			BaseJsonHttpResponseHandler deleteCollectBicycleHandler) {
		RequestParams params = new RequestParams();
		params.put("KINDID", stopsID);
		params.put("USERID", userid);
		// Point type is fixed to ZXC, and the station id goes under KINDID.
		params.put("TYPE", "ZXC");
		params.put("SERVICE_NAME", "IndividualCenterService");
		params.put("method", "deleteBicyclePoint");
		post(context, params, deleteCollectBicycleHandler);
	}

	public static void queryPilotPlan(Context mContext, PilotPlanQueryInfo parameter,
			BaseJsonHttpResponseHandler<PilotPlanResultInfo> queryInfoHandler) {
		RequestParams params = new RequestParams();
		params.put("pilotDate", parameter.getPilotDate());
		params.put("shipNameEn", parameter.getShipNameEn());
		params.put("page", parameter.getPage());
		params.put("rows", parameter.getRows());

		// Filters by date and English ship name, with page and rows paging, posted to the path
		// carried in the query object.
		post(mContext, parameter.getInterfaceAddress(), params, queryInfoHandler);
	}

	/**
	 * 
	 * 收藏的车站: add&query&delete
	 */
	// 添加车站
	public static void addBusStation(Context mContext, CollectBusStationsParameters parameters,
			BaseJsonHttpResponseHandler collectBusStaHandler) {
		// All station fields, including the origin and terminal station names, come from one
		// CollectBusStationsParameters object. So do the service and method names, which lets the
		// four station helpers share that type while sending different method names.
		RequestParams params = new RequestParams();
		params.put("BUS_LINE_ID", parameters.getbusLineId());
		params.put("STATION_ID", parameters.getstationId());
		params.put("FLAG", parameters.getflag());
		params.put("STRANK", parameters.getstrank());
		params.put("STATION_NAME", parameters.getbusStaName());
		params.put("BUS_LINE_NAME", parameters.getbusLineName());
		params.put("START_STATION", parameters.getoriginStaName());
		params.put("END_STATION", parameters.getteminalStaName());
		params.put("PUB_USER_ID", parameters.getUserId());
		params.put("SERVICE_NAME", parameters.getServiceName());
		params.put("method", parameters.getMethodName());
		post(mContext, params, collectBusStaHandler);
	}

	// 删除车站
	public static void deleteBusStation(Context mContext, CollectBusStationsParameters parameters,
			BaseJsonHttpResponseHandler collectBusStaHandler) {
		// Removal sends the user, line and station identity plus FLAG. It does not send STRANK or
		// the start and end station names that addBusStation sends.
		RequestParams params = new RequestParams();
		params.put("PUB_USER_ID", parameters.getUserId());
		params.put("BUS_LINE_ID", parameters.getbusLineId());
		params.put("BUS_LINE_NAME", parameters.getbusLineName());
		params.put("STATION_ID", parameters.getstationId());
		params.put("STATION_NAME", parameters.getbusStaName());
		params.put("FLAG", parameters.getflag());
		params.put("SERVICE_NAME", parameters.getServiceName());
		params.put("method", parameters.getMethodName());
		post(mContext, params, collectBusStaHandler);
	}

	// 实时车辆查询
	public static void requestRealTimeDuraInfo(Context mContext, CollectBusStationsParameters parameters,
			BaseJsonHttpResponseHandler<RealTimeDuraInfoResult> realTimeDuraInfoHandler) {
		// Sends the same station identity as addBusStation, with STRANK and FLAG, but no user id.
		RequestParams params = new RequestParams();
		params.put("BUS_LINE_NAME", parameters.getbusLineName());
		params.put("BUS_LINE_ID", parameters.getbusLineId());
		params.put("STATION_ID", parameters.getstationId());
		params.put("STATION_NAME", parameters.getbusStaName());
		params.put("STRANK", parameters.getstrank());
		params.put("FLAG", parameters.getflag());
		params.put("SERVICE_NAME", parameters.getServiceName());
		params.put("method", parameters.getMethodName());
		post(mContext, params, realTimeDuraInfoHandler);
	}

	// 查询收藏的车站
	public static void requestQueryUserStations(Context mContext, CollectBusStationsParameters parameters,
			BaseJsonHttpResponseHandler<QueryUserStationsResult> queryUserStationsHandler) {
		// Filters a user's saved stations by line id, line name and FLAG; no station fields are
		// sent.
		RequestParams params = new RequestParams();
		params.put("PUB_USER_ID", parameters.getUserId());
		params.put("BUS_LINE_ID", parameters.getbusLineId());
		params.put("BUS_LINE_NAME", parameters.getbusLineName());
		params.put("FLAG", parameters.getflag());
		params.put("SERVICE_NAME", parameters.getServiceName());
		params.put("method", parameters.getMethodName());
		post(mContext, params, queryUserStationsHandler);
	}

	/**
	 * 实时公交安心出行提示语
	 * 
	 * @param mContext
	 * @param type
	 * @param realTimeBusTipAdvHandler
	 */
	public static void requestRealTimeBusTipAdv(Context mContext, String type,
			BaseJsonHttpResponseHandler<RealTimeBusTipAdvResult> realTimeBusTipAdvHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "AdvService");
		params.put("method", "qryListAdv");
		// type is the only variable field, sent as RECEIVER_TYPE; the service and method are
		// fixed.
		params.put("RECEIVER_TYPE", type);
		post(mContext, params, realTimeBusTipAdvHandler);
	}

	/**
	 * 微博查询
	 * 
	 * @param mContext
	 * @param interfaceAddress
	 * @param weiBoInfoObjHandler
	 */
	public static void requestBusLinChgTip(Context mContext, String interfaceAddress,
			BaseJsonHttpResponseHandler<WeiBoInfoObj> weiBoInfoObjHandler) {
		RequestParams params = new RequestParams();

		// Posts an empty parameter set to a relative path, so interfaceAddress alone selects the
		// feed.
		post(mContext, interfaceAddress, params, weiBoInfoObjHandler);
	}

	/**
	 * 统计发布记录的查看数
	 * 
	 * @param mContext
	 * @param advId
	 * @param advIdHandler
	 */
	public static void sendAdvIDToCount(Context mContext, String advId, BaseJsonHttpResponseHandler advIdHandler) {
		RequestParams params = new RequestParams();

		params.put("SERVICE_NAME", "AdvService");
		params.put("method", "updateAdvRespCnt");
		// Only the advert id varies; the fixed method updateAdvRespCnt is what the service runs.
		params.put("ADVERT_ID", advId);

		post(mContext, params, advIdHandler);
	}

	/**
	 * 更新订单状态 (订单删除，订单支付) 预订和当天抢票
	 * 
	 * @param context
	 * @param orderId
	 *            : 订单号
	 * @param oriOrderState
	 *            : 订单原始状态
	 * @param orderState
	 *            : 订单现在状态
	 * @param orderHandler
	 * */
	public static void updateBestPayOrderState(Context context, int orderId, String oriOrderState, String orderState,
			final BaseJsonHttpResponseHandler<BusCustomOrderResult> orderHandler) {
		RequestParams params = new RequestParams();

		params.put("SERVICE_NAME", "OrderPayService");
		params.put("method", "updateOrderState");
		params.put("ORDER_STATE", orderState);
		params.put("LAST_ORDER_STATE", oriOrderState);
		// Both the previous and the new state are sent, with the order id as an int. For example,
		// orderId 7 posts ORDER_ID=7 along with LAST_ORDER_STATE and ORDER_STATE taken from
		// oriOrderState and orderState.
		params.put("ORDER_ID", orderId);

		post(context, params, orderHandler);
	}

	/**
	 * 获取最新支付订单的订单id和订单金额
	 * 
	 * @param context
	 * @param amount
	 * @param pubUserId
	 * @param lineid
	 * @param bookingDate
	 * @param beginDate
	 * @param endDate
	 * @param orderHandler
	 * */
	public static void placeOrder(Context context, String amount, String pubUserId, String lineid, String bookingDate,
			String beginDate, String endDate, final BaseJsonHttpResponseHandler orderHandler) {
		RequestParams params = new RequestParams();

		params.put("SERVICE_NAME", "OrderPayService");
		params.put("method", "getPlaceAnOrder");
		// All booking values are passed as strings. bookingDate goes under BOOK_DAY_NUM, and the
		// begin and end dates go under BOOK_BEGIN_DATE and BOOK_END_DATE.
		params.put("ORDERAMOUNT", amount);
		params.put("PUB_USER_ID", pubUserId);
		params.put("CUMZ_BUS_LINE_ID", lineid);
		params.put("BOOK_DAY_NUM", bookingDate);
		params.put("BOOK_BEGIN_DATE", beginDate);
		params.put("BOOK_END_DATE", endDate);
		post(context, params, orderHandler);
	}

	/**
	 * 征集投票：投赞成票
	 * 
	 * @param mContext
	 * @param userId
	 * @param customLineId
	 * @param wantInLoveHandler
	 * */
	public static void voteBusLine(Context mContext, String userId, String customLineId,
			BaseJsonHttpResponseHandler<BusCustomOrderResult> wantInLoveHandler) {
		RequestParams params = new RequestParams();

		params.put("SERVICE_NAME", "CustomBusService");
		params.put("method", "busRecr");
		params.put("PUB_USER_ID", userId);
		// The user id and the custom line id are the only variable fields.
		params.put("CUMZ_BUS_LINE_ID", customLineId);

		post(mContext, params, wantInLoveHandler);
	}

	/**
	 * 获取我的出行调查
	 * 
	 * @param contxt
	 * @param userId
	 * @param investigateHandler
	 */
	public static void getMyInvestigateInfo(Context contxt, String userId,
			BaseJsonHttpResponseHandler<BusInvestigateResult> investigateHandler) {
		RequestParams params = new RequestParams();

		params.put("SERVICE_NAME", "CustomBusService");
		params.put("method", "findTripSurveys");
		// GET_RESULTS is fixed to the string true and is sent alongside the user id.
		params.put("GET_RESULTS", "true");
		params.put("PUB_USER_ID", userId);

		post(contxt, params, investigateHandler);
	}

	/**
	 * 获取我的公交定制曾经订单信息
	 * 
	 * @param contxt
	 * @param params
	 * @param busCustomOrderHandler
	 */
	public static void queryBusCustomOrderInfo(Context contxt, BusCustomOrderRequestParameters params,
			BaseJsonHttpResponseHandler<BusCustomOrderInfoResult> busCustomOrderHandler) {
		RequestParams reqParams = new RequestParams();
		// Like addPathInfo, the whole request object is serialized by JsonUtil into a single
		// PG_Data field, and no SERVICE_NAME or method field is added here.
		reqParams.put("PG_Data", JsonUtil.objectToJson(params));
		post(contxt, reqParams, busCustomOrderHandler);
	}

	/** 列出定制公交的线路(可供订做) */
	public static void getLineRecruitList(Context contxt, String state, String lineName,
			final BaseJsonHttpResponseHandler<BusCustomLineResult> customHandler) {

		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "CustomBusService");
		params.put("method", "findCumzBusLines");
		params.put("STATE", state);
		// Line name is optional: when it is null, CBL_NAME is left out and only STATE filters the
		// list.
		if (lineName != null)
			params.put("CBL_NAME", lineName);

		post(contxt, params, customHandler);
	}

	/** 获取出行调查中居住点 */
	public static void getLivingPointList(Context contxt, TravelInvestigateRequestParameters travelInvestigateInfo,
			BaseJsonHttpResponseHandler<BusInvestigateResult> livingPointHandler) {
		RequestParams params = new RequestParams();
		// Service and method names come from the parameter object; only the place type is sent as
		// data.
		params.put("SERVICE_NAME", travelInvestigateInfo.getServiceName());
		params.put("method", travelInvestigateInfo.getMethodName());
		params.put("CB_PLACE_TYPE", travelInvestigateInfo.getPlaceType());

		post(contxt, params, livingPointHandler);
	}

	/**
	 * 获取路线类别
	 * 
	 * @param contxt
	 * @param busLineTypeHandler
	 */
	public static void getBusLineType(Context contxt, final BaseJsonHttpResponseHandler<BusInvestigateResult> busLineTypeHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "CustomBusService");
		// No caller data: the fixed method getLineTypes alone selects the list.
		params.put("method", "getLineTypes");

		post(contxt, params, busLineTypeHandler);
	}

	/**
	 * 获取出行方式
	 * 
	 * @param contxt
	 * @param tripTypeHandler
	 */
	public static void getTravelType(Context contxt, final BaseJsonHttpResponseHandler<BusInvestigateResult> tripTypeHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "CustomBusService");
		// getTravelType asks for getTripModes, while getTripType below asks for getTripTypes. Both
		// use the same service and handler type, so the method name is the only difference.
		params.put("method", "getTripModes");

		post(contxt, params, tripTypeHandler);
	}
	
	/**
	 * 获取交通方式
	 * 
	 * @param contxt
	 * @param tripTypeHandler
	 */
	public static void getTripType(Context contxt, final BaseJsonHttpResponseHandler<BusInvestigateResult> tripTypeHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "CustomBusService");
		// Same shape as getTravelType; only the method name getTripTypes differs.
		params.put("method", "getTripTypes");

		post(contxt, params, tripTypeHandler);
	}

	/**
	 * 出行调查
	 * 
	 * @param contxt
	 * @param userId
	 * @param responseHandler
	 */

	public static void spliceTravelInvestigateInfo(Context contxt, String userId, String tripType, String startPlace,
			String destPlace, String goOfficeTime, String arriveInOfficeTime, String goHomeTime, String lineType,
			String travelType, String holdUp, String stcomments, String travelDay, BaseJsonHttpResponseHandler<BusCustomOrderResult> responseHandler) {
		RequestParams params = new RequestParams();

		params.put("SERVICE_NAME", "CustomBusService");
		params.put("method", "addTripSurvey");
		params.put("PUB_USER_ID", userId);
		params.put("TRIP_TYPE", tripType);
		params.put("START_PLACE", startPlace);
		params.put("DEST_PLACE", destPlace);
		// Each argument maps to exactly one field: goOfficeTime to START_TIME, arriveInOfficeTime
		// to GET_ON_TIME, goHomeTime to GET_OFF_TIME, travelType to TRIP_MODE, holdUp to COMMENTS,
		// stcomments to COMM_DATE and travelDay to TRAV_DATE. All values are sent as given,
		// without checks.
		params.put("START_TIME", goOfficeTime);
		params.put("GET_ON_TIME", arriveInOfficeTime);
		params.put("GET_OFF_TIME", goHomeTime);
		params.put("LINE_TYPE", lineType);
		params.put("TRIP_MODE", travelType);
		params.put("COMMENTS", holdUp);
		params.put("COMM_DATE", stcomments);
		params.put("TRAV_DATE", travelDay);
		post(contxt, params, responseHandler);
	}

	/**
	 * 获取假日列表
	 * 
	 * @param contxt
	 * @param handler
	 */
	public static void queryHolidayList(Context contxt, BaseJsonHttpResponseHandler<HolidayInfoResult> handler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "HolidayService");
		// Fixed HolidayService query with no caller data.
		params.put("method", "queryHolidayList");
		post(contxt, params, handler);
	}

	/**
	 * 列出线路信息
	 * 
	 * @param context
	 * @param responseHandler
	 */
	public static void portLineList(Context context, BaseJsonHttpResponseHandler<WaterPortLineResult> responseHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "PortLineMgrService");
		// Fixed line-list query with no caller data.
		params.put("method", "qryPortLineList");
		post(context, params, responseHandler);
	}

	/**
	 * 列出公告信息
	 * 
	 * @param context
	 * @param responseHandler
	 */
	public static void portNoticeList(Context context, BaseJsonHttpResponseHandler<WaterPortLineResult> responseHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "PortNoticeMgrService");
		// portLineList and portNoticeList use the same handler type and differ only in the service
		// and method names they send.
		params.put("method", "qryPortNoticeList");
		post(context, params, responseHandler);
	}

	/**
	 * 获取新闻通知
	 * 
	 * @param contxt
	 * @param currentPage
	 * @param pageSize
	 * @param responseHandler
	 */
	public static void getNBTNews(Context contxt, final int currentPage, int pageSize,
			final BaseJsonHttpResponseHandler<NewsInfoResult> responseHandler) {
		RequestParams params = new RequestParams();
		// Paging only: currentPage and pageSize are sent as ints under pageIndex and pageSize.
		params.put("pageIndex", currentPage);
		params.put("pageSize", pageSize);
		params.put("SERVICE_NAME", "NewsService");
		params.put("method", "qryListNewsByPageIndex");

		post(contxt, params, responseHandler);
	}

	/**
	 * 更新新闻通知浏览或者点赞的数量
	 * 
	 * @param contxt
	 * @param newsId
	 * @param type
	 * @param newsHandler
	 */
	public static void updateAdNewsCount_Share(Context contxt, int newsId, String type,
			final BaseJsonHttpResponseHandler newsHandler) {
		RequestParams params = new RequestParams();
		params.put("NEWS_ID", newsId);
		// type is sent as COUNT_TYPE, alongside the int news id.
		params.put("COUNT_TYPE", type);
		params.put("SERVICE_NAME", "NewsNoticeMgrService");
		params.put("method", "updateAdNewsCount");

		post(contxt, params, newsHandler);
	}

	/**
	 * 根据用户ID查询收藏的站点
	 * 
	 * @param contxt
	 * @param userId
	 * @param busAndBikCollHandler
	 */
	public static void queryUserBusLine(Context contxt, final String userId,
			final BaseJsonHttpResponseHandler<BusAndBikeCollectionInfoResult> busAndBikCollHandler) {
		RequestParams params = new RequestParams();
		// Only the user id varies; the service and method are fixed.
		params.put("PUB_USER_ID", userId);
		params.put("SERVICE_NAME", "BusDuraService");
		params.put("method", "queryUserStations");

		post(contxt, params, busAndBikCollHandler);
	}

	/**
	 * 获取泊车信息
	 * 
	 * @param contxt
	 * @param parkIdStr
	 *            ： 停车场ID
	 * @param interfaceAddress
	 * @param mParkSpaceHandler
	 */
	public static void getParkInfoList(Context contxt, String parkIdStr, String interfaceAddress,
			final BaseJsonHttpResponseHandler<ParkSpaceResultInfo> mParkSpaceHandler) {
		RequestParams params = new RequestParams();
		// Posts the park id alone to the relative path given by interfaceAddress.
		params.put("parkId", parkIdStr);
		post(contxt, interfaceAddress, params, mParkSpaceHandler);
	}

	/**
	 * 保存到收藏点
	 * 
	 * @param contxt
	 * @param pubUserId
	 * @param pointName
	 * @param latitude
	 * @param longitude
	 * @param kindId
	 * @param tel
	 * @param address
	 * @param addCollectSHandler
	 */
	public static void addCollectionPoint(Context contxt, String pubUserId, String pointName, String latitude,
			String longitude, String kindId, String tel, String address,
			final BaseJsonHttpResponseHandler<ServPosCollectionResult> addCollectSHandler) {
		RequestParams params = new RequestParams();
		// Unlike collectionPoint, every field here is sent unconditionally, including tel and
		// kindId, and kindId goes under TYPE rather than KINDID.
		params.put("SERVICE_NAME", "IndividualCenterService");
		params.put("method", "addMyPoiInfoNew");
		params.put("USERID", pubUserId);
		params.put("POINTNAME", pointName);
		params.put("LAT", latitude);
		params.put("LNG", longitude);
		params.put("TYPE", kindId);
		params.put("TEL", tel);
		params.put("ADDRESS", address);
		post(contxt, params, addCollectSHandler);
	}

	public static void getUserPointsV1(Context contxt, String userId, BaseJsonHttpResponseHandler pointsHandler) {
		RequestParams params = new RequestParams();
		// USERID is the only variable field. The three V1 score helpers all use ScoreService and
		// differ only in the method they name.
		params.put("USERID", userId);
		params.put("SERVICE_NAME", "ScoreService");
		params.put("method", "getScoreSum");
		post(contxt, params, pointsHandler);
	}

	public static void exchangeRuleV1(Context contxt, BaseJsonHttpResponseHandler<PointsExchangeResult> ruleHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "ScoreService");
		// Gift list request with no caller data.
		params.put("method", "getGiftList");
		post(contxt, params, ruleHandler);
	}

	public static void getPointsRuleV1(Context contxt, BaseJsonHttpResponseHandler<PointsExchangeResult> pointsRuleHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "ScoreService");
		// Score rule request with no caller data; it uses the same handler type as exchangeRuleV1.
		params.put("method", "getScoreRule");
		post(contxt, params, pointsRuleHandler);
	}

	/**
	 * 查询两地间地铁路线图
	 * 
	 * @param contxt
	 * @param startStationId
	 * @param endStationId
	 * @param infoHandler
	 */
	public static void qrySubwayPathBySE(Context contxt, String startStationId, String endStationId,
			BaseJsonHttpResponseHandler<SubwayInfoResult> infoHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "CoachTrackService");
		params.put("method", "qryPathBySE");
		// The start and end station ids are the only variable fields for qryPathBySE.
		params.put("START_STATION_ID", startStationId);
		params.put("END_STATION_ID", endStationId);
		post(contxt, params, infoHandler);
	}

	/**
	 * 查询位置的安全评分
	 * 
	 * @param contxt
	 * @param locationStr
	 * @param hour
	 * @param pointScoreHandler
	 */
	public static void qryPointScoreWithBaidu(Context contxt, String locationStr, String hour,
			final BaseJsonHttpResponseHandler<PointScoreResult> pointScoreHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "TakeTaxiService");
		params.put("method", "getPointScoreWithBaidu");
		// locationStr is passed through unchanged as POINTS_STR, so the caller must give it the
		// format the service expects. hour goes as HOUR.
		params.put("POINTS_STR", locationStr);
		params.put("HOUR", hour);
		post(contxt, params, pointScoreHandler);
	}

	/**
	 * 查询可乘坐的火车及车票情况
	 * 
	 * @param mContext
	 * @param searchKey
	 * @param selectedDate
	 * @param selectedStartCity
	 * @param selectedEndCity
	 * @param trainTicketHandler
	 */
	public static void getTrainTicket(final Context mContext, String searchKey, String selectedDate, String selectedStartCity,
			String selectedEndCity, BaseJsonHttpResponseHandler<TrainTicketResult> trainTicketHandler) {
		RequestParams reqParams = new RequestParams();
		// Date and start and end cities are posted to the relative path in searchKey, which picks
		// the endpoint under the V2 base.
		reqParams.put("queryDate", selectedDate);
		reqParams.put("fromStation", selectedStartCity);
		reqParams.put("toStation", selectedEndCity);

		post(mContext, searchKey, reqParams, trainTicketHandler);

	}

	// 可乘坐火车日期接口

	public static void trainDayList(Context mContext, String searchKey, BaseJsonHttpResponseHandler trainDayListHandler) {
		// Passes null instead of a RequestParams, so no fields are built here; searchKey alone
		// names the endpoint.
		post(mContext, searchKey, null, trainDayListHandler);
	}

	/**
	 * 查询用户的历史订单，判断是否有未完成订单
	 * 
	 * @param contxt
	 * @param userId
	 * @param queryHandler
	 */
	public static void qryUnfinishedOrder(Context contxt, String userId,
			BaseJsonHttpResponseHandler<TaxiOrderInfo> queryHandler) {
		RequestParams params = new RequestParams();
		// The taxi helpers use lower-camel field names such as pubUserId, unlike the upper-case
		// names used with the other services.
		params.put("pubUserId", userId);
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		params.put("method", "getUnfinishOrder");
		post(contxt, params, queryHandler);
	}

	/**
	 * 立即叫车
	 * 
	 * @param mContext
	 * @param pubUserId
	 * @param taxiOrderInfo
	 * @param newOrderHandler
	 */
	public static void taxiNewOrder(final Context mContext, String pubUserId, TaxiOrderInfo taxiOrderInfo,
			BaseJsonHttpResponseHandler<TaxiOrderNewer> newOrderHandler) {
		RequestParams params = new RequestParams();
		// Customer details and pickup coordinates come from the TaxiOrderInfo object, while the
		// caller's user id is passed separately.
		params.put("pubUserId", pubUserId);
		params.put("customerName", taxiOrderInfo.getCustomerName());
		params.put("phone", taxiOrderInfo.getPhone());
		params.put("gender", taxiOrderInfo.getGender());
		params.put("gotonAddress", taxiOrderInfo.getGotonAddress());
		params.put("destination", taxiOrderInfo.getDestination());
		params.put("custLongitude", taxiOrderInfo.getCustLongitude());
		params.put("custLatitude", taxiOrderInfo.getCustLatitude());
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		params.put("method", "addNewOrder");

		post(mContext, params, newOrderHandler);
	}

	/**
	 * 取消订单
	 * 
	 * @param contxt
	 * @param pubUserId
	 * @param orderId
	 *            : 作为 taxiOrderId 提交
	 * @param taxiOrderId
	 *            : 作为 orderId 提交
	 * @param cancelOrderHandler
	 */
	public static void cancelTaxiOrder(Context contxt, String pubUserId, String orderId, String taxiOrderId,
			BaseJsonHttpResponseHandler cancelOrderHandler) {
		RequestParams params = new RequestParams();
		params.put("taxiOrderId", orderId);
		params.put("pubUserId", pubUserId);
		params.put("orderId", taxiOrderId);
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		params.put("method", "cancelOrder");
		post(contxt, params, cancelOrderHandler);
	}

	/**
	 * 到位提醒,校对用户信息
	 * 
	 * @param contxt
	 * @param pubUserId
	 * @param vagueMobile
	 * @param validNumberHandler
	 */
	public static void userPhoneValid(Context contxt, String pubUserId, String vagueMobile,
			BaseJsonHttpResponseHandler validNumberHandler) {
		RequestParams params = new RequestParams();
		// userPhoneValid, validNumber and getValidResult all send pubUserId and phone, and each
		// selects its step by method name. Only getValidResult adds the validNumber code.
		params.put("pubUserId", pubUserId);
		params.put("phone", vagueMobile);
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		params.put("method", "getUserPhoneValid");
		post(contxt, params, validNumberHandler);
	}

	/**
	 * 获取验证码
	 * 
	 * @param contxt
	 * @param pubUserId
	 * @param vagueMobile
	 * @param validNumberHandler
	 */
	public static void validNumber(Context contxt, String pubUserId, String vagueMobile,
			BaseJsonHttpResponseHandler validNumberHandler) {
		RequestParams params = new RequestParams();
		params.put("pubUserId", pubUserId);
		params.put("phone", vagueMobile);
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		// Same two fields as userPhoneValid; only the method name getValidNumber differs.
		params.put("method", "getValidNumber");
		post(contxt, params, validNumberHandler);
	}

	/**
	 * 输入验证码
	 * 
	 * @param contxt
	 * @param pubUserId
	 * @param vagueMobile
	 * @param validNumber
	 * @param checkNumberHandler
	 */
	public static void getValidResult(Context contxt, String pubUserId, String vagueMobile, String validNumber,
			BaseJsonHttpResponseHandler checkNumberHandler) {
		RequestParams params = new RequestParams();
		params.put("pubUserId", pubUserId);
		params.put("phone", vagueMobile);
		// The code the user typed goes as validNumber, alongside the same user id and phone used
		// when requesting it.
		params.put("validNumber", validNumber);
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		params.put("method", "getValidResult");
		post(contxt, params, checkNumberHandler);
	}

	/**
	 * 费用估算
	 * 
	 * @param contxt
	 * @param cityOfficeCode
	 * @param taxiPriceHandler
	 */
	public static void getTaxiPrice(Context contxt, String cityOfficeCode,
			BaseJsonHttpResponseHandler<TaxiPriceResult> taxiPriceHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "TaxiService");
		params.put("method", "getTaxiValue");
		// cityOfficeCode is sent under the key cityName.
		params.put("cityName", cityOfficeCode);

		post(contxt, params, taxiPriceHandler);
	}

	/**
	 * 查询历史订单
	 * 
	 * @param mContext
	 * @param pubUserId
	 * @param taxiHistoryHandler
	 */
	public static void taxiQueryHistory(final Context mContext, String pubUserId,
			BaseJsonHttpResponseHandler<TaxiHistoryResult> taxiHistoryHandler) {
		RequestParams params = new RequestParams();
		params.put("pubUserId", pubUserId);
		// All three fields are fixed to the string -1 on every call, so the caller supplies only
		// the user id.
		params.put("days", "-1");
		params.put("recordNumber", "-1");
		params.put("pageNumber", "-1");
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		params.put("method", "queryHistory");

		post(mContext, params, taxiHistoryHandler);
	}

	/**
	 * 立即评价
	 * 
	 * @param contxt
	 * @param orderId
	 * @param evaluateType
	 * @param evaluateContent
	 * @param taxiEvaluateHandler
	 */
	public static void taxiEvaluate(Context contxt, String orderId, String evaluateType, String evaluateContent,
			BaseJsonHttpResponseHandler taxiEvaluateHandler) {
		RequestParams params = new RequestParams();
		// Order id, evaluation type and free text are sent; no user id is included.
		params.put("orderId", orderId);
		params.put("evaluateType", evaluateType);
		params.put("evaluateContent", evaluateContent);
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		params.put("method", "addTaxiEvaluate");
		post(contxt, params, taxiEvaluateHandler);
	}

	/**
	 * 标注与公交路线查询
	 * 
	 * @param contxt
	 * @param stationName
	 * @param busInofHandler
	 */
	public static void comprehensiveBusInofs(Context contxt, String stationName,
			BaseJsonHttpResponseHandler<GetBusInfoResult> busInofHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "ComprehensiveService");
		// comprehensiveBusInofs and comprehensiveBusInof send the same STATION_NAME field to the
		// same service. They differ only in method name: queryBusLineNamesByStationNames here,
		// queryBusLinesByStationName below.
		params.put("method", "queryBusLineNamesByStationNames");
		params.put("STATION_NAME", stationName);
		post(contxt, params, busInofHandler);
	}

	/**
	 * 标注与地铁线查询
	 * 
	 * @param contxt
	 * @param markerID
	 * @param subwayInofHandler
	 */
	public static void comprehensiveSubwayInofs(Context contxt, String markerID,
			BaseJsonHttpResponseHandler<ComSubwayResult> subwayInofHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "ComprehensiveService");
		params.put("method", "qrySubWayNamesBySubwayStations");
		// The marker id is sent as SUBWAY_STATION_ID.
		params.put("SUBWAY_STATION_ID", markerID);
		post(contxt, params, subwayInofHandler);
	}

	/**
	 * 标注与公交线路查询
	 * 
	 * @param contxt
	 * @param stationName
	 * @param busInofHandler
	 */
	public static void comprehensiveBusInof(Context contxt, String stationName,
			BaseJsonHttpResponseHandler<GetBusInfoResult> busInofHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "ComprehensiveService");
		params.put("method", "queryBusLinesByStationName");
		params.put("STATION_NAME", stationName);
		post(contxt, params, busInofHandler);
	}

	/**
	 * 公交换乘自行车
	 * 
	 * @param mContext
	 * @param distance
	 * @param handler
	 */
	public static void queryBicyclePoint(Context mContext, String distance, String startPointName, double startPointLat,
			double startPointLng, String endPointName, double endPointLat, double endPointLng,
			BaseJsonHttpResponseHandler<TransferRouteBicycleInfo> handler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "ComprehensiveService");
		params.put("method", "queryBicyclePoint");
		// distance is sent as the caller's string. The start and end latitudes and longitudes
		// below are doubles, passed to RequestParams as they are.
		params.put("DISTANCE", distance);
		params.put("START_POINT_NAME", startPointName);
		params.put("START_POINT_LAT", startPointLat);
		params.put("START_POINT_LNG", startPointLng);
		params.put("END_POINT_NAME", endPointName);
		params.put("END_POINT_LAT", endPointLat);
		params.put("END_POINT_LNG", endPointLng);
		post(mContext, params, handler);
	}

	/**
	 * 发光标注与线路查询
	 * 
	 * @param contxt
	 * @param lineName
	 * @param startName
	 * @param endName
	 * @param allLineHandler
	 */
	public static void qryBusLineFlag(Context contxt, String lineName, String startName, String endName,
			BaseJsonHttpResponseHandler allLineHandler) {
		RequestParams params = new RequestParams();
		params.put("SERVICE_NAME", "ComprehensiveService");
		params.put("method", "queryBusLineFlag");
		// Line name and both end station names are sent; the raw handler leaves the response type
		// to the caller.
		params.put("BUS_LINE_NAME", lineName);
		params.put("START_STATION", startName);
		params.put("END_STATION", endName);
		post(contxt, params, allLineHandler);
	}

	/**
	 * 企业信用信息查询
	 * 
	 * @param contxt
	 * @param serverAddress
	 * @param industry
	 * @param cityCode
	 * @param pageNo
	 * @param pageSize
	 * @param infoHandler
	 */
	public static void qryEnterpriseCreditInfo(Context contxt, String serverAddress, String industry, String cityCode,
			int pageNo, int pageSize, BaseJsonHttpResponseHandler<EnterpriseCreditResult> infoHandler) {
		RequestParams params = new RequestParams();
		// industry is sent as ownerName and cityCode as ownerType, while pageNo and pageSize go as
		// page and rows.
		params.put("ownerName", industry);
		params.put("ownerType", cityCode);
		params.put("page", pageNo);
		params.put("rows", pageSize);
		post(contxt, serverAddress, params, infoHandler);
	}

	/**
	 * 汽车查询车票
	 * 
	 * @param mContext
	 * @param queryTicketRequestParams
	 * @param handler
	 */
	public static void getCoachTicketInfo(Context mContext,
			PassengerTicketRequestParameters queryTicketRequestParams,
			BaseJsonHttpResponseHandler<CoachTicketInfoResult> handler) {
		RequestParams params = new RequestParams();
		// Date, both cities and the page come from the request object, as does the relative path
		// under the V2 base.
		params.put("date", queryTicketRequestParams.getDate());
		params.put("endCity", queryTicketRequestParams.getEndCity());
		params.put("startCity", queryTicketRequestParams.getStartCity());
		params.put("page", queryTicketRequestParams.getPage());
		post(mContext, queryTicketRequestParams.getInterfaceAddress(), params, handler);
	}

	/** 查询航班信息 */
	public static void getAirScheduleInfo(Context contxt, String urlActivity, String origin, String destination, final String date,
			BaseJsonHttpResponseHandler<FlightQueryScheduleInfoResult> flightHandler) {

		RequestParams params = new RequestParams();

		// origin and destination go as startCity and endCity, posted to the relative path in
		// urlActivity.
		params.put("startCity", origin);
		params.put("endCity", destination);
		params.put("date", date);

		post(contxt, urlActivity, params, flightHandler);
	}

	/**
	 * 查询常用地址
	 * 
	 * @param contxt
	 * @param url
	 * @param userTicketHandler
	 */
	public static void searchUsedAddress(Context contxt, String url, BaseJsonHttpResponseHandler<UsedAddressResult> userTicketHandler) {
		// Like trainDayList, passes null params, so url alone chooses the data.
		post(contxt, url, null, userTicketHandler);
	}
	
	/**
	 * @param contxt
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @param searchUsedAddrHandler
	 */
	public static void qryMyPathsV1(Context contxt, String userId, int pageIndex,
	        int pageSize, BaseJsonHttpResponseHandler<UsedAddressResult> searchUsedAddrHandler) {
		RequestParams params = new RequestParams();
		params.put("USERID", userId);
		// Page numbers are turned into strings here by appending an empty string, so pageIndex 3
		// becomes "3". The other helpers pass ints to RequestParams directly.
		params.put("PAGE_INDEX", pageIndex+"");
		params.put("PAGE_SIZE", pageSize+"");
		params.put("SERVICE_NAME", "IndividualCenterService");
		params.put("method", "queryRoadInfoByPage");
		
		post(contxt, params, searchUsedAddrHandler);
    }

	/**
	 * 查询生活信息
	 * @param contxt
	 * @param userId
	 * @param type
	 * @param handler
	 */
	public static void queryMyLifeInfo(Context contxt, String userId, String type, BaseJsonHttpResponseHandler handler){
		RequestParams params = new RequestParams();
		// The user id and type are the only variable fields.
		params.put("USERID", userId);
		params.put("TYPE", type);
		params.put("SERVICE_NAME", "IndividualCenterService");
		params.put("method" ,"queryMyLifeInfo");
		
		post(contxt,  params, handler);
	}
	
	/**
	 * 查询订单状态
	 * 
	 * @param contxt
	 * @param orderId
	 * @param pubUserId
	 * @param taxiStateHandler
	 */
	public static void queryTaxiOrderState(Context contxt, String orderId, String pubUserId, BaseJsonHttpResponseHandler<TaxiOrderState> taxiStateHandler) {
		RequestParams params = new RequestParams();
		params.put("pubUserId", pubUserId);
		// orderId goes as taxiOrderId, with the user id as pubUserId.
		params.put("taxiOrderId", orderId);
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		params.put("method", "queryOrder");
		
		post(contxt, params, taxiStateHandler);
	}
	
	/**
	 * 查询周边车辆
	 * 
	 * @param contxt
	 * @param endLocation
	 *            : 查询半径
	 * @param latStr
	 *            : 经度
	 * @param lontStr
	 *            : 纬度
	 * @param nearTaxiHandler
	 */
	public static void getNearTaxi(Context contxt, String endLocation, String latStr, String lontStr, BaseJsonHttpResponseHandler<NearTaxiInfoResult> nearTaxiHandler) {
		RequestParams params = new RequestParams();
		// endLocation is sent as radius, latStr as custLongitude and lontStr as custLatitude,
		// matching the parameter notes above.
		params.put("radius", endLocation);
		params.put("custLongitude", latStr);
		params.put("custLatitude", lontStr);
		params.put("SERVICE_NAME", "CallTaxiAdapterService");
		params.put("method", "getNearTaxi");
		
		post(contxt, params, nearTaxiHandler);
	}
	
	/**
	 * 进行自行车桩位信息的通信
	 * 
	 * @param mContext
	 * @param interfaceAddress
	 * @param ids
	 * @param sysCode
	 * @param handler
	 */
	public static void getBikeInfoCache(Context mContext, String interfaceAddress, String ids, String sysCode, BaseJsonHttpResponseHandler<BicyclePilePositionResult> handler){
		RequestParams param = new RequestParams();
		// ids is one string, sent unchanged as bikeSiteId alongside the system code, to the
		// caller's relative path.
		param.put("bikeSiteId", ids);
		param.put("bikeSysCode", sysCode);
		post(mContext, interfaceAddress, param, handler);
	}
	
	/**
	 * 
	 * 获取地铁站点信息的通信请求
	 * @param subwayId 地铁线路id
	 * @param subwayStationId 地铁站点id
	 */
	
	public static void getSubWayStationTime(Context mContext , String subwayId , String subwayStationId , BaseJsonHttpResponseHandler<SubWayStationTimeObj> handler ){
		RequestParams param=new RequestParams();
		param.put("SERVICE_NAME", "AdSubwayStationTimeService");
		param.put("method", "getSubwayStationTime");
		// The subway line id and station id are the only variable fields.
		param.put("SUBWAY_ID", subwayId);
		param.put("SUBWAY_STATION_ID", subwayStationId);
		post(mContext, param, handler);
	}
}
