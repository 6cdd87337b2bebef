/*
 * Shows the user's collected bus stations in an expandable list and can delete one by index. Once
 * the host activity exists, the list is bound to an adapter over the items field and the
 * collection is fetched for the current user id; a successful fetch replaces both items and the
 * adapter data. A delete sends a removal request, and on success drops that entry and posts a copy
 * of the station marked as deleted on the default EventBus. Both requests use one lazily built
 * progress dialog.
 */
package com.welvitor.nbt.apps.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.adapter.MyCollectionTab4Adapter;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.CollectBusStationsParameters;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfoResult;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏-公交
 * 
 * 
 */
public class MyCollectionTab4Fragment extends Fragment {
	private ExpandableListView list;
	private MyCollectionTab4Adapter mAdapter;
	/**
	 * Null until a fetch returns a non-null DATALIST. The adapter is first built over this null,
	 * and deletions do nothing while it is null.
	 */
	private ArrayList<BusAndBikeCollectionInfo> items;
	private ProgressDialog loadingDialog = null;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is kept as the context for the progress dialog and for reading user
		// settings after the view is built.
		context = getActivity();
		View view = inflater.inflate(R.layout.activity_my_collection_tab, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();

	}

	private void initView() {
		list = (ExpandableListView) getView().findViewById(
				R.id.my_collection_tab_expandableList);
		mAdapter = new MyCollectionTab4Adapter(getActivity(), items, this);
		list.setGroupIndicator(null);
		list.setAdapter(mAdapter);
		requestMyBusStation();

	}

	/**
	 * Expects index to be a position in items. The entry is read before the request so its fields
	 * are still available when the success callback builds the event.
	 */
	public void deleteMyBusStation(final int index) {
		String userId = UserConfig.getInstance(context).getUserID();
		if (items != null) {
			final BusAndBikeCollectionInfo obj = items.get(index);

			showProgressDialog();
			CollectBusStationsParameters collectAddress = new CollectBusStationsParameters(
					userId, obj.getLINE_ID(), obj.getSTATION_ID(),
					obj.getFLAGSX(), 255, obj.getSTATION_NAME(),
					obj.getLINE_NAME(), null, null);
			// The service and method names select the removal operation the server applies to
			// these parameters.
			collectAddress.setServiceName("BusDuraService");
			collectAddress.setMethodName("removeUserStation");

			AsyncHttpUtil.deleteBusStation(getActivity(), collectAddress,
					new BaseJsonHttpResponseHandler() {

						@Override
						public void onFailure(int arg0, Header[] arg1,
								Throwable arg2, String arg3, Object arg4) {
							closeProgressDialog();
						}

						@Override
						protected Object parseResponse(String arg0,
								boolean arg1) throws Throwable {
							// The response body is not parsed, so the success callback relies only
							// on the request having succeeded.
							return null;
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								String arg2, Object arg3) {
							closeProgressDialog();
							if (items != null) {
								// The entry is removed at the index given when the call was made,
								// and the adapter then receives the shortened list.
								items.remove(index);
							}
							mAdapter.setData(items);
							// A new object carries only the station's ids, names and FLAGSX plus
							// the deleted state, and is posted so EventBus subscribers learn of
							// the removal.
							BusAndBikeCollectionInfo busAndBikeCollectionInfo = new BusAndBikeCollectionInfo();
							busAndBikeCollectionInfo.setDeleteState(true);
							busAndBikeCollectionInfo.setSTATION_NAME(obj.getSTATION_NAME());
							busAndBikeCollectionInfo.setLINE_ID(obj.getLINE_ID());
							busAndBikeCollectionInfo.setLINE_NAME(obj.getLINE_NAME());
							busAndBikeCollectionInfo.setFLAGSX(obj.getFLAGSX());
							busAndBikeCollectionInfo.setSTATION_ID(obj.getSTATION_ID());
							EventBus.getDefault().post(busAndBikeCollectionInfo);
						}
					});

		}

	}

	private void requestMyBusStation() {
		showProgressDialog();
		AsyncHttpUtil.queryUserBusLine(getActivity(), UserConfig
				.getInstance(getActivity()).getUserID(),
				new BaseJsonHttpResponseHandler<BusAndBikeCollectionInfoResult>() {

					@Override
					public void onFailure(
							int statusCode,
							Header[] headers,
							Throwable throwable,
							String rawJsonData,
							BusAndBikeCollectionInfoResult busAndBikeCollectionInfoResult) {
						closeProgressDialog();
						// getString needs the fragment to be attached, so the error prompt is
						// skipped once the fragment has no activity.
						if (getActivity() == null) {
							return;
						}
						showLoadingFailed(getString(R.string.travel_prompt4));
					}

					@Override
					public void onSuccess(
							int statusCode,
							Header[] headers,
							String rawJsonData,
							BusAndBikeCollectionInfoResult busAndBikeCollectionInfoResult) {
						closeProgressDialog();
						// A null result and a null DATALIST both lead to the no-collection prompt;
						// a non-null but empty list is passed to the adapter as it is.
						if (busAndBikeCollectionInfoResult != null) {
							if (busAndBikeCollectionInfoResult.getDATALIST() != null) {
								items = busAndBikeCollectionInfoResult
										.getDATALIST();
								mAdapter.setData(busAndBikeCollectionInfoResult
										.getDATALIST());
								return;
							}
						}
						if (getActivity() == null) {
							return;
						}
						showLoadingFailed(getString(R.string.no_my_collection_info));
					}

					@Override
					protected BusAndBikeCollectionInfoResult parseResponse(
							String rawJsonData, boolean isFailure)
							throws Throwable {
						return (BusAndBikeCollectionInfoResult) JsonUtil
								.jsonToBean(rawJsonData,
										BusAndBikeCollectionInfoResult.class);
					}
				});

	}

	private void showProgressDialog() {
		// The dialog is built once and reused, so overlapping requests share it and the first
		// close hides it for both.
		if (loadingDialog == null) {
			loadingDialog = Window.progressDialog(context, null,
					context.getString(R.string.please_wait), null);
		}
		loadingDialog.show();

	}

	private void closeProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void showLoadingFailed(String msg) {
		Window.confirm_ex(getActivity(), getString(R.string.title2), msg,
				getString(R.string.sure));
	}

}
