/*
 * Collects a date range for a violation query on one vehicle and passes it, with the vehicle
 * fields received from the list screen, to the detail screen. onCreate reads the plate, plate
 * type, ID card and frame number from the launching Intent's extras. initViewEvents fills the
 * start and end fields with the date one month ago and today. Each field opens its own date
 * picker, which is built once and reused. Submit checks that both fields are non-empty and that
 * the end is not before the start, then builds the detail screen's bundle; getBundle produces the
 * extras that the list screen sends here.
 */
package com.welvitor.nbt.apps.violation;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.DateUtil;
import com.welvitor.nbt.common.Window;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ViulationQueryConditionActivity extends BaseActivity {
    /**
     * Extra keys read in onCreate and written by getBundle; both sides must use these same
     * constants.
     */
    public static String PARAM_HPHM = "HPHM";
    public static String PARAM_HPZL = "HPZL";
    public static String PARAM_SFZMHM = "SFZMHM";
    public static String PARAM_CARFRAME_NUMBER = "PARAM_CARFRAME_NUMBER";
    private TextView startEt;
    private TextView endEt;
    /**
     * Both date fields, the submit check and setStartDate's split all rely on this yyyy-MM-dd
     * form, for example a month part of "03".
     */
    private SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
    private DatePickerDialog startDatePickerDialog;
    private DatePickerDialog endDatePickerDialog;
    private Calendar mCalendar;

    private String hphm;
    private String hpzl;
    private String carframeNumber;
    private String sfzmhm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_query_condition);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hphm = bundle.getString(PARAM_HPHM);
            Log.d(PARAM_HPHM, hphm);
            // Drops the first character of the plate before it is stored and forwarded, so a plate
            // of n characters becomes n-1.
            hphm = hphm.substring(1, hphm.length());
            hpzl = bundle.getString(PARAM_HPZL);
            Log.d(PARAM_HPZL, hpzl);
            sfzmhm = bundle.getString(PARAM_SFZMHM);
            carframeNumber = bundle.getString(PARAM_CARFRAME_NUMBER);

        }
        initViewEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViewEvents() {
        View back = findViewById(R.id.app_left_textview);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.app_title_textview);
        title.setText(getString(R.string.grid_view_item14));

        // mCalendar is moved back one month only after the end text has been taken. Calendar keeps
        // the day in range, so on the 31st after a 30-day month the start becomes the 30th.
        mCalendar = Calendar.getInstance();
        String end = dateFormate.format(mCalendar.getTime());
        mCalendar.add(Calendar.MONTH, -1);
        String start = dateFormate.format(mCalendar.getTime());
        startEt = (TextView) findViewById(R.id.violation_detail_start);
        startEt.setText(start);
        startEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViulationQueryConditionActivity.this.setStartDate();

            }
        });
        endEt = (TextView) findViewById(R.id.violation_detail_end);
        endEt.setText(end);

        endEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViulationQueryConditionActivity.this.setEndDate();

            }
        });

        View submit = findViewById(R.id.violation_detail_submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String start = startEt.getText().toString();
                if (start.length() == 0) {
                    Window.info(ViulationQueryConditionActivity.this, getString(R.string.please_enter_start_data)); // 请输入开始日期
                    return;
                } else {
                    String end = endEt.getText().toString();
                    if (end.length() == 0) {
                        Window.info(ViulationQueryConditionActivity.this, getString(R.string.please_enter_end_data)); // 请输入结束日期
                        return;
                    } else {
                        boolean passFlag = true;
                        // Equal strings skip parsing and always pass, so a one-day range is
                        // allowed.
                        if (!start.equals(end)) {
                            Date startDate = DateUtil.StringToDate(start, "yyyy-MM-dd");
                            Date endDate = DateUtil.StringToDate(end, "yyyy-MM-dd");
                            // Only a strictly earlier end date fails; in every other case passFlag
                            // stays true.
                            if (endDate.before(startDate)) { // 结束的日期在开始日期之前
                                Window.info(ViulationQueryConditionActivity.this,
                                        getString(R.string.startdate_before_enddate));
                                passFlag = false;
                            }
                        }
                        if (passFlag) {
                            Intent intent = new Intent(ViulationQueryConditionActivity.this, ViulationDetailActivity.class);
                            // The argument order here differs from this class's getBundle: the ID
                            // card comes before the frame number.
                            Bundle bundle = ViulationDetailActivity.getBundle(hphm, hpzl, sfzmhm, carframeNumber, start,
                                    end);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }

            }
        });
    }

    /**
     * The dialog is built only on first open, so its starting date is read from the field only
     * then; later opens reuse the same dialog.
     */
    private void setStartDate() {
        if (startDatePickerDialog == null) {
            String start = startEt.getText().toString();
            Log.d("start", start);
            int year = 0;
            int monthOfYear = 0;
            int dayOfMonth = 0;
            if (start.length() > 0) {
                // Splitting "yyyy-MM-dd" on "-" gives the year, month and day. The month is
                // lowered by one because DatePickerDialog counts months from 0, so "03" becomes 2.
                String startArrays[] = start.split("-");
                year = Integer.valueOf(startArrays[0]);
                monthOfYear = Integer.valueOf(startArrays[1]) - 1;
                dayOfMonth = Integer.valueOf(startArrays[2]);
            } else {
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                monthOfYear = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            }
            DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Converts the picker's 0-based month back to calendar numbering and pads both
                    // parts to two digits, so month 2 and day 7 become "03" and "07". This keeps
                    // the field in the form the submit check parses.
                    monthOfYear = monthOfYear + 1;
                    String month = String.format("%02d", Integer.valueOf(monthOfYear));
                    String day = String.format("%02d", Integer.valueOf(dayOfMonth));
                    startEt.setText(year + "-" + month + "-" + day);
                }
            };
            startDatePickerDialog = new DatePickerDialog(this, mDateSetListener, year, monthOfYear, dayOfMonth);
            startDatePickerDialog.setTitle(getString(R.string.start_data));
        }
        startDatePickerDialog.show();
    }

    /**
     * Unlike setStartDate, the end dialog always starts at today's date rather than the field's
     * text, and it is likewise built only once.
     */
    private void setEndDate() {
        if (endDatePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int monthOfYear = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    monthOfYear = monthOfYear + 1;
                    String month = String.format("%02d", Integer.valueOf(monthOfYear));
                    String day = String.format("%02d", Integer.valueOf(dayOfMonth));
                    endEt.setText(year + "-" + month + "-" + day);
                }
            };
            endDatePickerDialog = new DatePickerDialog(this, mDateSetListener, year, monthOfYear, dayOfMonth);
            endDatePickerDialog.setTitle(getString(R.string.end_data));
        }
        endDatePickerDialog.show();
    }

    /**
     * The keys must match those read in onCreate; values are stored as given, null included.
     */
    public static Bundle getBundle(String hphm, String hpzl, String carframeNumber, String sfzmhm) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_HPHM, hphm);
        bundle.putString(PARAM_HPZL, hpzl);
        bundle.putString(PARAM_CARFRAME_NUMBER, carframeNumber);
        bundle.putString(PARAM_SFZMHM, sfzmhm);

        return bundle;
    }
}
