/*
 * Lists opened bus lines with a keyword search. Each onResume requests the full list of type "C"
 * and caches the result in busLineList. The search button sends the edit text as the keyword and
 * shows matches without touching the cache. Clearing the search box redisplays the cached list, or
 * the empty view when its TOTAL is zero, with no network call. Both requests share the lazily
 * built progress dialog and the same JSON parsing, and tapping any row opens BusLineDetailActivity
 * with that line.
 */
package com.welvitor.nbt.apps.bus.custom.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.welvitor.nbt.apps.view.EditTextBlueWithDel;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.BusCustomLineResult;

import org.apache.http.Header;

/**
 * 班车-班车预订-已开通线路
 *
 */

public class OpenedLineFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    private EditTextBlueWithDel editView;
    private BusCustomLineAdapter lineAdapter;
    /**
     * Last full-list response from requestOpenedLineInfo; searches never overwrite it.
     */
    private BusCustomLineResult busLineList;
    private ListView listView;
    private LoadingResultDisplayView resultDisplayView;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bus_custom_opened_line, container, false);
        initView(v);
        return v;
    }

    private void initView(View v){
        v.findViewById(R.id.opened_line_search_button).setOnClickListener(this);
        editView = (EditTextBlueWithDel)v.findViewById(R.id.opened_line_name_edittext);
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit but acts only when the box becomes empty and a full list has
                // been cached.
                if(editable.length() == 0 && busLineList != null) {
                    if (busLineList.getTOTAL() == 0) {
                        showFailedResultView();
                    } else {
                        showOpenedLineList(busLineList);
                    }
                }
            }
        });
        listView = (ListView)v.findViewById(R.id.opened_line_listview);
        lineAdapter = new BusCustomLineAdapter(getActivity(), null);
        listView.setAdapter(lineAdapter);
        listView.setOnItemClickListener(this);
        resultDisplayView = (LoadingResultDisplayView)v.findViewById(R.id.bus_custom_opened_line_loading_result_display_view);
    }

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

    /**
     * Called from onResume, so each return to this screen reloads the full list and replaces any
     * search results on display.
     */
    private void requestOpenedLineInfo(){
        showProgressDialog();
        AsyncHttpUtil.getLineRecruitList(getActivity(), "C", null, new BaseJsonHttpResponseHandler<BusCustomLineResult>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BusCustomLineResult errorResponse) {
                closeProgressDialog();
                // On failure the previous cache is kept, so clearing the search box can still
                // bring back an earlier list.
                showFailedResultView();
                Activity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, R.string.travel_prompt4, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, BusCustomLineResult response) {
                closeProgressDialog();
                // A null parse result is cached too and shows the empty-result view; clearing the
                // search box then does nothing until a later load.
                busLineList = response;
                if(busLineList == null || busLineList.getTOTAL() == 0){
                    showFailedResultView();
                }
                else {
                    showOpenedLineList(busLineList);
                }
            }

            @Override
            protected BusCustomLineResult parseResponse(String rawResponse, boolean isFailure) throws Throwable {
                return (BusCustomLineResult) JsonUtil.jsonToBean(rawResponse, BusCustomLineResult.class);
            }
        });
    }

    private void showOpenedLineList(BusCustomLineResult data){
        listView.setVisibility(View.VISIBLE);
        resultDisplayView.setVisibility(View.GONE);
        lineAdapter.refreshData(data.getDATALIST());
    }

    private void showFailedResultView(){
        resultDisplayView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; the views the callbacks touch were already set up in
        // onCreateView.
        requestOpenedLineInfo();
    }

    /**
     * On failure a confirm dialog appears and the current list or empty view stays as it is.
     */
    private void searchOpenedLineByKey(){
        showProgressDialog();
        AsyncHttpUtil.getLineRecruitList(getActivity(), "C", editView.getEditTextString(), new BaseJsonHttpResponseHandler<BusCustomLineResult>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, BusCustomLineResult errorResponse) {
                closeProgressDialog();
                Window.confirm_ex(getActivity(), getString(R.string.title2),
                        getString(R.string.travel_prompt4), getString(R.string.sure)
                );
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, BusCustomLineResult response) {
                closeProgressDialog();
                // A zero TOTAL shows the empty view. A null response, or a null DATALIST with a
                // nonzero TOTAL, leaves the screen unchanged.
                if(response != null && response.getTOTAL() == 0){
                    showFailedResultView();
                }
                else if(response != null && response.getDATALIST() != null) {
                    showOpenedLineList(response);
                }
            }

            @Override
            protected BusCustomLineResult parseResponse(String rawResponse, boolean isFailure) throws Throwable {
                return (BusCustomLineResult) JsonUtil.jsonToBean(rawResponse, BusCustomLineResult.class);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the search button is registered with this listener; other ids fall through to
        // default.
        switch (view.getId()){
            case R.id.opened_line_search_button:
                searchOpenedLineByKey();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same navigation as the recruit list: the tapped BusCustiomInfo travels to
        // BusLineDetailActivity as the "info" extra.
        BusCustiomInfo obj = (BusCustiomInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), BusLineDetailActivity.class);
        intent.putExtra("info", obj);
        startActivity(intent);
    }
}
