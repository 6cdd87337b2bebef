/*
 * Station detail screen: it reads the station name, station id and line id from the intent extras,
 * sends one detail request, and renders the reply. The request listener forwards the raw reply to
 * a main-thread Handler, which parses it, adds one text row per exit and fills both direction
 * rows. Filling those rows starts a Timer that posts a message every 15 seconds to a second
 * Handler, which fetches live arrival text. Buttons store this station as route start or end, or
 * open the exit-map and floor-layer screens.
 */
package com.welvitor.nbt.apps.railTransit;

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

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.railTransit.obj.RailStationDetailExportInfo;
import com.welvitor.nbt.apps.railTransit.obj.RailStationDetailResult;
import com.welvitor.nbt.apps.railTransit.obj.RailStationDetailTimeInfo;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.util.WrapTaskListener;
import com.welvitor.nbt.common.CommonMothed;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.http.AddTaskException;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.RequestTask;
import com.welvitor.nbt.common.http.Requester;
import com.welvitor.nbt.obj.SubWayStationTimeObj;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 地铁站点详情页面
 */
public class RailStationDetailActivity extends BaseActivity {

    /**
     * what code of the message that carries a raw detail reply from taskListener to handler for
     * parsing.
     */
    private static final int MSG_PARSE = 0x111;

    private LinearLayout stationsExportLayout = null;

    private TextView stationNameTextView = null;

    private TextView subwayLineTextView = null;

    /**
     * 出口信息List
     */
    private ArrayList<String> exitList = new ArrayList<String>();

    private String subwayStationName = null;

    /**
     * Parsed from a string extra, and 0 when that extra is missing or empty; sent together with
     * subwayId in both the detail request and the live-time request.
     */
    private int subwayStationId;

    /**
     * Read with getInt, so it is 0 when the extra is absent.
     */
    private int subwayId;

    private TextView tvRailRunTime;

    private TextView subwayFrom;

    private TextView subwayFromTime;

    private TextView subwayFromStationTime;

    private TextView subwayTo;

    private TextView subwayToTime;

    private TextView subwayToStationTime;

    /**
     * From the hide_setting_switch extra; when true, the start/end setting layout is hidden.
     */
    private boolean settingSwitchIsHidden = false;

    /**
     * When true, the setting layout and the line name are hidden, and the second exit-map button
     * is shown and wired to the same click listener.
     */
    private boolean comprehensivetravelMode = false;

    private Context self = null;

    /**
     * Polling handler: a message with arg1 == 1, posted by the timer task, starts one live
     * arrival-time fetch on the main thread; any other message is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                getTrainStationTime();
            }
        }
    };
    /**
     * Created with the activity and used once: after cancelTimer, a java.util.Timer cannot be
     * scheduled again, so polling cannot restart in this instance.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private RequestTask task;
    /**
     * Set in onDestroy so that a detail reply arriving later is not rendered into a finished
     * screen.
     */
    private boolean destroyed = false;

