/*
 * Shows the points rules as a table with one row per rule. initView creates the progress dialog
 * and the stretched table, then initDataSet sends one asynchronous request whose JSON body is
 * mapped to PointsExchangeResult. On success the table is rebuilt from DATALIST, each entry
 * becoming a PointsExchangeRuleView with its SCORE_NAME as title and SCORE_DESCRIBE as score. On
 * failure a confirm dialog appears, and requests tied to this activity are cancelled in onDestroy.
 */
package com.welvitor.nbt.apps.pointsexchange;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.PointsExchangeResult;

import org.apache.http.Header;

/**
 * 兑换规则页面
 */
public class PointsExchangeRuleActivity extends BaseActivity implements IRule {

    private TableLayout mTableGet = null;
    private TableLayout mTableExchange = null;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_exchange_rule_layout);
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
        // Cancels pending requests for this activity before teardown, so the success handler does
        // not rebuild a table on a finished screen.
        AsyncHttpUtil.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    public void initContent() {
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

    @Override
    public void initView() {

        // Created first because sendGetPointsRuleRequest shows it right away, so initView has to
        // run before initDataSet.
        progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.progress_info));

        TextView titleText = (TextView) findViewById(R.id.app_title_textview);
        titleText.setText(R.string.left_list_item8);
        View left = findViewById(R.id.app_left_textview);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTableGet = (TableLayout) findViewById(R.id.points_exchange_tablelayout);
        // Stretching all columns lets the rule rows share the table's full width instead of
        // wrapping their content.
        mTableGet.setStretchAllColumns(true);
    }

    @Override
    public void initDataSet() {
        sendGetPointsRuleRequest();
    }

    /**
     * 查询积分规则
     */
    private void sendGetPointsRuleRequest() {
        progressDialog.show();
        final Activity activity = this;
        AsyncHttpUtil.getPointsRuleV1(this, new BaseJsonHttpResponseHandler<PointsExchangeResult>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, PointsExchangeResult pointsExchangeResult) {
                Window.confirm_ex(activity, getString(R.string.title2), getString(R.string.message2), getString(R.string.sure));
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s, PointsExchangeResult pointsExchangeResult) {
                progressDialog.dismiss();
                // Clearing before adding means a repeated response replaces the rows instead of
                // appending a second set. A null result or list leaves the table empty.
                mTableGet.removeAllViews();
                if (pointsExchangeResult != null && pointsExchangeResult.getDATALIST() != null) {
                    for (PointsExchangeResult.PointsExchangeInfo obj : pointsExchangeResult.getDATALIST()) {
                        // Uses the single-argument constructor, the one that binds the title and
                        // score views that setTitle and setScore write to.
                        PointsExchangeRuleView mView = new PointsExchangeRuleView(activity);
                        mView.setTitle(obj.getSCORE_NAME());
                        mView.setScore(obj.getSCORE_DESCRIBE());
                        mTableGet.addView(mView);
                    }
                }
            }

            @Override
            protected PointsExchangeResult parseResponse(String s, boolean b) throws Throwable {
                // Uses the same result type as the exchange item list, read here for its rule name
                // and description fields.
                return (PointsExchangeResult) JsonUtil.jsonToBean(s, PointsExchangeResult.class);
            }
        });

    }
}
