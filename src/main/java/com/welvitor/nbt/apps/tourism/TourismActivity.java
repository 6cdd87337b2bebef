/*
 * Shows a searchable, paged list of tourist attractions and opens a detail screen for the tapped
 * one. onCreate sets up paging and the views, then runs a search with no keyword. Later searches
 * come from keyword edits, from pull-down (start again from the first page with the current text)
 * and from pull-up (fetch the next page). Every search goes through searchTourismInfo, whose
 * handler fills the shared data list behind the adapter and advances mPagingInfo. searchSeq tags
 * each request so that responses to an older keyword are dropped.
 */
package com.welvitor.nbt.apps.tourism;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.tourism.adapter.TourismAdapter;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.EditTextBlueAutoWithDel;
import com.welvitor.nbt.apps.view.EditTextWithDelInterface;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.PagingInfo;
import com.welvitor.nbt.obj.TourismInfo;
import com.welvitor.nbt.obj.TourismInfoResult;

import java.util.ArrayList;

import org.apache.http.Header;

public class TourismActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, EditTextWithDelInterface {
    private EditTextBlueAutoWithDel tourismEditText;
    private TextView qryHintTextView;
    private PullToRefreshListView tourismListView;
    private TourismAdapter tourismAdapter;
    /**
     * Page index and size for the next request. The index is read when a request is sent, moved
     * forward only by the success handler, and reset when a new search or a pull-down starts.
     */
    private PagingInfo mPagingInfo;
    /**
     * Rows shown by the list, given to TourismAdapter at setup. Responses clear and append to this
     * same list and then call notifyDataSetChanged; they never replace the list.
     */
    private ArrayList<TourismInfo> data = new ArrayList<>();
    /**
     * Generation counter that only keyword edits increase. Each request captures it, and its
     * handler ignores the response if the counter has moved on: a request sent at 2 is dropped
     * once typing has raised the counter to 3.
     */
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourism_layout);

        mPagingInfo = null;
        mPagingInfo = new PagingInfo();
        // Eight rows per request. The reset-then-advance pair below is the same one used whenever
        // a search starts over from the first page.
        mPagingInfo.setPageSize(8);
        mPagingInfo.addPageIndex();
        initProgressView();
        initView();
        searchTourismInfo(null);
    }

    private void initView() {
        findViewById(R.id.app_left_textview).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.app_title_textview);
        title.setText(getString(R.string.grid_view_item31));

        tourismEditText = (EditTextBlueAutoWithDel) findViewById(R.id.tourism_search_editText);
        tourismEditText.setEditTextAttribute(getResources().getColor(android.R.color.transparent));
        tourismEditText.setOnTextChangedListener(this);
        qryHintTextView = (TextView)findViewById(R.id.tourism_search_hint_textview);

        tourismListView = (PullToRefreshListView) findViewById(R.id.tourism_listView);
        tourismListView.setMode(PullToRefreshBase.Mode.BOTH);
        tourismListView.setOnRefreshListener(this);
        tourismListView.setOnItemClickListener(this);

        tourismAdapter = new TourismAdapter(this, data);
        tourismListView.setAdapter(tourismAdapter);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_left_textview: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TourismInfo obj = (TourismInfo) parent.getItemAtPosition(position);

        Intent intent = new Intent(this, TourismDetailActivity.class);

        intent.putExtra("id", obj.getscenicId());
        intent.putExtra("title", obj.getscenicName());
        startActivity(intent);
    }

    /**
     * Sends one list query for key at the current page index. A first-page result replaces the
     * rows and a later page is appended to them.
     */
    private void searchTourismInfo(String key) {
        showProgressView();

        // The page index and sequence are captured here because both fields can change before the
        // asynchronous response arrives, and the handler must act on the values this request was
        // sent with.
        final int requestedPageIndex = mPagingInfo.getPageIndex();
        final int seq = searchSeq;
        AsyncHttpUtil.qryTourismInfo(this,"api/touristAttractions/getTouristAttractionsList.json", key, requestedPageIndex, mPagingInfo.getPageSize(), new BaseJsonHttpResponseHandler<TourismInfoResult>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, TourismInfoResult errorResponse) {
                dismissProgressView();
                // The spinner is dismissed before this check, so a superseded request still hides
                // it. A response whose captured sequence no longer matches searchSeq is discarded.
                if (seq != searchSeq) {
                    return;
                }

                // A failure only shows an alert when the list is empty, so rows already loaded
                // stay visible after a failed page fetch.
                if (data.isEmpty()) {
                    Window.info(TourismActivity.this, getString(R.string.message2));
                }

                tourismListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, TourismInfoResult response) {
                dismissProgressView();
                if (seq != searchSeq) {
                    return;
                }

                if (response.getsuccess()) {
                    // Non-empty result: a first-page request replaces the rows, and any later page
                    // is appended.
                    if (response.gettourist() != null && !response.gettourist().isEmpty()) {
                        if (requestedPageIndex == 1) {
                            data.clear();
                        }

                        data.addAll(response.gettourist());
                        tourismAdapter.notifyDataSetChanged();
                    } else {
                        // Empty result: on the first page it empties the list and reports that
                        // nothing was found; on a later page it only says there is no more data.
                        if (requestedPageIndex == 1) {
                            data.clear();
                            tourismAdapter.notifyDataSetChanged();
                            Window.info(TourismActivity.this, getString(R.string.not_found_data));
                        } else {
                            Toast.makeText(TourismActivity.this,R.string.no_more_data, Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    // When the response's success flag is false, only a first-page request clears
                    // the list and tells the user. A later page leaves the rows unchanged and
                    // shows nothing.
                    if (requestedPageIndex == 1) {
                        data.clear();
                        tourismAdapter.notifyDataSetChanged();
                        Toast.makeText(TourismActivity.this,R.string.no_tourism_data, Toast.LENGTH_LONG).show();
                    }

                }


                // After a first-page response, the index is reset with the same pair used for new
                // searches and then advanced once more, so the next pull-up asks for the page
                // after the first. This block runs for every current response that reaches
                // onSuccess, including empty and unsuccessful ones.
                if (requestedPageIndex == 1) {
                    mPagingInfo.clearPageIndex();
                    mPagingInfo.addPageIndex();
                }
                mPagingInfo.addPageIndex();
                tourismListView.onRefreshComplete();
            }

            @Override
            protected TourismInfoResult parseResponse(String rawResponse, boolean isFailure) throws Throwable {
                // Converts the raw body into TourismInfoResult for both the success and the
                // failure callbacks.
                return (TourismInfoResult) JsonUtil.jsonToBean(rawResponse, TourismInfoResult.class);
            }
        });
    }

    @Override
    public void onTextChanged() {

    }

    @Override
    public void onAfterChanged(String keyword) {
        // Null text shows the search hint and non-empty text hides it. An empty string leaves the
        // hint's visibility as it was.
        if (keyword == null){
            qryHintTextView.setVisibility(View.VISIBLE);
        }else if (keyword != null && keyword.length() > 0){
            qryHintTextView.setVisibility(View.INVISIBLE);
        }

        // Each edit restarts paging at the first page and raises searchSeq before searching, so
        // responses to earlier keywords are ignored.
        mPagingInfo.clearPageIndex();
        mPagingInfo.addPageIndex();
        searchSeq++;
        searchTourismInfo(keyword);
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding requests started with this activity as context, before the base
        // teardown runs.
        AsyncHttpUtil.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reruns the current text from the first page without changing searchSeq, so an
        // in-flight request for the same keyword is still accepted.
        mPagingInfo.clearPageIndex();
        mPagingInfo.addPageIndex();
        searchTourismInfo(tourismEditText.getEditTextString());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up fetches whatever page the success handler last advanced to, using the current
        // text.
        searchTourismInfo(tourismEditText.getEditTextString());
    }
}
