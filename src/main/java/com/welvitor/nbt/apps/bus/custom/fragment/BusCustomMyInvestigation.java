/*
 * Loads the current user's investigation records from the server and shows them in a list,
 * starting as soon as the view is created. onCreateView inflates the layout, initView shows the
 * loading/result view with the list hidden, and requestMyInfo puts up a progress dialog and starts
 * an asynchronous request through AsyncHttpUtil. The handler turns the JSON reply into a
 * BusInvestigateResult in parseResponse. On success with data it switches to the list through
 * showListView; on failure or a missing list it keeps the result view through
 * showLoadingFailedView. The progress dialog is shared by both callbacks.
 */
package com.welvitor.nbt.apps.bus.custom.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.adapter.MyInvestigateInfoAdapter;
import com.welvitor.nbt.apps.bus.custom.view.LoadingResultDisplayView;
import com.welvitor.nbt.apps.bus.obj.BusInvestigateObj;
import com.welvitor.nbt.apps.bus.obj.BusInvestigateResult;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 可约车 我的调查
 */
public class BusCustomMyInvestigation extends Fragment {

    /**
     * displayView1 and listView1 are always switched together, so that after each change exactly
     * one of them is visible.
     */
    private LoadingResultDisplayView displayView1;
    private ListView listView1;
    private MyInvestigateInfoAdapter myInvestigateAdapter;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bus_custom_my_investigate,
                container, false);
        initView(v);
        // The request is sent every time onCreateView runs, so a view that is created again
        // fetches the data again.
        requestMyInfo(UserConfig.getInstance(getActivity()).getUserID());
        return v;
    }

    private void initView(View v) {
        displayView1 = (LoadingResultDisplayView) v
                .findViewById(R.id.bus_custom_loading_result_display_view);
        displayView1.setVisibility(View.VISIBLE);
        listView1 = (ListView) v.findViewById(R.id.my_bus_custom_info_listview);
        listView1.setVisibility(View.GONE);
        // The adapter starts with null data; rows only arrive later, when showListView calls
        // refreshData.
        myInvestigateAdapter = new MyInvestigateInfoAdapter(getActivity(), null);
        listView1.setAdapter(myInvestigateAdapter);
    }

    private void showProgressDialog() {
        // The dialog is built on the first call and kept in the field; later calls only show the
        // same instance again.
        if (progressDialog == null) {
            progressDialog = Window.progressDialog(getActivity(),
                    getString(R.string.dialog_title),
                    getString(R.string.progress_info), null);
        }
        progressDialog.show();
    }

    private void closeProgressDialog() {
        // This guard makes closing harmless when no dialog was ever made or it is already
        // dismissed, so both callbacks can call it without checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void requestMyInfo(String userId) {
        showProgressDialog();
        AsyncHttpUtil
                .getMyInvestigateInfo(
                        getActivity(),
                        userId,
                        new BaseJsonHttpResponseHandler<BusInvestigateResult>() {

                            @Override
                            public void onFailure(int arg0, Header[] arg1,
                                                  Throwable arg2,
                                                  String arg3,
                                                  BusInvestigateResult cc) {
                                // The dialog is closed before the failure view is shown, so it
                                // never stays over that view.
                                closeProgressDialog();
                                showLoadingFailedView();
                                // getActivity() is null once the fragment is detached, so the
                                // toast is skipped if the reply arrives after that.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(),
                                            R.string.travel_prompt4, Toast.LENGTH_LONG)
                                            .show();
                                }
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1,
                                                  String arg2,
                                                  BusInvestigateResult cc) {
                                closeProgressDialog();
                                // A null result or a null list counts as a failure. An empty list
                                // still goes to the list view, which then simply shows no rows.
                                if (cc == null || cc.getDATALIST() == null) {
                                    showLoadingFailedView();
                                } else {
                                    showListView(cc.getDATALIST());
                                }
                            }

                            @Override
                            protected BusInvestigateResult parseResponse(
                                    String response, boolean arg1)
                                    throws Throwable {
                                // The library calls parseResponse before either callback and
                                // passes its return value in as cc. The isFailure flag (arg1) is
                                // ignored, so error bodies are parsed in the same way.
                                return (BusInvestigateResult) JsonUtil.jsonToBean(response,
                                        BusInvestigateResult.class);
                            }
                        });
    }

    private void showListView(ArrayList<BusInvestigateObj> data) {
        // Visibility is switched before the data is handed to the adapter, so the list is showing
        // when it refreshes.
        displayView1.setVisibility(View.GONE);
        listView1.setVisibility(View.VISIBLE);
        myInvestigateAdapter.refreshData(data);
    }

    private void showLoadingFailedView() {
        displayView1.setVisibility(View.VISIBLE);
        listView1.setVisibility(View.GONE);
    }

}
