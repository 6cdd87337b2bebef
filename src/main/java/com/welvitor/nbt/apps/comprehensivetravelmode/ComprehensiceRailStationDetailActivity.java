/*
 * Shows the detail page of one rail station: its exits with nearby bus stops, and the first and
 * last train times in both directions, with buttons to set the station as the trip's start or end.
 * onCreate reads the station from the intent extras, builds the views, then queues one
 * station-detail request. StationDetailCallbackImpl passes the raw reply, or null on error, to
 * StationDetailHandler. The handler parses the reply on the UI thread, adds one exit view per exit
 * and fills the run-time text. The exit texts collected along the way are handed to the exit map
 * screen.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.callback.StationDetailCallback;
import com.welvitor.nbt.apps.express.BackClickListener;
import com.welvitor.nbt.apps.railTransit.RailStationSharedPreferenceManager;
import com.welvitor.nbt.apps.railTransit.RailStationsExportMapActivity;
import com.welvitor.nbt.apps.railTransit.RailTransit;
import com.welvitor.nbt.apps.railTransit.model.StationExitInfo;
import com.welvitor.nbt.apps.railTransit.obj.RailStationDetail;
import com.welvitor.nbt.apps.railTransit.obj.RailStationDetailExportInfo;
import com.welvitor.nbt.apps.railTransit.obj.RailStationDetailResult;
import com.welvitor.nbt.apps.railTransit.obj.RailStationDetailTimeInfo;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.ApiRequests;
import com.welvitor.nbt.common.http.HttpTask;
import com.welvitor.nbt.common.http.RequestException;
import com.welvitor.nbt.common.http.RequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * <p>轨道交通详情</p>
 */
public class ComprehensiceRailStationDetailActivity extends BaseActivity {
    /**
     * 地铁出入口的信息
     */
    LinearLayout exportInfoLayout = null;

    /**
     * 地铁站名
     */
    TextView stationNameView = null;

    /**
     * 运行时间信息
     */
    TextView runTimeView = null;

    /**
     * 地铁出入口数据
     */
    List<StationExitInfo> exitInfoList;

    /**
     * 地铁出入口文本
     */
    ArrayList<String> exitTexts = new ArrayList<String>();

    /**
     * Filled from the "subway_station_name" extra; used as the page title, the station name row
     * and the value saved as start or end station.
     */
    String stationName = "";

    /**
     * Built once in loadData; executeRequest queues this same task.
     */
    private HttpTask queryRequest;

    /**
     * 站点ID
     */
    int stationId;

    /**
     * 地铁线路ID
     */
    private int subwayId;

    /**
     * 是否隐藏设为起终点的按钮
     */
    private boolean hideSettingSwitch = false;

    /**
     * Set to this activity in onCreate; the nested listeners use it, so they rely on onCreate
     * having run before any click.
     */
    Context context = null;

    /**
     * 设为起终点按钮的监听器
     */
    private View.OnClickListener stationButtonListener = new StationButtonListener(this);

    /**
     * 获取地铁站数据监听
     */
    private StationDetailCallback resultCallback = new StationDetailCallbackImpl(this);

    /**
     * Created in a field initializer while the activity is being constructed on the main thread,
     * so messages from the request callback are handled on the UI thread and may touch views.
     */
    Handler handler = new StationDetailHandler(this);

    /**
     * The extras are read before initViews because initViews uses stationName and
     * hideSettingSwitch. loadData comes last because it writes to stationNameView and the callback
     * needs the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comprehensive_rail_station_detail_layout);

        // Without extras the fields keep their defaults, and the request goes out with stationId
        // and subwayId of 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            stationName = bundle.getString("subway_station_name");
            stationId = bundle.getInt("subway_station_id");
            subwayId = bundle.getInt("subway_id");
            hideSettingSwitch = bundle.getBoolean("hide_setting_switch", false);
        }

        context = this;
        initViews();
        loadData();
    }

    private void initViews() {
        LinearLayout settingLayout = (LinearLayout) findViewById(R.id.rail_station_setting_layout);
        // The setting row is hidden only when the caller passed hide_setting_switch as true.
        if (hideSettingSwitch) {
            settingLayout.setVisibility(View.GONE);
        }

        runTimeView = (TextView) findViewById(R.id.rail_run_time_textView);
        ((TextView) findViewById(R.id.app_title_textview)).setText(stationName);
        ((TextView) findViewById(R.id.app_left_textview)).setOnClickListener(new BackClickListener(this));
        // Both buttons share one listener, which tells them apart by view id.
        findViewById(R.id.rail_start_station_button).setOnClickListener(stationButtonListener);
        findViewById(R.id.rail_end_station_button).setOnClickListener(stationButtonListener);

        exportInfoLayout = (LinearLayout) findViewById(R.id.rail_export_info_layout);
        stationNameView = (TextView) findViewById(R.id.rail_station_detail_name);

        // The map button can be pressed before the reply arrives, and then it sends an empty exit
        // list.
        findViewById(R.id.rail_station_export_map).setOnClickListener(new ExportMapClickListener(this));
    }

    /**
     * 显示地铁站信息
     */
    private void loadData() {
        stationNameView.setText(stationName);
        String baseUrl = AppConfig.serverUrl;
        HttpTask.Builder builder = new HttpTask.Builder(baseUrl);
        builder.params(ApiRequests.getInstance().getStationDetailParams(subwayId, stationId));
        queryRequest = builder.build();
        // The callback is attached before the task is queued, so the reply is routed to the
        // handler.
        queryRequest.setCallback(resultCallback);
        executeRequest();
    }

