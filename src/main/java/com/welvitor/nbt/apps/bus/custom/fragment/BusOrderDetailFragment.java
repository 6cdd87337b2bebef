/*
 * Builds a read-only detail screen for one custom bus order. The host activity supplies the order,
 * and initContent appends rows to one LinearLayout in a fixed order: a styled summary with an SN
 * badge, two extra rows for one order state, creation time, status, and a collapsible calendar
 * row. The calendar is inflated the first time the row is expanded. It is then filled with the
 * booking range and holiday data, which is fetched asynchronously when HolidayUtil has no entry
 * for the year. shownOnce is reset when the view is created and set on resume, so any later resume
 * sends the host back to the order list.
 */
package com.welvitor.nbt.apps.bus.custom.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.view.CalendarView;
import com.welvitor.nbt.apps.bus.obj.BusCustomOrderInfo;
import com.welvitor.nbt.apps.bus.obj.HolidayObj;
import com.welvitor.nbt.apps.bus.util.BusCustomOrderState;
import com.welvitor.nbt.apps.bus.util.HolidayUtil;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.Window;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 班车-班车预订-订单详情
 *
 */

public class BusOrderDetailFragment extends Fragment {
    /**
     * Order on screen, taken from the host in onCreateView; initContent and showCalendar
     * dereference it without a null check.
     */
    private BusCustomOrderInfo orderInfo;
    /**
     * Container that every row is appended to, in call order; initView must fill it before
     * initContent runs.
     */
    private LinearLayout detailLL;
    /**
     * The host activity, cast once on attach; it supplies the order and handles the switch back to
     * the list.
     */
    private OnBusCustomFragmentChangeListener fragmentChangeListener;
    /**
     * Built lazily by showProgressDialog and reused for any later holiday request.
     */
    private ProgressDialog progressDialog;
    /** 本次显示后是否已经 resume 过 */
    private boolean shownOnce;

