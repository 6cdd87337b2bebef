/*
 * Shows a bottom popup with a wheel of consecutive dates, each written as year/month/day plus the
 * weekday name, and puts the choice into a TextView. Each time a scroll stops, the wheel previews
 * that date in the TextView. The confirm button sets isSureOk so the dismiss listener keeps the
 * preview; cancel or any other dismissal restores originalDate. The ticket variant rebuilds the
 * list on every show, starting from nowDate, while createDatePopupDialog builds it once, starting
 * from originalDate. Both share one popup, one wheel and one localData list, and whichever is
 * called first creates them.
 */
package com.welvitor.nbt.apps.view.date;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.common.Window;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 弹出时间选择框
 */
public class DateDialog implements View.OnClickListener {

    private WheelView whellview;
    /**
     * Used to both format and parse, so any date string passed in must match this pattern. The
     * weekday name follows the default locale.
     */
    private SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy/MM/dd EEEE");
    private Calendar mCalendar;
    /**
     * Number of dates on the wheel, counting the start date; a value of 1 or less gives only the
     * start date.
     */
    private int preSellDays = 10;

    private PopupWindow datePopupDialog;
    private Activity activity;
    private TextView tv;
    /**
     * The dismiss listener checks this to decide whether to keep the previewed date or to restore
     * originalDate.
     */
    private boolean isSureOk = false;
    private String originalDate = null;// 点击确定之前,缓存原始日期,如果点击取消,将时间复位

    /**
     * Today's date as text, fixed when the dialog is constructed rather than when it is shown.
     */
    private String nowDate = null;

    /** 设定日期范围*/
    private ArrayList<String> localData = new ArrayList<String>();

    public DateDialog(Activity activity, TextView tv) {
        super();
        this.activity = activity;
        this.tv = tv;
        mCalendar = Calendar.getInstance();
        String date = dateFormate.format(mCalendar.getTime());
        nowDate = date;
        originalDate = nowDate;
        // The TextView starts out showing today's date.
        tv.setText(nowDate);
    }

    public void createDatePopupDialog(String selectedDate) {
        // Cleared so that closing without confirming restores selectedDate.
        isSureOk = false;
        originalDate = selectedDate;
        createDatePopupDialog();
    }

    /**
     * 　功能描述: 选择日期的弹出窗口
     */
    public void createTicketDatePopupDialog(String selectedDate) {
        // Cleared so that closing without confirming restores selectedDate; the builder without
        // arguments does not reset this flag.
        isSureOk = false;
        originalDate = selectedDate;
        this.createTicketDatePopupDialog();
    }

