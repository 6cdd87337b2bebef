/*
 * Lets the user pick a departure station, an arrival station and a travel day, then opens
 * TrainListActivity for that search. A city name passed in the starting intent is matched against
 * cities in the local database to prefill the arrival station and its code. Both station fields
 * open TrainCityList for a result, and isSelectedStartCityView records which field the returned
 * name and code belong to. At start it also asks the server how many days ahead tickets are sold,
 * then passes that number to the date dialog and the list screen.
 */
package com.welvitor.nbt.apps.train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.date.DateDialog;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.TrainQueryCityOperator;

import java.util.ArrayList;

import org.apache.http.Header;

public class TrainQueryActivity extends BaseActivity {

    private TextView startCityTextView = null; //始发
    private TextView endCityTextView = null;  //到达
    private ProgressDialog progressDialog;

    /**
     * Set just before TrainCityList is launched and read in onActivityResult, since both pickers
     * share request code 11.
     */
    private boolean isSelectedStartCityView = false;
    private TrainQueryActivity self = this;
    /**
     * Default departure shown before any pick. Its code is what the search sends unless the picker
     * replaces it.
     */
    private String startCity = "宁波";
    private String startCityCode = "NVH";
    private String endCity;
    private String endCityCode;

    private TrainQueryCityOperator mCityOperator;   //数据库操作

