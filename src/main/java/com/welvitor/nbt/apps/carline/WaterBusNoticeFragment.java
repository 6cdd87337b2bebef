/*
 * Loads water bus notices from the network once and shows them in an expandable list. The view is
 * inflated first; then initView binds the list and, only while no adapter exists, creates an empty
 * adapter and starts initialData. initialData shows a progress dialog and sends the request. The
 * body is parsed into a WaterPortLineResult, and its DATA_LIST goes to the adapter. Both request
 * callbacks dismiss and clear the shared dialog field.
 */
package com.welvitor.nbt.apps.carline;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.WaterPortLineResult;

import org.apache.http.Header;

/**
 * 水上巴士-公告
 */
public class WaterBusNoticeFragment extends Fragment {

  private Context context;
  private ExpandableListView listView;
  private WaterBusNoticeAdapter adapter;
  private ProgressDialog progressDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The activity stored here serves as the context for the adapter, the progress dialog and the
    // toast that are created later.
    context = getActivity();

    View view = inflater.inflate(R.layout.activity_water_notice, container, false);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    initView();
  }

  private void initView() {
    listView = (ExpandableListView) getView().findViewById(R.id.water_bus_notice_expandableListView);
    // The adapter outlives a rebuilt view, so only the first view sends the request and later
    // views reuse the loaded data.
    if (adapter == null) {
      adapter = new WaterBusNoticeAdapter(context, null);

      initialData();
    }
    listView.setAdapter(adapter);
    // Passing null removes the default expand/collapse arrow beside each group.
    listView.setGroupIndicator(null);
  }

  public void initialData() {
    progressDialog = Window.progressDialog(context, null, getString(R.string.please_wait), null);
    progressDialog.show();
    AsyncHttpUtil
        .portNoticeList(getActivity(), new BaseJsonHttpResponseHandler<WaterPortLineResult>() {

          @Override
          public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
              WaterPortLineResult response) {
            // A missing body or missing list shows a toast and leaves the adapter's current data
            // unchanged.
            if (response == null || response.getDATA_LIST() == null) {
              Toast.makeText(context, R.string.no_bus_data, Toast.LENGTH_LONG).show();
            } else {
              adapter.setData(response.getDATA_LIST());
            }
            progressDialog.dismiss();
            progressDialog = null;
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, Throwable throwable,
              String rawJsonData, WaterPortLineResult response) {
            // A failure only closes the dialog and shows no message.
            progressDialog.dismiss();
            progressDialog = null;
          }

          @Override
          protected WaterPortLineResult parseResponse(String rawJsonData, boolean isFailure)
              throws Throwable {
            // Parses both success and failure bodies, because isFailure is not checked.
            return (WaterPortLineResult) JsonUtil.jsonToBean(rawJsonData, WaterPortLineResult.class);
          }
        });
  }
}
