/*
 * Shows the pilot plan list for one chosen day, optionally filtered by English ship name, and
 * opens a detail screen for a tapped row. A drop-down offering yesterday, today and tomorrow sets
 * searchDate and empties the list. The query button then loads the first page, binds the adapter
 * and turns on pull refresh. Pull-up asks for the next page and appends it, while pull-down and
 * the query button set upIndex so the response replaces the list. Every fetch goes through
 * getData, whose async callback refills datalist, the one list the adapter shows, and then
 * refreshes the adapter.
 */
package com.welvitor.nbt.apps.pilotplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.pilotplan.adapter.PilotPlanListAdapter;
import com.welvitor.nbt.apps.pilotplan.obj.PilotPlanInfo;
import com.welvitor.nbt.apps.pilotplan.obj.PilotPlanQueryInfo;
import com.welvitor.nbt.apps.pilotplan.obj.PilotPlanResultInfo;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.EditTextBlueAutoWithDel;
import com.welvitor.nbt.apps.view.EditTextWithDelInterface;
import com.welvitor.nbt.apps.view.PullRefreshListViewEx;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.PagingInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class PilotplanActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,PullRefreshListViewEx.OnRefreshListener, EditTextWithDelInterface{
    private TextView backBtn;
    private TextView title;
    private PullRefreshListViewEx listview;
    private PilotPlanListAdapter adapter;
    private Context context;
    /**
     * The same list instance is handed to each adapter and is cleared and refilled in place, never
     * reassigned.
     */
    private List<PilotPlanInfo> datalist;
    /**
     * Holds the page counter and the page size; getData sends both with every request.
     */
    private PagingInfo mPagingInfo;
    /**
     * English ship-name filter, sent as-is with every request; null until the name field is first
     * edited.
     */
    private String queryText = null;
    /**
     * Set to 1 by pull-down refresh and the query button so the next successful response replaces
     * the list instead of appending to it; reset to 0 once used.
     */
    private int upIndex = 0;
    private LayoutInflater mLayoutInflater;
    private View popView;
    private PopupWindow pop = null;
    /**
     * Date sent to the server, in the form yyyy/MM/dd; initView sets it to today.
     */
    private String searchDate = null;
    private TextView dateText,yesterday,today,tomorrow;
    private EditTextBlueAutoWithDel edittextName;
    private Button btnQuery;
    private ImageView imgExpand;
    /**
     * Set to 1 after the name text changes so the next successful response replaces the list
     * rather than appending.
     */
    private int textChangeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilotplan);
        context = this;
        mPagingInfo = new PagingInfo();
        // 15 becomes the rows parameter of each request, so each pull-up adds at most one page of
        // this size.
        mPagingInfo.setPageSize(15);
        datalist = new ArrayList<PilotPlanInfo>();
        initProgressView();// 初始化滚动加载框
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView(){
        backBtn = (TextView)findViewById(R.id.app_left_textview);
        title = (TextView)findViewById(R.id.app_title_textview);
        backBtn.setOnClickListener(this);
        title.setText(getString(R.string.pilotplan));
        listview = (PullRefreshListViewEx)findViewById(R.id.pilotplan_listview);

        dateText = (TextView)findViewById(R.id.id_date_search_text);
        edittextName = (EditTextBlueAutoWithDel)findViewById(R.id.id_name_search_text);
        btnQuery = (Button) findViewById(R.id.app_button_query);
        imgExpand = (ImageView) findViewById(R.id.img_expand_popup);
        edittextName.setHint("请输入英文船名");
        edittextName.setEditTextAttribute(getResources().getColor(android.R.color.transparent));
        edittextName.setOnTextChangedListener(this);
        btnQuery.setOnClickListener(this);
        dateText.setOnClickListener(this);
        imgExpand.setOnClickListener(this);

        // 初始显示今天的日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        // 初始化当前日期
        Calendar calendar = Calendar.getInstance();
        Date curDate = new Date();
        calendar.setTime(curDate);
        // Sets the day to its own value, so the formatted date is today's.
        calendar.set(Calendar.DAY_OF_MONTH,
                (calendar.get(Calendar.DAY_OF_MONTH)));
        String now = formatter.format(calendar.getTime());
        dateText.setText("今天计划（" + now + ")");
        // Starting with today lets the query button work without opening the date popup.
        searchDate = now;

    }

    /**
     * 初始化列表
     */
    private void initList(){
        // Every query press fetches the first page again, and upIndex makes its response replace
        // the list.
        mPagingInfo.clearPageIndex();
        mPagingInfo.addPageIndex();
        upIndex = 1;
        if(searchDate != null) {
            getData(searchDate);
        }else {
            Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT).show();
        }
        // The adapter and the refresh and click listeners are set only here, so the list shows
        // nothing and cannot be pulled until the query button is first pressed; each press wraps
        // the same datalist in a new adapter.
        adapter = new PilotPlanListAdapter(context,datalist);
        listview.setAdapter(adapter);
        listview.setPullDownRefreshFlag(true);// 设置上下拉
        listview.setonRefreshListener(this);// 设置上下拉监听
        listview.setOnItemClickListener(this);// 项点击事件监听
        listview.onRefreshComplete();// 当数据加载完成时，调用该方法通知程序已经加载完成，收回上下拉布局
    }

    /**
     * 初始化PopUpWindow
     */
    private void initPopUp(){
        // A new popup is built each time the date text or the expand icon is tapped.
        pop = new PopupWindow(context){
            @Override
            public void dismiss() {
                super.dismiss();
            }
        };
        // 获取自定义布局文件的视图
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = mLayoutInflater.inflate(R.layout.popupwindow_pilotplan_query_date, null);
        View parent = findViewById(R.id.layout_search_pilotpalan_date);
        // 设置自定义布局
        pop.setWidth(parent.getWidth());
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x33000000);
        pop.setBackgroundDrawable(dw);
        // Focusable plus outside-touchable with a background set lets a tap outside the popup
        // close it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popView);
        yesterday = (TextView)popView.findViewById(R.id.pilotplan_date_yesterday);
        today = (TextView)popView.findViewById(R.id.pilotplan_date_today);
        tomorrow = (TextView)popView.findViewById(R.id.pilotplan_date_tomorrow);
        getPopUpDate();
        pop.showAsDropDown(parent,0,-28);
    }

    /**
     * Recomputes the three dates from the current clock each time the popup opens. The three
     * listeners only change the date, close the popup and empty the list; no request is sent until
     * the query button or a pull-down.
     */
    private void getPopUpDate(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        // 初始化当前日期
        Calendar calendar = Calendar.getInstance();
        Date curDate = new Date();
        calendar.setTime(curDate);
        calendar.set(Calendar.DAY_OF_MONTH,
                (calendar.get(Calendar.DAY_OF_MONTH) - 1));
        // Declared final so the click listener below can capture it.
        final String yes = formatter.format(calendar.getTime());

        calendar.setTime(curDate);
        calendar.set(Calendar.DAY_OF_MONTH,
                (calendar.get(Calendar.DAY_OF_MONTH)));
        final String now = formatter.format(calendar.getTime());

        calendar.setTime(curDate);
        calendar.set(Calendar.DAY_OF_MONTH,
                (calendar.get(Calendar.DAY_OF_MONTH) + 1));
        final String next = formatter.format(calendar.getTime());

        yesterday.setText("昨天计划（" + yes + ")");
        yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PilotplanActivity.this.dateText.setText("昨天计划（" + yes + ")");
                searchDate = yes;
                pop.dismiss();
                // The adapter is null until the first query, hence the guard; clearing the list
                // also blanks any rows already shown.
                mPagingInfo.clearPageIndex();
                datalist.clear();
                if (adapter != null) {
                    adapter.onDateChange(datalist);
                }
            }
        });
        today.setText("今天计划（" + now + ")");
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PilotplanActivity.this.dateText.setText("今天计划（" + now + ")");
                searchDate = now;
                pop.dismiss();
                mPagingInfo.clearPageIndex();
                datalist.clear();
                if (adapter != null) {
                    adapter.onDateChange(datalist);
                }
            }
        });
        tomorrow.setText("明天计划（" + next + ")");
        tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PilotplanActivity.this.dateText.setText("明天计划（" + next + ")");
                searchDate = next;
                pop.dismiss();
                mPagingInfo.clearPageIndex();
                datalist.clear();
                if (adapter != null) {
                    adapter.onDateChange(datalist);
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData(String data){
        // Builds the request from the given date, the current name filter and the page counter and
        // size.
        PilotPlanQueryInfo parameter = new PilotPlanQueryInfo();
        parameter.setInterfaceAddress("api/PispPilotPlanController/getPispPilotPlanListByParm.json");
        parameter.setPilotDate(data);
        parameter.setShipNameEn(queryText);
        parameter.setPage(mPagingInfo.getPageIndex());
        parameter.setRows(mPagingInfo.getPageSize());
        // Dismissed in both callbacks, so every request ends with the progress view hidden.
        showProgressView();
        AsyncHttpUtil.queryPilotPlan(context,parameter,new BaseJsonHttpResponseHandler<PilotPlanResultInfo>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, PilotPlanResultInfo errorResponse) {
                dismissProgressView();
                listview.onRefreshComplete();
                Window.info(context, context.getString(R.string.message2));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, PilotPlanResultInfo response) {
                dismissProgressView();
                // Both replacement flags are checked before new rows are added, and either one
                // empties the list first. They are reset only on success, so after a failure they
                // stay set and the next successful response still replaces the list.
                if(upIndex == 1) {
                    datalist.clear();
                    upIndex = 0;
                }

                if(textChangeIndex == 1){
                    datalist.clear();
                    textChangeIndex = 0;
                }
                // A null response or result throws inside this try and is only printed. The
                // finally block still refreshes the adapter and closes the refresh header, so a
                // cleared list then shows empty.
                try {
                    if (response.isSuccess()) {
                        for(PilotPlanInfo info:response.getResult()){
                            datalist.add(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally{
                    adapter.onDateChange(datalist);
                    listview.onRefreshComplete();
                }
            }

            @Override
            protected PilotPlanResultInfo parseResponse(String rawJsonData,
                                                         boolean isFailure) throws Throwable {
                // The handler passes isFailure for either outcome, and both bodies are parsed the
                // same way into PilotPlanResultInfo.
                return (PilotPlanResultInfo) JsonUtil.jsonToBean(rawJsonData, PilotPlanResultInfo.class);
            }
        });
    }

    // 项点击事件
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's whole PilotPlanInfo is sent as the "info" extra, which the detail screen reads
        // back with getSerializableExtra.
        PilotPlanInfo info = (PilotPlanInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(context,PilotplanDetailActivity.class);
        intent.putExtra("info",info);
        startActivity(intent);
    }

    // 点击事件
    public void onClick(View v) {
        // The date text and the expand icon both open the date popup.
        switch (v.getId()) {
            case R.id.id_date_search_text :
                initPopUp();
                break;
            case R.id.img_expand_popup :
                initPopUp();
                break;
            case R.id.app_button_query :
                initList();
                break;
            case R.id.app_left_textview:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Appends the next page, because neither replacement flag is set unless the name text changed.
     */
    public void onPullUpRefresh() {
        mPagingInfo.addPageIndex();
        getData(searchDate);
    }

    /**
     * Performs the same reset as initList, but keeps the existing adapter and listeners.
     */
    public void onPullDownRefresh() {
        mPagingInfo.clearPageIndex();
        mPagingInfo.addPageIndex();
        upIndex = 1;
        getData(searchDate);
    }

    public void onTextChanged() {

    }

    /**
     * Only records the filter and marks the list for replacement; no request is sent until a query
     * or a refresh.
     */
    public void onAfterChanged(String text) {
        mPagingInfo.clearPageIndex();//EditText中的值改变需重新查询，重置查询页码
        queryText = text;
        textChangeIndex = 1;
    }
}
