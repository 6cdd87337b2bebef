/*
 * Sends a request to save or remove one road for the signed-in user and, when the reply allows it,
 * updates both the road's JSON node and its toggle view. save and unsave each build their own
 * request parameters from the node through toPath, send them through AsyncHttpUtil and parse the
 * reply body into PathCollectResult. Only the first entry of the reply's flag list is read, and
 * its RETURN_CODE decides the outcome. The node and view are captured by the handlers and changed
 * only on success, so callers must pass the node that backs the shown row and a TextView.
 */
package com.welvitor.nbt.apps.fm939.report;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PathCollectRequestParameters;
import com.welvitor.nbt.common.http.requestobj.PathDeleteRequestParameters;
import com.welvitor.nbt.obj.PathCollectInfo;
import com.welvitor.nbt.obj.PathCollectResult;
import com.welvitor.nbt.obj.PathObj;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 收藏/取消收藏一条官方路况所在的道路（IndividualCenterService的路线收藏）。
 * 成功后改写节点的SaveFlag（1已收藏，-1未收藏）和收藏按钮的图标
 */
public class ReportFlagHelper {

	/**
	 * Every key read here must be present in the node, or getString throws JSONException out of
	 * save or unsave before any request is sent; the three middle fields stay null.
	 */
	static PathObj toPath(JSONObject node) throws JSONException {
		return new PathObj(node.getString("PROVINCE"), node.getString("CITY"), node.getString("DISTRICT"),
				node.getString("ROAD_NAME"), null, null, null, node.getString("ID"));
	}

	public static void save(final JSONObject node, final View view, final Activity activity) throws JSONException {
		PathCollectRequestParameters parameters = new PathCollectRequestParameters();
		parameters.setuserId(UserConfig.getInstance(activity).getUserID());
		ArrayList<PathObj> list = new ArrayList<PathObj>();
		// The request carries a list even though only this one road is sent.
		list.add(toPath(node));
		parameters.setROADS_JSON(list);
		AsyncHttpUtil.addPathInfo(activity, parameters, new BaseJsonHttpResponseHandler<PathCollectResult>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData,
					PathCollectResult errorResponse) {
				Toast.makeText(activity, R.string.collection_str4, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawData, PathCollectResult response) {
				// Kept as the message for any reply that is neither a success nor the limit case,
				// e.g. a code starting with "3" or an empty flag list.
				int stringId = R.string.collection_str4;
				if (response == null || response.getADD_MYPATHS_FLAG() == null
						|| response.getADD_MYPATHS_FLAG().isEmpty()) {
					Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show();
					return;
				}
				String code = ((PathCollectInfo) response.getADD_MYPATHS_FLAG().get(0)).getRESULT().getRETURN_CODE();
				// Codes are matched by their first character, so "1" and "10" both count as saved.
				if (code.startsWith("1")) {// 收藏成功
					stringId = R.string.collection_str2;
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fm939_022, 0, 0, 0);
					// The icon has already changed at this point; a failed put is only logged,
					// leaving the node's SaveFlag as it was.
					try {
						node.put("SaveFlag", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (code.startsWith("2")) {// 收藏已达到上限
					stringId = R.string.collection_str3;
				}
				Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show();
			}

			@Override
			protected PathCollectResult parseResponse(String rawData, boolean isFailure) throws Throwable {
				// Used for both successful and failed replies, so onFailure may also receive a
				// parsed body.
				return (PathCollectResult) JsonUtil.jsonToBean(rawData, PathCollectResult.class);
			}
		});
	}

	public static void unsave(final JSONObject node, final View view, final Activity activity) throws JSONException {
		PathDeleteRequestParameters parameters = new PathDeleteRequestParameters(
				UserConfig.getInstance(activity).getUserID(), toPath(node));
		AsyncHttpUtil.deletePathInfo(activity, parameters, new BaseJsonHttpResponseHandler<PathCollectResult>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData,
					PathCollectResult errorResponse) {
				Toast.makeText(activity, R.string.road_collection_cancel_fail, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawData, PathCollectResult response) {
				// The code is parsed as an integer and any value of zero or more counts as
				// removed, e.g. "0" or "2" restore the plain icon and set SaveFlag to -1, while
				// "-1" shows the failure toast and leaves the node alone.
				if (response != null && response.getDELETE_MYPATH_FLAG() != null
						&& !response.getDELETE_MYPATH_FLAG().isEmpty()
						&& Integer.valueOf(((PathCollectInfo) response.getDELETE_MYPATH_FLAG().get(0)).getRESULT()
								.getRETURN_CODE()) >= 0) {
					((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fm939_023, 0, 0, 0);
					try {
						node.put("SaveFlag", -1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(activity, R.string.road_collection_cancel_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, R.string.road_collection_cancel_fail, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected PathCollectResult parseResponse(String rawData, boolean isFailure) throws Throwable {
				return (PathCollectResult) JsonUtil.jsonToBean(rawData, PathCollectResult.class);
			}
		});
	}
}