    /**
     * Requires the host to implement OnBusCustomFragmentChangeListener; otherwise a new
     * ClassCastException carrying the activity's string is thrown, so attaching fails at once
     * instead of at the first callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentChangeListener = (OnBusCustomFragmentChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement LocationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bus_custom_myorders_detail, container, false);
        // Reset on every view creation, so the first resume after a new view keeps the detail
        // instead of leaving.
        shownOnce = false;
        // The host must already hold a non-null order here, since initContent reads its fields
        // straight away.
        orderInfo = fragmentChangeListener.onGetOrderInfo();
        // initView must come first because initContent appends rows to detailLL.
        initView(v);
        initContent();
        return v;
    }

    public void initContent() {
        float cost = 0;
        // PAY_AMOUNT is a string in hundredths: "1250" becomes 12.5 and shows as ￥12.5, and "100"
        // shows as ￥1.0 because a float is concatenated. A null amount leaves 0.0, and a
        // non-numeric string throws NumberFormatException.
        if(orderInfo.getPAY_AMOUNT() != null)
            cost = Float.valueOf(orderInfo.getPAY_AMOUNT()) / 100;
        String content;
        if(orderInfo.getGET_ON_PLACE() != null){
            // Stops are separated by ';'. With two or more, only the first and last are shown, so
            // "A;B;C" gives "A--C"; a single entry is shown as it is.
            String[] place = orderInfo.getGET_ON_PLACE().split(";");
            if(place != null && place.length > 1){
                content = orderInfo.getCBL_NAME() + "\n" + place[0] + "--" + place[place.length - 1] + "\n" + getString(R.string.bus_custom_hint50_str) + "￥" + cost;
            }
            else{
                content = orderInfo.getCBL_NAME() + "\n" + place[0] + "\n" + getString(R.string.bus_custom_hint50_str) + "￥" + cost;
            }
        }
        else{
            content = orderInfo.getCBL_NAME() + "\n" + getString(R.string.bus_custom_hint50_str) + "￥" + cost;
        }
        // Maps the order state to a string resource id; 0 means the state is unmapped and selects
        // the literal fallback text below.
        int resId = BusCustomOrderState.orderStateConvert(orderInfo.getORDER_STATE());
        // The summary is built with newline separators and ends with the ￥ price, because
        // addChildView2 chooses its spans by those markers.
        addChildView2(content, orderInfo.getSN(), detailLL, Color.BLACK, Color.GRAY, Color.RED);
        // Only the state mapped to hint57 adds the booked-month and order-sequence rows. The month
        // comes from BOOK_BEGIN_DATE as yyyy-MM-dd: the year is kept as text and the month is
        // parsed to an int, so a leading zero is dropped.
        if(resId == R.string.bus_custom_hint57_str){
            addChildView(getString(R.string.bus_custom_hint63_str), orderInfo.getBOOK_BEGIN_DATE().split("-")[0] + getString(R.string.year) + Integer.valueOf(orderInfo.getBOOK_BEGIN_DATE().split("-")[1]) + getString(R.string.bus_custom_hint64_str), detailLL, Color.RED, Color.GRAY);
            // 0xFF tells addChildView to keep the layout's own value colour.
            addChildView(getString(R.string.coach_ticket_str97), orderInfo.getORDERSEQ(), detailLL, 0xFF, Color.GRAY);
        }
        addChildView(getString(R.string.coach_ticket_str49), orderInfo.getCREATE_DATE(), detailLL, 0xFF, Color.GRAY);
        if(resId != 0)
            addChildView(getString(R.string.bus_custom_hint43_str), getString(resId), detailLL, Color.RED, Color.GRAY);
        else
            addChildView(getString(R.string.bus_custom_hint43_str), "未知状态", detailLL, Color.RED, Color.GRAY);
        addDaysView(getString(R.string.bus_custom_hint42_str), detailLL);
    }

    public void initView(View view) {
        detailLL = (LinearLayout)view.findViewById(R.id.bus_custom_order_detail_info_ll);
    }

    /**
     * Adds a collapsible row whose content TextView toggles the calendar. Its tag map holds the
     * shown state as the string "true" or "false" plus the row view, so the click handler needs no
     * fields.
     */
    private void addDaysView(String title, LinearLayout ll) {
        final View childView = LayoutInflater.from(getActivity()).inflate(R.layout.bus_custom_description_expandable_view, null);
        ((TextView)childView.findViewById(R.id.expandable_title_textview)).setText(title);
        TextView contextView = (TextView)childView.findViewById(R.id.expandable_content_textview);
        Map<String, Object> map = new HashMap<>();
        map.put("is_shown", "false");
        map.put("parent_view", childView);
        contextView.setTag(map);
        contextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = (Map<String, Object>) view.getTag();
                String isShown = (String) map.get("is_shown");
                View parentView = (View) map.get("parent_view");
                // Collapsing only hides the container and divider and swaps the end drawable; the
                // inflated calendar stays as a child and is reused.
                if (isShown.equals("true")) {
                    LinearLayout childLinearLayout = (LinearLayout) parentView.findViewById(R.id.expandable_bus_stops_ll);
                    childLinearLayout.setVisibility(View.GONE);
                    View childView = (View) parentView.findViewById(R.id.expandable_bus_stops_line);
                    childView.setVisibility(View.GONE);
                    ((TextView) parentView.findViewById(R.id.expandable_content_textview)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mishu_qietu_12, 0);
                    map.put("is_shown", "false");
                } else {
                    // Expanding goes through addCalendarView, which inflates the calendar only
                    // while the container is empty.
                    addCalendarView(parentView);
                    map.put("is_shown", "true");
                }
            }
        });
        ll.addView(childView);
    }

    private void addCalendarView(View parentView) {
        LinearLayout childLinearLayout = (LinearLayout) parentView.findViewById(R.id.expandable_bus_stops_ll);
        childLinearLayout.setVisibility(View.VISIBLE);
        View childView = (View) parentView.findViewById(R.id.expandable_bus_stops_line);
        childView.setVisibility(View.VISIBLE);
        ((TextView) parentView.findViewById(R.id.expandable_content_textview)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mishu_qietu_14,  0);
        // The calendar is inflated and filled on the first expand only; later expands just unhide
        // it, so holiday data is not requested again.
        if (childLinearLayout.getChildCount() == 0) {
            View cchildView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_calendar_layout, null);
            showCalendar((CalendarView) cchildView.findViewById(R.id.calendar));
            childLinearLayout.addView(cchildView);
        }
    }

    /**
     * Puts the multi-line summary in one TextView using spans. When seatNum is non-null it also
     * shows that value as a white-on-red badge in the other TextView; a null leaves that view as
     * inflated.
     */
    private void addChildView2(String content, String seatNum, LinearLayout ll, int color, int color2, int color3) {
        View childView = LayoutInflater.from(getActivity()).inflate(R.layout.bus_custom_description_common_layout2, null);
        TextView contentView = (TextView)childView.findViewById(R.id.description_common_textview2);
        TextView titleView = (TextView)childView.findViewById(R.id.description_common_textview1);

        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        int j = 0;
        String tempString = content;
        // Walks the newline positions. The first segment gets color up to one character before the
        // first newline, and the second line gets color2 at size 30. The last line gets color2 up
        // to one character before ￥, and ￥ to the end gets color3. For "L1\nA--B\nPay￥1.5" the
        // spans are [0,1), [3,7), [8,10) and [11,15); any third newline-ended line gets no span.
        for (int i = 0; i < tempString.length(); ) {
            int end = content.indexOf("\n", i + 1);
            if (end > 0) {
                if(j == 0){
                    spannable.setSpan(new ForegroundColorSpan(color), 0, end-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    j++;
                }
                else if(j==1){
                    spannable.setSpan(new ForegroundColorSpan(color2), i+1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(30), i+1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    j++;
                }
            } else {
                end = content.indexOf("￥", i + 1);
                if (end > 0) {
                    spannable.setSpan(new ForegroundColorSpan(color2), i+1, end-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(30), i+1, end-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new ForegroundColorSpan(color3), i, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(30), i, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
            i = end;
        }
        titleView.setText(spannable);
        if(seatNum!=null) {
            contentView.setBackgroundResource(R.drawable.red_circular_background);
            contentView.setTextColor(Color.WHITE);
            contentView.setText(seatNum);
        }
        ll.addView(childView);
    }

    /**
     * Appends a title/value row at text size 16. color sets the value text and color2 the title;
     * passing 0xFF for either keeps the layout's colour.
     */
    private void addChildView(String title, String content, LinearLayout ll, int color, int color2) {
        View childView = LayoutInflater.from(getActivity()).inflate(R.layout.bus_custom_description_common_layout, null);
        ((TextView)childView.findViewById(R.id.description_title_textview)).setTextSize(16);
        ((TextView)childView.findViewById(R.id.description_textview)).setTextSize(16);
        ((TextView)childView.findViewById(R.id.description_title_textview)).setText(title);
        ((TextView)childView.findViewById(R.id.description_textview)).setText(content);
        if(color != 0xFF)
            ((TextView) childView.findViewById(R.id.description_textview)).setTextColor(color);
        if(color2 != 0xFF)
            ((TextView) childView.findViewById(R.id.description_title_textview)).setTextColor(color2);
        ll.addView(childView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the front returns to the order list; the first display keeps the detail.
        if (shownOnce)
            fragmentChangeListener.onBusOrdersListFragmentChange();
        shownOnce = true;
    }

    /**
     * Creates the dialog once and reuses it for later holiday requests.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = Window.progressDialog(getActivity(),
                    getString(R.string.dialog_title),
                    getString(R.string.coach_ticket_str107), null);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showCalendar(final CalendarView calendar){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setDisPlayOnly(true);
        try {
            // date and date1 are separate parses of the same begin date and are passed with the
            // end date as the calendar range. A malformed date lands in the catch and leaves the
            // calendar without data.
            final Date date = sdf.parse(orderInfo.getBOOK_BEGIN_DATE());
            final Date date1 = sdf.parse(orderInfo.getBOOK_BEGIN_DATE());
            final Date date2 = sdf.parse(orderInfo.getBOOK_END_DATE());
            // Year and month are the text before the first and second '-', and they are the keys
            // HolidayUtil is queried with.
            final String year = orderInfo.getBOOK_BEGIN_DATE().split("-")[0];
            final String month = orderInfo.getBOOK_BEGIN_DATE().split("-")[1];
            // Cached years fill the calendar at once; otherwise holidays are requested behind a
            // progress dialog and the calendar is filled in the callback.
            if(HolidayUtil.getInstance().isExist(year)){
                ArrayList<HolidayObj> holidayData = HolidayUtil.getInstance().getHoliday(year, month);
                calendar.updateData(date, date1, date2, holidayData);
            }
            else{
                showProgressDialog();
                HolidayUtil.getInstance().requestHoliday(new Callback() {
                    @Override
                    public void handle(Object obj) {
                        // Dismissed first so the dialog closes even if the fragment was detached
                        // meanwhile; the early return then avoids a toast with a null activity.
                        closeProgressDialog();
                        if (getActivity() == null)
                            return;
                        // A successful request can still lack this year, which gets the same toast
                        // as a failed one.
                        if(HolidayUtil.getInstance().isExist(year)){
                            ArrayList<HolidayObj> holidayData = HolidayUtil.getInstance().getHoliday(year, month);
                            calendar.updateData(date, date1, date2, holidayData);
                        }
                        else{
                            Toast.makeText(getActivity(), R.string.bus_custom_hint52_str, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void error(Object obj) {
                        closeProgressDialog();
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), R.string.bus_custom_hint52_str, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
