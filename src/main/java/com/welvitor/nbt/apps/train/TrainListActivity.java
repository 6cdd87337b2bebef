/*
 * Shows the train tickets between two stations for one day, with a horizontal strip of selectable
 * days above the list. onCreate reads the route, date, pre-sale day count and current date from
 * the starting intent. initView then wires the views and starts the first load. Each load, the
 * first and every one after a tap on a day, sends the date and both station codes through
 * AsyncHttpUtil. It parses the JSON into a TrainTicketResult and hands the ticket list to
 * TrainListAdapter through refreshData. Tapping a ticket opens TrainDetailActivity with that
 * ticket as a parcelable extra.
 */
package com.welvitor.nbt.apps.train;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.daychoose.DayChooseAdapter;
import com.welvitor.nbt.daychoose.DayInfo;
import com.welvitor.nbt.obj.TrainTicketInfo;
import com.welvitor.nbt.obj.TrainTicketResult;

import java.util.ArrayList;

import org.apache.http.Header;

public class TrainListActivity extends BaseActivity {

    /**
     * Intent extra keys: getBundle writes them and onCreate reads them back, so a key renamed in
     * one place must be renamed in the other.
     */
    public static String PARAM_START_CITY = "start_city";
    public static String PARAM_START_CITY_CODE = "start_city_code";
    public static String PARAM_END_CITY = "end_city";
    public static String PARAM_END_CITY_CODE = "end_city_code";
    public static String PARAM_SELECTED_DATE = "selected_date";               // 请求查询时需要
    public static String PARAM_PRE_SELL_DAYS = "pre_sell_days";               // 提前订票天数
    public static String PARAM_NOW_DATE = "now_date";                           // 现在的日期

    private HorizontalListView dataListView;                  // 日期列表
    private ListView listView;
    private TrainListAdapter trainListAdapter;

    private DayChooseAdapter mDAdapter;
    private String startCity;
    private String startCityCode;
    private String endCity;
    private String endCityCode;
    /**
     * Starts as the extra from the intent and is replaced by the day tapped in the strip before
     * each reload.
     */
    private String selectedDate;

    private int preSellDays;
    private String nowDate;

    private TextView startEndCityText;                  // 城市
    private TextView countText;

    private ProgressDialog progressDialog;

    /**
     * Null until the first successful response. refreshData passes it to the adapter as is, and
     * the adapter shows null as an empty list.
     */
    private ArrayList<TrainTicketInfo> ticketData;

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            View temp = mDAdapter.getView(0, null, dataListView); // 获取ListView的一个Item项
            temp.measure(0, 0);
            int singlewidth = temp.getMeasuredWidth();    // item的宽度

            if ((mDAdapter.getCount() - mDAdapter.getSelectItem()) > 5) {
                dataListView.scrollTo(mDAdapter.getSelectItem() * singlewidth);
            } else {
                dataListView.scrollTo((mDAdapter.getCount() - 5) * singlewidth);
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_train_list);

        // Assumes the extras are present, as built by getBundle. A missing int extra reads as 0.
        Bundle param = this.getIntent().getExtras();
        startCity = param.getString(PARAM_START_CITY);
        startCityCode = param.getString(PARAM_START_CITY_CODE);
        endCity = param.getString(PARAM_END_CITY);
        endCityCode = param.getString(PARAM_END_CITY_CODE);
        selectedDate = param.getString(PARAM_SELECTED_DATE);
        preSellDays = param.getInt(PARAM_PRE_SELL_DAYS);
        nowDate = param.getString(PARAM_NOW_DATE);
        // initView must run before the post below, because the runnable uses mDAdapter and
        // dataListView, which initView creates.
        initView();