    /**
     * Cancelling the timer stops future ticks, but a tick may already sit in the message queue, so
     * every pending message of mHandler is removed too; otherwise one more fetch could start after
     * destruction.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            if (timerTask != null) {
                timerTask.cancel();
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rail_station_detail_layout);

        Bundle bundle = getIntent().getExtras();
        subwayStationName = bundle.getString("subway_station_name");
        String stationId = bundle.getString("subway_station_id");
        // A missing or empty id falls back to 0; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        if (stationId != null && !"".equals(stationId)) {
            subwayStationId = Integer
                    .valueOf(bundle.getString("subway_station_id"));
        } else {
            subwayStationId = 0;
        }
        subwayId = bundle.getInt("subway_id");
        settingSwitchIsHidden = bundle.getBoolean("hide_setting_switch",
                false);
        comprehensivetravelMode = bundle
                .getBoolean("comprehensivetravel_flag", false);
        self = this;

        // Order matters: initData writes to stationNameTextView, and the reply handler fills the
        // other views, all of which initView must look up first.
        initView();
        initData();
    }

    private void initView() {

        // Hidden either by the hide_setting_switch extra here or by comprehensive mode further
        // down.
        LinearLayout settingSwitchLayout = (LinearLayout) findViewById(R.id.rail_station_setting_layout);
        if (settingSwitchIsHidden) {
            settingSwitchLayout.setVisibility(View.GONE);
        }

        tvRailRunTime = (TextView) findViewById(R.id.subway_name);

        subwayFrom = (TextView) findViewById(R.id.subway_from);
        subwayFromTime = (TextView) findViewById(R.id.subway_from_time);
        subwayFromStationTime = (TextView) findViewById(R.id.subway_from_station_time);

        subwayTo = (TextView) findViewById(R.id.subway_to);
        subwayToTime = (TextView) findViewById(R.id.subway_to_time);
        subwayToStationTime = (TextView) findViewById(R.id.subway_to_station_time);

        TextView mTitle = (TextView) findViewById(R.id.app_title_textview);
        mTitle.setText(getString(R.string.grid_view_item5));

        TextView mLeft = (TextView) findViewById(R.id.app_left_textview);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RailStationDetailActivity.this.finish();
            }
        });

        // Both buttons share clickListener, which tells them apart by view id.
        findViewById(R.id.rail_start_station_button).setOnClickListener(clickListener);
        findViewById(R.id.rail_end_station_button).setOnClickListener(clickListener);

        subwayLineTextView = (TextView) findViewById(R.id.rail_line_name_textView);
        stationsExportLayout = (LinearLayout) findViewById(R.id.rail_export_info_layout);
        stationNameTextView = (TextView) findViewById(R.id.rail_station_detail_name);
        if (comprehensivetravelMode) {
            settingSwitchLayout.setVisibility(View.GONE);
            subwayLineTextView.setVisibility(View.GONE);
            findViewById(R.id.rail_station_compre_export_map).setVisibility(View.VISIBLE);
            findViewById(R.id.rail_station_compre_export_map).setOnClickListener(clickListener);
        }
        findViewById(R.id.rail_station_export_map).setOnClickListener(clickListener);
        findViewById(R.id.rail_station_layer_view).setOnClickListener(clickListener);

    }

    private void initData() {
        stationNameTextView.setText(subwayStationName);
        // The request is built from the line id and station id; the task is kept in a field so
        // onDestroy can clear its listener.
        task = new RequestTask.RequestTaskBuilder(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL)
                .httpRequest(ProtocolSpliceMaster.getInstance().spliceQryStationsDetial(subwayId,
                        subwayStationId)).build();
        task.setTaskListener(taskListener);
        sendRequest();
    }

    private void sendRequest() {
        try {
            // An AddTaskException is only printed, so the screen then shows no exit rows, no
            // timetable and no live times, and polling never starts.
            Requester.getRequester().addTask(task);
        } catch (AddTaskException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one exit's text in four newline-joined parts: exit name, exit comments, the bus
     * heading, then the bus lines, each passed through CommonMothed.ToSBC. With one bus line, no
     * newline follows it; with several, each line gets one, so "A\nB" yields "A\nB\n". The
     * finished text is also appended to exitList, which the exit-map screen receives.
     */
    private void loadingViewForBusStation(TextView tv, RailStationDetailExportInfo obj) {
        String[] busComments = obj.getbuscomments().split("\n");
        StringBuilder bus = new StringBuilder();
        if (busComments != null) {
            int lenght = busComments.length;
            for (int i = 0; i < lenght; i++) {
                bus.append(CommonMothed.ToSBC(busComments[i]));
                if (lenght != 1) {
                    bus.append("\n");
                }
            }
        } else {
            bus.append(CommonMothed.ToSBC(obj.getbuscomments()));
        }

        final String wordString = obj.getsubwayExitName() + "\n" + obj.getexitcomments() + "\n"
                + CommonMothed.ToSBC(getString(R.string.rail_subway_exit_bus)) + "\n"
                + bus.toString();
        tv.setText(wordString);
        // The first newline is the one inserted right after the exit name, so only the name is
        // coloured.
        chanageTextViewColor(tv, 0, wordString.indexOf("\n"), "#2c68ad");
        exitList.add(wordString);
    }