    /**
     * 　功能描述: 选择日期的弹出窗口，日期从今天开始
     */
    public void createTicketDatePopupDialog() {

        // The popup, the wheel and their listeners are built only once, but the date list below is
        // rebuilt on every call.
        if (datePopupDialog == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.date_drop_list, null);
            whellview = (WheelView) view.findViewById(R.id.sell_date_whellview);
            view.findViewById(R.id.date_cancel_btn).setOnClickListener(this);
            view.findViewById(R.id.date_sure_btn).setOnClickListener(this);
            datePopupDialog = Window.createPopWindow(view, activity);
            datePopupDialog.setHeight(LayoutParams.MATCH_PARENT);
            datePopupDialog.setWidth(LayoutParams.MATCH_PARENT);
            datePopupDialog.setAnimationStyle(R.style.AnimBottom);
            datePopupDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!isSureOk) {
                        tv.setText(originalDate);
                    }
                }
            });

            //设置屏幕显示的书目
            whellview.setVisibleItems(7);
            whellview.setCyclic(false); // 不循环滚动

            whellview.setCurrentItem(0);// 设置当前第一

            whellview.addScrollingListener(new OnWheelScrollListener() {

                public void onScrollingFinished(WheelView wheel) {
                    int index = wheel.getCurrentItem();
                    // Previews the date as soon as the wheel stops; the dismiss listener undoes
                    // this unless the choice is confirmed.
                    tv.setText(localData.get(index));
                }

                public void onScrollingStarted(WheelView wheel) {

                }
            });
        }

        localData.clear();

        Date finaDate = null;
        try {
            // Parsing nowDate back gives midnight of the construction day, which is the first
            // entry of the list.
            finaDate = dateFormate.parse(nowDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }

        mCalendar.setTime(finaDate);

        localData.add(nowDate);

        // With preSellDays at 10, this adds the nine following days, for ten entries from nowDate
        // onward; the Calendar carries over month and year ends.
        for (int i = 1; i < preSellDays; i++) {

            mCalendar.add(Calendar.DAY_OF_YEAR, 1);
            String str = dateFormate.format(mCalendar.getTime());
            localData.add(str);

        }

        mCalendar.clear(Calendar.DAY_OF_YEAR);

        String[] data = new String[localData.size()];
        // A fresh adapter is set on every show, so a changed preSellDays takes effect here.
        whellview.setAdapter(new ArrayWheelAdapter<String>(localData.toArray(data), localData.size()));
        datePopupDialog.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 　功能描述: 选择日期的弹出窗口，日期从原始日期开始，只在首次创建时生成
     */
    public void createDatePopupDialog() {
        // Everything in this block, including the date list that starts at originalDate, runs only
        // on the first call. Later calls only show the popup again, so a new selectedDate then
        // changes only the text restored on cancel.
        if (datePopupDialog == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.date_drop_list, null);
            whellview = (WheelView) view.findViewById(R.id.sell_date_whellview);
            view.findViewById(R.id.date_cancel_btn).setOnClickListener(this);
            view.findViewById(R.id.date_sure_btn).setOnClickListener(this);
            datePopupDialog = Window.createPopWindow(view, activity);
            datePopupDialog.setHeight(LayoutParams.MATCH_PARENT);
            datePopupDialog.setWidth(LayoutParams.MATCH_PARENT);
            datePopupDialog.setAnimationStyle(R.style.AnimBottom);
            datePopupDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (!isSureOk) {
                        tv.setText(originalDate);
                    }
                }
            });

            localData.clear();

            Date finaDate = null;
            try {
                // originalDate must match dateFormate's pattern to be parsed.
                finaDate = dateFormate.parse(originalDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance();
            }
            mCalendar.setTime(finaDate);

            localData.add(originalDate);

            // As in the ticket variant, preSellDays of 10 yields originalDate plus the nine days
            // after it.
            for (int i = 1; i < preSellDays; i++) {
                mCalendar.add(Calendar.DAY_OF_YEAR, 1);
                String str = dateFormate.format(mCalendar.getTime());
                localData.add(str);
            }
            mCalendar.clear(Calendar.DAY_OF_YEAR);

            //设置屏幕显示的书目
            whellview.setVisibleItems(7);
            whellview.setCyclic(false); // 不循环滚动

            String[] data = new String[localData.size()];
            whellview.setAdapter(new ArrayWheelAdapter<String>(localData.toArray(data), localData.size()));
            whellview.setCurrentItem(0);// 设置当前第一

            whellview.addScrollingListener(new OnWheelScrollListener() {

                public void onScrollingFinished(WheelView wheel) {
                    int index = wheel.getCurrentItem();
                    tv.setText(localData.get(index));
                }

                public void onScrollingStarted(WheelView wheel) {

                }
            });

        }
        datePopupDialog.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 复位时间[还原到原来默认的时间]*/
    public void resetDate(TextView tv) {
        // Uses the TextView passed in, not the field. The wheel is moved back only if the popup
        // has already been created.
        tv.setText(nowDate);
        if (whellview != null) {
            whellview.setCurrentItem(0);
        }
    }

    public void setPreSellDays(int preSellDays) {
        this.preSellDays = preSellDays;
    }

    public String getNowDate() {
        return nowDate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_cancel_btn:
                // Dismissing with the flag false makes the dismiss listener restore originalDate.
                isSureOk = false;
                datePopupDialog.dismiss();
                break;
            case R.id.date_sure_btn:
                isSureOk = true;
                // isSureOk is set before dismissing, so the dismiss listener keeps this text.
                tv.setText(localData.get(whellview.getCurrentItem()));// 显示日期值
                datePopupDialog.dismiss();

                break;
        }
    }
}