    /**
     * A RequestException is only printed; no message then reaches the handler, so neither the
     * exits nor the failure text are shown.
     */
    private void executeRequest() {
        try {
            RequestManager.getInstance().addTask(queryRequest);
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one exit view with four lines: the exit number plus the exit word, the location, the
     * bus label, and "stop:lines". It also records the same text in exitTexts for the map screen.
     */
    private void showStationExit(TextView textview, StationExitInfo exitInfo) {
        StringBuilder buffer = new StringBuilder();
        // The handler has already stripped the exit word from the exit name, so it is added back
        // only once here. For example, name "A" plus the word gives "A" + word.
        String exit = exitInfo.getExitNumber() + getString(R.string.rail_subway_exit);
        String exitLocation = exitInfo.getExitLocation();

        String busStopName = exitInfo.getBusStopName();
        // The bus stop name must be non-empty here, because trimTrailingDigit reads its last
        // character.
        busStopName = trimTrailingDigit(busStopName);

        String busInfo = getString(R.string.rail_subway_exit_bus) + "\n" + busStopName + ":" + exitInfo.getBusLines();

        buffer.append(exit).append("\n").append(exitLocation).append("\n").append(busInfo);

        textview.setText(buffer.toString());
        // end is the index of the first line break, so only the exit-number line is coloured.
        int end = buffer.indexOf("\n");
        highlightText(textview, 0, end, getString(R.color.blue2));
        // One entry is added per call, in display order, so the list matches the exit views shown.
        exitTexts.add(buffer.toString());
    }

    /**
     * Fills the run-time view with three lines: the line number built from subwayId, then the time
     * towards Gaoqiao and the time towards Donghuannanlu.
     */
    private void showStationInfo(StationExitInfo exitInfo) {
        StringBuilder buffer = new StringBuilder();
        // For example, subwayId 1 gives "1" followed by the line suffix string.
        String line = subwayId + getString(R.string.rail_subway_id);
        String gaoqiao = getString(R.string.rail_to_gaoqiao) + "\t" + exitInfo.getToGaoqiao();
        String nanlu = getString(R.string.rail_to_donghuannanlu) + "\t" + exitInfo.getToDonghuannanlu();

        buffer.append(line).append("\n").append(gaoqiao).append("\n").append(nanlu);

        runTimeView.setText(buffer.toString());
        // As in showStationExit, only the first line, the line name, is coloured.
        int end = buffer.indexOf("\n");
        highlightText(runTimeView, 0, end, getString(R.color.magenta));
    }

    /**
     * Copies the view's current text into a SpannableStringBuilder, adds a ForegroundColorSpan
     * over [start, end) and sets it back. The view must already hold the text the indexes refer
     * to.
     */
    private void highlightText(TextView textview, int start, int end, String colorStr) {
        SpannableStringBuilder ss = new SpannableStringBuilder(textview.getText());
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.color.mediumorange))), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(ss);
    }

    /**
     * Removes at most one trailing ASCII digit: "Stop12" gives "Stop1" and "Stop" stays "Stop".
     * The input must be non-null and non-empty, or substring throws.
     */
    public static String trimTrailingDigit(String input) {
        String latest = input.substring(input.length() - 1, input.length());
        // latest is always one character long, so this pattern matches only when that character is
        // 0 to 9.
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        if (pattern.matcher(latest).matches()) {
            return input.substring(0, input.length() - 1);
        } else {
            return input;
        }
    }

    /**
     * 设为起点/终点：保存本站，回到轨道交通页面并关闭本页
     */
    static class StationButtonListener implements View.OnClickListener {
        private final ComprehensiceRailStationDetailActivity activity;

        StationButtonListener(ComprehensiceRailStationDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * Any view other than the start button counts as the end button; the listener is attached
         * only to those two.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rail_start_station_button) {
                RailStationSharedPreferenceManager.getInstance(activity.context).setSubwayStartStation(
                        activity.stationName, activity.stationId);
                Toast.makeText(activity.context, R.string.rail_start_station_success, Toast.LENGTH_SHORT).show();
            } else {
                RailStationSharedPreferenceManager.getInstance(activity.context).setSubwayEndStation(
                        activity.stationName, activity.stationId);
                Toast.makeText(activity.context, R.string.rail_end_station_success, Toast.LENGTH_SHORT).show();
            }
            // After saving, the page opens the RailTransit screen and closes itself, so Back does
            // not return here.
            activity.startActivity(new Intent(activity.context, RailTransit.class));
            activity.finish();
        }
    }

    /**
     * 出入口地图：带上站名和已显示的出入口文本
     */
    static class ExportMapClickListener implements View.OnClickListener {
        private final ComprehensiceRailStationDetailActivity activity;

        ExportMapClickListener(ComprehensiceRailStationDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity.context, RailStationsExportMapActivity.class);
            intent.putExtra("rail_station_name", activity.stationNameView.getText().toString());
            // exitTexts grows each time showStationExit runs and holds nothing until the handler
            // has filled the exits.
            intent.putExtra("rail_exits", activity.exitTexts);
            activity.startActivity(intent);
        }
    }

    /**
     * 地铁站详情的返回结果交给handler处理；失败时交一个空消息
     */
    static class StationDetailCallbackImpl implements StationDetailCallback {
        private final ComprehensiceRailStationDetailActivity activity;

        StationDetailCallbackImpl(ComprehensiceRailStationDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // The reply string travels as msg.obj; what is always 0 and the handler does not read
            // it.
            activity.handler.obtainMessage(0, response).sendToTarget();
        }

        @Override
        public void onError(String msg) {
            // An empty message has a null obj, which the handler treats the same as a reply it
            // cannot parse.
            activity.handler.obtainMessage(0).sendToTarget();
        }
    }

    /**
     * 解析地铁站详情（与RailStationDetailActivity同一接口）：每个出入口一条，
     * 运行时间取自两个方向的首末班（timeData[0]开往末站即东环南路方向，timeData[1]开往首站即高桥方向）
     */
    static class StationDetailHandler extends Handler {
        private final ComprehensiceRailStationDetailActivity activity;

        StationDetailHandler(ComprehensiceRailStationDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // A null obj comes from onError; otherwise the reply JSON is mapped onto
            // RailStationDetailResult.
            RailStationDetailResult result = msg.obj == null ? null
                    : JsonUtil.jsonToBean(msg.obj.toString(), RailStationDetailResult.class);
            // On a failed request, an unparseable reply or a reply without dataList, one exit view
            // with the failure text is added and the run-time view shows the same text.
            if (result == null || result.getresult() == null || result.getresult().getdataList() == null) {
                View view = LayoutInflater.from(activity).inflate(R.layout.rail_export_info_layout, null);
                ((TextView) view.findViewById(R.id.rail_export_info_textView)).setText(
                        activity.getString(R.string.rail_station_detail_fail));
                activity.exportInfoLayout.addView(view);
                activity.runTimeView.setText(activity.getString(R.string.rail_station_detail_fail));
                return;
            }
            RailStationDetail detail = result.getresult();
            List<RailStationDetailTimeInfo> times = detail.gettimeData();
            // Times are used only when exactly two entries arrive. Otherwise both directions get
            // an empty string and the exits are still listed.
            String toDonghuannanlu = times != null && times.size() == 2 ? times.get(0).getdrivTime() : "";
            String toGaoqiao = times != null && times.size() == 2 ? times.get(1).getdrivTime() : "";
            // 出口名如"A出口"，显示时会再接上"出口"，故只取编号
            String exitWord = activity.getString(R.string.rail_subway_exit);
            // The list is rebuilt for each reply, but views are appended to exportInfoLayout
            // without clearing it.
            activity.exitInfoList = new ArrayList<StationExitInfo>();
            // Each exit name must be non-null here for the endsWith check.
            for (RailStationDetailExportInfo exit : detail.getdataList()) {
                String exitNumber = exit.getsubwayExitName();
                if (exitNumber.endsWith(exitWord)) {
                    exitNumber = exitNumber.substring(0, exitNumber.length() - exitWord.length());
                }
                activity.exitInfoList.add(new StationExitInfo(exitNumber, exit.getexitcomments(),
                        detail.getsubwayStationName(), exit.getbuscomments(), toGaoqiao, toDonghuannanlu));
            }
            // Every exit gets its own inflated row; showStationExit fills it and adds its text to
            // exitTexts.
            for (StationExitInfo exitInfo : activity.exitInfoList) {
                View view = LayoutInflater.from(activity).inflate(R.layout.rail_export_info_layout, null);
                activity.showStationExit((TextView) view.findViewById(R.id.rail_export_info_textView), exitInfo);
                activity.exportInfoLayout.addView(view);
            }
            // All entries carry the same two times, so the first exit is enough for the run-time
            // view; with no exits that view keeps its layout text.
            if (!activity.exitInfoList.isEmpty()) {
                activity.showStationInfo(activity.exitInfoList.get(0));
            }
        }
    }
}
