/*
 * Shows recruiting bus lines. onCreateView wires a list backed by BusCustomLineAdapter and at once
 * requests lines of type "B" with no keyword, so every view creation reloads. A progress dialog
 * covers the request, and the JSON result either fills the adapter or swaps the list for a
 * LoadingResultDisplayView. Tapping a row opens BusLineDetailActivity with that row's object as
 * the "info" extra.
 */
package com.welvitor.nbt.apps.bus.custom.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.BusLineDetailActivity;
import com.welvitor.nbt.apps.bus.custom.adapter.BusCustomLineAdapter;
import com.welvitor.nbt.apps.bus.custom.view.LoadingResultDisplayView;
import com.welvitor.nbt.apps.bus.obj.BusCustiomInfo;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.BusCustomLineResult;

import org.apache.http.Header;

/**
 * 班车-班车预订-新开班次招募
 *
 */

public class NewLineRecruitFragment extends Fragment {
    private ListView listView;
    private BusCustomLineAdapter lineAdapter;
    private ProgressDialog progressDialog;
    /**
     * Shown in place of the list after a failure or a zero total.
     */
    private LoadingResultDisplayView resultView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bus_custom_new_line_recruit, container, false);
        initView(v);
        // Runs after initView because the callbacks use listView, resultView and lineAdapter.
        connectData();
        return v;
    }

    /**
     * 从服务器端获取最新的招募数据
     */
    private void connectData() {
        showProgressDialog();
        // A null keyword requests the whole list. In onFailure the toast is skipped once the
        // fragment is detached, but the view swap still runs.
        AsyncHttpUtil.getLineRecruitList(getActivity(), "B", null, new BaseJsonHttpResponseHandler<BusCustomLineResult>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BusCustomLineResult errorResponse) {
                showResultView();
                closeProgressDialog();
                Activity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, R.string.travel_prompt4, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, BusCustomLineResult response) {
                closeProgressDialog();
                // A zero TOTAL shows the empty view. A null response, or a null DATALIST with a
                // nonzero TOTAL, changes nothing, so whatever was visible stays.
                if(response != null && response.getTOTAL() == 0){
                    showResultView();
                }
                else if(response != null && response.getDATALIST() != null) {
                    initData(response);
                }
            }

            @Override
            protected BusCustomLineResult parseResponse(String rawResponse, boolean isFailure) throws Throwable {
                // The same JSON parse serves success and error bodies, ignoring isFailure; its
                // result is what onSuccess and onFailure receive.
                return (BusCustomLineResult) JsonUtil.jsonToBean(rawResponse, BusCustomLineResult.class);
            }
        });
    }

    private void initView(View v) {
        listView = (ListView) v.findViewById(R.id.new_line_recruit_listview);
        // Starts with null data; refreshData replaces the items after a load.
        lineAdapter = new BusCustomLineAdapter(getActivity(), null);
        listView.setAdapter(lineAdapter);
        resultView = (LoadingResultDisplayView)v.findViewById(R.id.bus_custom_line_recruit_loading_result_display_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items must be BusCustiomInfo. Since the item is put into the Intent, it
                // has to be Serializable or Parcelable.
                BusCustiomInfo obj = (BusCustiomInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), BusLineDetailActivity.class);
                intent.putExtra("info", obj);
                startActivity(intent);
            }
        });
    }

    private void showResultView(){
        resultView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void initData(BusCustomLineResult data){
        listView.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        lineAdapter.refreshData(data.getDATALIST());
    }

    /**
     * Builds the dialog once and reuses it for every reload.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = Window.progressDialog(getActivity(),
                    getString(R.string.dialog_title),
                    getString(R.string.progress_info), null);
        }
        progressDialog.show();
    }

    private void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