    /**
     * Direction rows are filled only when exactly two timetable entries arrive, the first for the
     * from row and the second for the to row; with any other count, both rows show just their
     * fixed prefixes.
     */
    private void loadingViewForTime(ArrayList<RailStationDetailTimeInfo> data, String subwayName) {
        tvRailRunTime.setText(subwayName.toString());

        String subwayFromStr = "";
        String subwayToStr = "";

        String subwayFromTimeStr = "";
        String subwayToTimeStr = "";

        if (data != null && data.size() == 2) {
            subwayFromStr = data.get(0).getdrivDirection().toString();
            // Keeps the text between the first character and the last two, so "abcde" becomes
            // "bc"; a direction text shorter than three characters makes substring throw.
            subwayFromStr = subwayFromStr.substring(1, subwayFromStr.length() - 2);

            subwayToStr = data.get(1).getdrivDirection().toString();
            subwayToStr = subwayToStr.substring(1, subwayToStr.length() - 2);

            subwayFromTimeStr = data.get(0).getdrivTime();
            subwayToTimeStr = data.get(1).getdrivTime();
        }

        subwayFrom.setText("开往 " + subwayFromStr);
        subwayTo.setText("开往 " + subwayToStr);

        subwayFromTime.setText("首末班 " + subwayFromTimeStr);
        subwayToTime.setText("首末班 " + subwayToTimeStr);

        // Index 2 in "开往 " is the space, so the span starts there: the two-character prefix keeps
        // its own colour and the direction text is coloured.
        chanageTextViewColor(subwayFrom, 2, subwayFrom.getText().toString().length(), "#5a99da");
        chanageTextViewColor(subwayTo, 2, subwayTo.getText().toString().length(), "#5a99da");

        // This is the only call site, so live polling starts only after a detail reply that
        // carried a data list.
        getStationRealTime();

    }