    private TextView dateTextView;//出发时间
    private DateDialog dd;
    /**
     * Fallback day count, used until requestParams gets the server value, and kept if that request
     * fails.
     */
    private int preSellDays = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_train_query);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The database operator is created only here, the one place it is used.
            mCityOperator = DatabaseBox.getInstance().getTrainQueryOperator();
            endCity = bundle.getString("endCity");
            if (endCity != null && endCity.length() > 0) {
                // A trailing 市 is dropped, so the shorter name is what gets matched below.
                if (endCity.endsWith("市")) { //去掉末尾的"市"
                    endCity = endCity.substring(0, endCity.length() - 1);
                }
                Log.d("endCity", endCity);
                TrainCityModel endCityModel = null;
                //从数据库查询数据
                ArrayList<TrainCityModel> list = mCityOperator.queryAllCity();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    endCityModel = list.get(i);
                    if (endCityModel.getCityName().endsWith(endCity)) {
                        break;
                    } else {
                        endCityModel = null;
                    }
                }
                if (endCityModel != null) {
                    endCityCode = endCityModel.getCityCode();
                } else {
                    // With no match, endCity is cleared, which triggers the error below and leaves
                    // endCityCode null.
                    endCity = "";
                }
            }
            // Also fires when the extra was present but empty. When the extra is missing (null),
            // nothing is shown.
            if (endCity != null && endCity.length() == 0) {
                Window.info(this, getString(R.string.z_a_end_city_error));
            }
        }

        initView();
        // Runs after initView because the success callback calls dd.setPreSellDays, and dd is
        // created in initView.
        requestParams();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AsyncHttpUtil.cancelRequest(this);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        findViewById(R.id.hide_trainimanager).setOnClickListener(btClickListener);
        findViewById(R.id.dwonload_trainimanager).setOnClickListener(btClickListener);
        startCityTextView = (TextView) this.findViewById(R.id.train_query_start_text);
        startCityTextView.setOnClickListener(btClickListener);
        endCityTextView = (TextView) this.findViewById(R.id.train_query_end_text);
        endCityTextView.setOnClickListener(btClickListener);

        startCityTextView.setText(startCity);
        endCityTextView.setText(endCity);

        dateTextView = (TextView) this.findViewById(R.id.train_query_textView5);
        dd = new DateDialog(this, dateTextView);
        dateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The day count is pushed on every open, so the dialog uses the server value once
                // it has arrived.
                dd.setPreSellDays(preSellDays);
                dd.createDatePopupDialog(dateTextView.getText().toString());
            }
        });

        View back = findViewById(R.id.app_left_textview);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.app_title_textview);
        title.setText(getString(R.string.grid_view_item9));

        View query = this.findViewById(R.id.train_query_searchBtn);
        query.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation reads the visible text, while the codes sent along come from the
                // fields set in onCreate or onActivityResult.
                String startCity = startCityTextView.getText().toString();
                if (startCity.length() == 0) {
                    Window.confirm_ex(TrainQueryActivity.this, getString(R.string.title2),
                            getString(R.string.coach_ticket_str5_1),
                            getString(R.string.sure));
                    return;
                }

                String endCity = endCityTextView.getText().toString();
                if (endCity.length() == 0) {
                    Window.confirm_ex(TrainQueryActivity.this, getString(R.string.title2),
                            getString(R.string.coach_ticket_str7_1),
                            getString(R.string.sure));
                    return;
                }

                String selectedDate = dateTextView.getText().toString();
                Intent i = new Intent(TrainQueryActivity.this, TrainListActivity.class);
                // substring(0, 10) keeps the first ten characters of the date text. That text must
                // have at least ten characters, or this throws StringIndexOutOfBoundsException.
                Bundle bundle = TrainListActivity.getBundle(startCity, startCityCode, endCity, endCityCode, selectedDate.substring(0, 10), preSellDays, dd.getNowDate());
                i.putExtras(bundle);
                startActivity(i);
            }
        });
    }

    /**
     * Shared by four views and dispatched on view id.
     */
    View.OnClickListener btClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.dwonload_trainimanager:
                    Uri uri = Uri.parse("http://www.12306.cn");
                    // Opens the site in whatever app handles ACTION_VIEW for that address.
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    break;
                case R.id.hide_trainimanager:
                    // GONE removes the panel from the layout, not just from sight.
                    findViewById(R.id.train_manager).setVisibility(View.GONE);
                    break;

                case R.id.train_query_start_text:
                    isSelectedStartCityView = true;
                    Intent intent = new Intent(self, TrainCityList.class);
                    startActivityForResult(intent, 11);
                    break;

                case R.id.train_query_end_text:
                    isSelectedStartCityView = false;
                    intent = new Intent(self, TrainCityList.class);
                    startActivityForResult(intent, 11);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results count only when the picker returned RESULT_OK with data, so backing out keeps
        // the current station and code.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && intent != null) {
            if (isSelectedStartCityView) {
                startCityCode = intent.getStringExtra("city_code");
                startCityTextView.setText(intent.getStringExtra("city_name"));
            } else {
                endCityCode = intent.getStringExtra("city_code");
                endCityTextView.setText(intent.getStringExtra("city_name"));
            }
        }
    }

    private void requestParams() {
        showProgress();
        AsyncHttpUtil.trainDayList(this, "api/transportSta/getTrainDay.json", new BaseJsonHttpResponseHandler<String>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, String errorResponse) {
                Window.confirm_ex(TrainQueryActivity.this, TrainQueryActivity.this.getString(R.string.title2), TrainQueryActivity.this.getString(R.string.message2), TrainQueryActivity.this.getString(R.string.sure));
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawData, String response) {
                hideProgress();
                if (response != null) {
                    // parseInt throws NumberFormatException if trainDay is not a plain integer
                    // string. A null value keeps the current count.
                    preSellDays = Integer.parseInt(response);
                    dd.setPreSellDays(preSellDays);
                }
            }

            @Override
            protected String parseResponse(String rawJson, boolean isFailure) throws Throwable {
                // Only the trainDay field is taken from the body, as a String; onSuccess turns it
                // into the day count.
                return (String) JsonUtil.getJsonValue(rawJson, "trainDay");
            }

        });


    }

    private void showProgress() {
        // One dialog per activity, created on first use and shown only when not already showing.
        progressDialog = getProgressDialog();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * @return progress dialog
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = Window.progressDialog(this, null,
                    getString(R.string.please_wait), null);
        }
        return progressDialog;
    }

}
