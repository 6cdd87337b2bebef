/*
 * Shows the user's available points and a grid of items that can be exchanged for points, with a
 * link to the exchange rule page. onCreate builds the views, including the shared progress dialog
 * and an adapter that starts empty. It then fires two independent asynchronous requests, one for
 * the points total and one for the item list. Each response handler dismisses the dialog and
 * writes into the views set up earlier, and on failure it shows a confirm dialog. Pending requests
 * for this activity are cancelled when it is destroyed.
 */
package com.welvitor.nbt.apps.pointsexchange;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.PointsExchangeResult;
import com.welvitor.nbt.view.MyGridView;

import org.apache.http.Header;

/**
 * 积分兑换页面
 */
public class PointsExchangeActivity extends BaseActivity implements IRule {

    private ProgressDialog progressDialog;

    private TextView mTotalScore = null;
    private TextView mGoRule = null;
    private MyGridView mGridView = null;
    private PointsExchangeDataAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_exchange_main_layout);

        // initView must run before initDataSet: both request methods use progressDialog,
        // mTotalScore and mAdapter, which are null until initView assigns them.
        initContent();
        initView();
        initDataSet();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests made with this activity as context before teardown, so their handlers
        // are not left to update views of a finished screen.
        AsyncHttpUtil.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    public void initContent() {
    }

    @Override
    public void initView() {
        TextView titleText = (TextView) findViewById(R.id.app_title_textview);
        titleText.setText(R.string.left_list_item7);
        View left = findViewById(R.id.app_left_textview);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTotalScore = (TextView) findViewById(R.id.points_exchange_main_total_score);
        mGoRule = (TextView) findViewById(R.id.points_exchange_main_go_rule);
        // Sets the paint's flags to underline so the rule text reads as a link. This replaces any
        // other flags the paint had.
        mGoRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        mGoRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PointsExchangeActivity.this, PointsExchangeRuleActivity.class));// 进兑换规则页
            }
        });
        mGridView = (MyGridView) findViewById(R.id.gridview);
        // Starts with no data, so the grid shows zero cells until the item request succeeds.
        mAdapter = new PointsExchangeDataAdapter(this,null);
        mGridView.setAdapter(mAdapter);

        progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.progress_info));
    }

    @Override
    public void initDataSet() {
        sendGetPointsRequest();
        sendGetExchangeRequest();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initHandler() {
    }

    @Override
    public void initView(View view) {
    }

    /**
     * 获取可用积分
     */
    private void sendGetPointsRequest() {
        final Activity activity = this;
        UserConfig mUser = UserConfig.getInstance(this);
        // With an empty user ID no request is sent and the label shows only the unit.
        if (!"".equals(mUser.getUserID())) {
            progressDialog.show();
            AsyncHttpUtil.getUserPointsV1(this, mUser.getUserID(),new BaseJsonHttpResponseHandler() {

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
                    Window.confirm_ex(activity, getString(R.string.title2), getString(R.string.message2), getString(R.string.sure));
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s, Object o) {
                    progressDialog.dismiss();
                    if (o != null) {
                        // o is the string that parseResponse returned; for example, a TOTAL_SCORE
                        // of 120 shows as 120分.
                        mTotalScore.setText(o + "分");
                    }
                }

                @Override
                protected String parseResponse(String s, boolean b) throws Throwable {
                    // Reads just the TOTAL_SCORE value from the JSON body. The cast assumes it
                    // comes back as a string.
                    return (String) JsonUtil.getJsonValue(s, "TOTAL_SCORE");
                }
            });

        } else {
            mTotalScore.setText(" 分");
        }
    }

    /**
     * 获取兑换规则
     */
    private void sendGetExchangeRequest() {
        progressDialog.show();
        final Activity activity = this;
        AsyncHttpUtil.exchangeRuleV1(this, new BaseJsonHttpResponseHandler<PointsExchangeResult>() {

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, PointsExchangeResult pointsExchangeResult) {
                Window.confirm_ex(activity, getString(R.string.title2), getString(R.string.message2), getString(R.string.sure));
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, PointsExchangeResult pointsExchangeResult) {
                progressDialog.dismiss();
                // Only a parsed result with a non-null list replaces the adapter data. Otherwise
                // the grid is redrawn with whatever it already held.
                if (pointsExchangeResult != null && pointsExchangeResult.getDATALIST() != null) {
                    mAdapter.setData(pointsExchangeResult.getDATALIST());
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected PointsExchangeResult parseResponse(String s, boolean b) throws Throwable {
                // The whole body is mapped onto PointsExchangeResult, whose DATALIST holds the
                // exchangeable items.
                PointsExchangeResult result = (PointsExchangeResult) JsonUtil.jsonToBean(s, PointsExchangeResult.class);
                return result;
            }
        });
    }

}