    /**
     * 获取实时时间
     */
    private void getStationRealTime() {
        // Runs on the timer thread, so it only posts a message; the fetch itself starts in
        // mHandler on the main thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.arg1 = 1;
                mHandler.sendMessage(message);
            }
        };

        // Delay 0 runs the first fetch at once, then one every 15 000 ms until cancelTimer.
        timer.schedule(timerTask, 0, 15 * 1000);
    }

    /**
     * Asks for live arrival text at this station: up fills the from row and down fills the to row.
     * A failure or a null parsed reply leaves both rows as they were; a missing direction, or a
     * null or empty message, shows "--".
     */
    private void getTrainStationTime() {
        AsyncHttpUtil.getSubWayStationTime(this, subwayId + "",
                subwayStationId + "", new BaseJsonHttpResponseHandler<SubWayStationTimeObj>() {
                    @Override
                    protected SubWayStationTimeObj parseResponse(String rawResponse,
                                                                 boolean isFailure) throws Throwable {
                        SubWayStationTimeObj result = (SubWayStationTimeObj) JsonUtil.jsonToBean(rawResponse,
                                SubWayStationTimeObj.class);
                        return result;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawData, SubWayStationTimeObj errorResponse) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawData,
                                          SubWayStationTimeObj response) {

                        if (response != null) {
                            SubWayStationTimeObj.StationTime up = response.getUp();
                            SubWayStationTimeObj.StationTime down = response.getDown();

                            if (up != null) {
                                if (!"".equals(up.getMessage()) && up.getMessage() != null) {
                                    subwayFromStationTime.setText(up.getMessage());
                                } else {
                                    subwayFromStationTime.setText("--");
                                }
                            } else {
                                subwayFromStationTime.setText("--");
                            }

                            if (down != null) {
                                if (!"".equals(down.getMessage()) && down.getMessage() != null) {
                                    subwayToStationTime.setText(down.getMessage());
                                } else {
                                    subwayToStationTime.setText("--");
                                }
                            } else {
                                subwayToStationTime.setText("--");
                            }
                        }

                    }
                });

    }


    /**
     * 改变textview某一段文字的颜色
     *
     * @param textview
     * @param left
     * @param right
     * @param color
     */
    private void chanageTextViewColor(TextView textview, int left, int right, String color) {
        // Copies the current text into a SpannableStringBuilder and colours characters from left
        // up to but not including right. Both indices must lie within the text, and color must be
        // a form Color.parseColor accepts, such as "#2c68ad", or an exception is thrown.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge uncoloured.
        SpannableStringBuilder style = new SpannableStringBuilder(textview.getText());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));// 前景颜色
        style.setSpan(redSpan, left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(style);
    }

    /**
     * 若字符串末位是数字则去掉末位
     *
     * @param str 需要处理的字符串
     * @return 处理后的字符串
     */
    public static String trimTrailingDigit(String str) {
        // Tests only the last character against [0-9]*, which for one character matches a digit,
        // and removes at most one: "Line12" becomes "Line1", while "Line" is returned unchanged.
        // An empty string makes substring throw.
        String s = str.substring(str.length() - 1, str.length());
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(s);
        if (isNum.matches()) {
            String string = str.substring(0, str.length() - 1);
            return string;
        } else {
            return str;
        }
    }

    /**
     * The start and end buttons store this station's name and id in the shared preferences
     * singleton, reopen RailTransit and close this screen. Both exit-map buttons send the station
     * name and exitList, which stays empty until the detail reply is parsed; the layer button
     * sends only the station name.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent;
            switch (arg0.getId()) {
                case R.id.rail_start_station_button:
                    RailStationSharedPreferenceManager.getInstance(self).setSubwayStartStation(
                            subwayStationName, subwayStationId);
                    Toast.makeText(self, R.string.rail_start_station_success, Toast.LENGTH_SHORT)
                            .show();
                    startActivity(new Intent(self, RailTransit.class));
                    finish();
                    break;
                case R.id.rail_end_station_button:

                    RailStationSharedPreferenceManager.getInstance(
                            RailStationDetailActivity.this).setSubwayEndStation(subwayStationName,
                            subwayStationId);
                    Toast.makeText(self, R.string.rail_end_station_success, Toast.LENGTH_SHORT)
                            .show();
                    startActivity(new Intent(self, RailTransit.class));
                    finish();
                    break;
                case R.id.rail_station_export_map:
                case R.id.rail_station_compre_export_map:
                    intent = new Intent(RailStationDetailActivity.this,
                            RailStationsExportMapActivity.class);
                    intent.putExtra("rail_station_name",
                            stationNameTextView.getText());
                    intent.putExtra("rail_exits", exitList);
                    startActivity(intent);
                    break;
                case R.id.rail_station_layer_view:
                    Intent sintent = new Intent(RailStationDetailActivity.this,
                            RailStationLayerActivity.class);
                    sintent.putExtra("stationName", stationNameTextView.getText());
                    startActivity(sintent);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Forwards the raw reply unchanged as a MSG_PARSE message, so parsing and view changes run in
     * handler.
     */
    private WrapTaskListener taskListener = new WrapTaskListener() {
        @Override
        public void onResponse(String data) {
            Message msg = new Message();
            msg.what = MSG_PARSE;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    };

    /**
     * Created during activity construction, so it handles messages on the main thread; the
     * destroyed check drops replies that arrive after onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PARSE && !destroyed) {
                View view = null;
                TextView exportInfo = null;
                RailStationDetailResult result = (RailStationDetailResult) JsonUtil.jsonToBean(
                        msg.obj.toString(), RailStationDetailResult.class);
                // A null result or missing data list shows the failure text in both the exit list
                // and the run-time row.
                if (result != null && result.getresult() != null && result.getresult().getdataList() != null) {
                    for (RailStationDetailExportInfo obj : result.getresult().getdataList()) {
                        view = LayoutInflater.from(RailStationDetailActivity.this).inflate(
                                R.layout.rail_export_info_layout, null);
                        exportInfo = (TextView) view.findViewById(R.id.rail_export_info_textView);
                        loadingViewForBusStation(exportInfo, obj);

                        // Rows are appended without clearing the layout first, one per exit in
                        // reply order.
                        stationsExportLayout.addView(view);
                    }
                    subwayLineTextView.setText(result.getresult().getsubwayName());
                    // A null gettimeData leaves both direction rows with empty text.
                    loadingViewForTime(result.getresult().gettimeData(), result.getresult()
                            .getsubwayName());
                } else {
                    view = LayoutInflater.from(RailStationDetailActivity.this).inflate(
                            R.layout.rail_export_info_layout, null);
                    exportInfo = (TextView) view.findViewById(R.id.rail_export_info_textView);
                    exportInfo.setText(getString(R.string.rail_station_detail_fail));
                    stationsExportLayout.addView(view);
                    tvRailRunTime.setText(getString(R.string.rail_station_detail_fail));
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // The flag is set first so any MSG_PARSE already queued is ignored; then polling stops,
        // and then the task's listener is cleared before the activity is torn down.
        destroyed = true;
        cancelTimer();
        if (task != null) {
            task.setTaskListener(null);
        }
        super.onDestroy();
    }
}