        dataListView.clearFocus();
        // Posted so the scroll runs after the strip is laid out. The selected day becomes the
        // first visible cell unless fewer than five cells would follow it; then the last five are
        // shown. Example with 10 days: for selected index 3, 10 - 3 = 7 > 5, so it scrolls to 3 ×
        // width. For index 7, 10 - 7 = 3, so it scrolls to (10 - 5) × width = 5 × width.
        dataListView.post(new Runnable() {
            @Override
            public void run() {
                View temp = mDAdapter.getView(0, null, dataListView); // 获取ListView的一个Item项
                // measure(0, 0) passes UNSPECIFIED specs, so this is the cell's natural width, and
                // every cell is treated as having that width.
                temp.measure(0, 0);
                int singlewidth = temp.getMeasuredWidth();    // item的宽度

                if ((mDAdapter.getCount() - mDAdapter.getSelectItem()) > 5) {
                    dataListView.scrollTo(mDAdapter.getSelectItem() * singlewidth);
                    dataListView.invalidate();
                } else {
                    dataListView.scrollTo((mDAdapter.getCount() - 5) * singlewidth);
                    dataListView.invalidate();
                }
            }
        });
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
        // Asks AsyncHttpUtil to cancel requests made with this activity before the base class
        // tears it down.
        AsyncHttpUtil.cancelRequest(this);
        super.onDestroy();
    }

    /**
     * Order matters: countText and trainListAdapter are set up before loadTrain, because loadTrain
     * calls refreshData, which writes to both.
     */
    private void initView() {
        startEndCityText = (TextView) this.findViewById(R.id.train_list_city_text);
        startEndCityText.setText(startCity + "-" + endCity);

        countText = (TextView) this.findViewById(R.id.train_list_count_text);
        // replaceAll takes a regex, so the braces are escaped to match the literal {0} placeholder
        // in the string resource. Here it is replaced with 0 before any data arrives.
        countText.setText(getString(R.string.train_total).replaceAll("\\{0\\}", "0"));

        listView = (ListView) this.findViewById(R.id.activity_train_list_listView);
        trainListAdapter = new TrainListAdapter(this, null);
        listView.setAdapter(trainListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through TrainListAdapter.getItem, so each row yields a
                // TrainTicketInfo.
                TrainTicketInfo obj = (TrainTicketInfo)parent.getItemAtPosition(position);
                Intent i = new Intent(TrainListActivity.this, TrainDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ticket_info", obj);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        TextView back = (TextView) findViewById(R.id.app_left_textview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.app_title_textview);
        title.setText(getString(R.string.train_list));

        loadTrain();

        dataListView = null;
        dataListView = (HorizontalListView) this
                .findViewById(R.id.flightquery_content_data_list);

        mDAdapter = null;
        mDAdapter = new DayChooseAdapter(this, preSellDays, nowDate, selectedDate);

        dataListView.setAdapter(mDAdapter);
        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks and redraws the tapped day first, then reloads tickets for its
                // getDay_reality() value, which becomes selectedDate.
                mDAdapter.setSelectItem(position);
                mDAdapter.notifyDataSetChanged();
                DayInfo temp = (DayInfo) parent.getAdapter().getItem(position);
                selectedDate = temp.getDay_reality();
                loadTrain();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Each call first switches the count line to the searching text, then shows the shared
     * progress dialog and starts a new request.
     */
    private void loadTrain() {
        refreshData(true);
        showProgress();
        // Each '/' in the date becomes '-', e.g. a yyyy/MM/dd value is sent as yyyy-MM-dd. The
        // station codes come from the intent extras.
        AsyncHttpUtil.getTrainTicket(this, "api/transportSta/getTransportData.json", selectedDate.replace("/", "-"), startCityCode, endCityCode, new BaseJsonHttpResponseHandler<TrainTicketResult>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, TrainTicketResult errorResponse) {
                hideProgress();
                Window.confirm_ex(TrainListActivity.this, TrainListActivity.this.getString(R.string.title2), TrainListActivity.this.getString(R.string.coach_ticket_str106), TrainListActivity.this.getString(R.string.sure));
                // ticketData is left as it was, so the count and list still show the last list
                // that loaded. If none has loaded, the total text is shown without a number.
                refreshData(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawData, TrainTicketResult response) {
                TrainListActivity.this.hideProgress();
                // An unsuccessful or empty response clears ticketData, so no list from an earlier
                // date stays on screen.
                if (response != null && response.getsuccess()) {
                    ticketData = response.getdataList();
                } else {
                    ticketData = new ArrayList<TrainTicketInfo>();
                }
                refreshData(false);
            }

            @Override
            protected TrainTicketResult parseResponse(String rawJson, boolean isFailure) throws Throwable {
                // Success and failure bodies both go through JsonUtil into a TrainTicketResult. On
                // failure the result arrives as errorResponse.
                return (TrainTicketResult) JsonUtil.jsonToBean(rawJson, TrainTicketResult.class);

            }
        });
    }

    /**
     * true means a request is in flight: only the count text changes, and the list keeps showing
     * ticketData as it was. false fills the total; e.g. with 12 tickets the {0} placeholder
     * becomes 12.
     */
    private void refreshData(boolean isQuery) {
        if (isQuery) {
            countText.setText(getString(R.string.train_searching));
        } else {
            if (ticketData != null) {
                countText.setText(getString(R.string.train_total).replaceAll("\\{0\\}", ticketData.size() + ""));
            } else {
                countText.setText(getString(R.string.train_total));
            }
        }
        // Runs in both branches so the adapter always holds the same list reference as ticketData.
        trainListAdapter.setData(ticketData);
    }

    /**
     * Builds the extras onCreate reads: every value goes under its PARAM key, preSellDays as an
     * int and the rest as strings.
     */
    public static Bundle getBundle(String startCity, String startCityCode, String endCity, String endCityCode, String selectedDate, int preSellDays, String nowDate) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_START_CITY, startCity);
        bundle.putString(PARAM_START_CITY_CODE, startCityCode);
        bundle.putString(PARAM_END_CITY, endCity);
        bundle.putString(PARAM_END_CITY_CODE, endCityCode);
        bundle.putString(PARAM_SELECTED_DATE, selectedDate);
        bundle.putInt(PARAM_PRE_SELL_DAYS, preSellDays);
        bundle.putString(PARAM_NOW_DATE, nowDate);

        return bundle;
    }

    private void showProgress() {
        progressDialog = getProgressDialog();
        // Shown only when not already up, so repeated loads from day taps never stack dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Dismisses only a showing dialog and keeps the instance for the next showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * @return progress dialog
     */
    private ProgressDialog getProgressDialog() {
        // Created lazily on first use and reused for every later load of this activity.
        if (progressDialog == null) {
            progressDialog = Window.progressDialog(this, null,
                    getString(R.string.please_wait), null);
        }
        return progressDialog;
    }

}
