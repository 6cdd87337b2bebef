/*
 * Lets the user buy bus tickets by the day: it shows a line's name and departure time, counts the
 * working days between the start and end dates passed in the intent, prices them and places the
 * order. onCreate reads the intent extras and initView builds the rows. The days row immediately
 * adds a calendar, whose setup in showCalendar fills in both the days text and the cost text. The
 * submit button, after a login check, sends the total in cents through AsyncHttpUtil. A successful
 * reply opens the payment screen with the raw response text.
 */
package com.welvitor.nbt.apps.bus.custom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.custom.view.CalendarView;
import com.welvitor.nbt.apps.bus.obj.HolidayObj;
import com.welvitor.nbt.apps.bus.util.HolidayUtil;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.BusCustomOrderResult;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class BusCustomOrderSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private String startDate; // 开始日期
	private String endDate; // 结束日期
	private float ticketPrice; // 单张的票价
	/**
	 * Working-day count set by showCalendar; it is shown in the days row and sent with the order.
	 */
	private int days;
	private LinearLayout lineLL;
	private String lineName;
	private String departTime;
	private LinearLayout costLL;
	private String lineId;
	private String lineType;
	/**
	 * Not reassigned in this class, so totals are plain price times trips times days.
	 */
	private float discount = 1f; // 折扣系数
	private ProgressDialog progressDialog;
	/**
	 * Set only by getTotalCost; makeOrder reads it after the calendar has priced the days.
	 */
	private float totalCost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_custom_order_setting_layout);

		startDate = getIntent().getStringExtra("start_date");
		endDate = getIntent().getStringExtra("end_date");
		ticketPrice = getIntent().getFloatExtra("ticket_price", 0);
		lineName = getIntent().getStringExtra("line_name");
		departTime = getIntent().getStringExtra("depart_time");
		lineId = getIntent().getStringExtra("line_id");
		lineType = getIntent().getStringExtra("line_type");

		initView();
	}

	private void initView() {
		findViewById(R.id.app_left_textview).setOnClickListener(this);
		((TextView) findViewById(R.id.app_title_textview))
				.setText(getString(R.string.bus_custom_hint35_str)); // 按天购票
		((Button) findViewById(R.id.bus_custom_order_submit_btn))
				.setOnClickListener(this);

		lineLL = (LinearLayout) findViewById(R.id.bus_custom_order_line_info_ll);
		// Row order matters: line name becomes child 0 and departure time child 1, so the days row
		// added below is child 2, which getDaysTextView(2) relies on.
		addChildView(getString(R.string.bus_custom_msg51), lineName, lineLL,255);
		addChildView(getString(R.string.coach_ticket_str48), departTime, lineLL,255);
		costLL = (LinearLayout) findViewById(R.id.bus_custom_order_cost_info_ll);
		// Cost row starts empty and becomes costLL child 0; showCalendar writes the formatted
		// total into it.
		addChildView(getString(R.string.bus_custom_hint39_str), "", costLL,Color.RED);
        //天数
		addDaysView(getString(R.string.bus_custom_hint36_str),"", lineLL,Color.RED);

	}
	

	/**
	 * Stores the result in totalCost as a side effect. For example, ticketPrice 5, days 20 and
	 * discount 1 on a round-trip line give 5*2*20 = 200, returned as "￥200.00"; any other line
	 * type gives 100.
	 */
	private String getTotalCost(int days) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Round trip is detected by comparing lineType with a string resource, so a null or
		// differing type is priced one way.
		if(lineType!=null&&lineType.equals(getString(R.string.bus_custom_round_trip)))
		totalCost = ticketPrice * 2 * days * discount;
		else
		totalCost = ticketPrice * days * discount;
		return "￥"+df.format(totalCost);
	}

	/**
	 * Reads the content text view of the expandable row at index in lineLL; returns null only when
	 * lineLL is null.
	 */
	private TextView getDaysTextView(int index) {
		TextView daysTextView = null;
		if (lineLL != null) {
			View daysInfo = lineLL.getChildAt(index);
			daysTextView = (TextView) daysInfo
					.findViewById(R.id.expandable_content_textview);
		}
		return daysTextView;
	}

	private TextView getCostTextView(int index) {
		TextView costTextView = null;
		if (costLL != null) {
			View costInfo = costLL.getChildAt(index);
			costTextView = (TextView) costInfo
					.findViewById(R.id.description_textview);
		}
		return costTextView;
	}

	/**
	 * If either date fails to parse, the stack trace is printed and days and totalCost keep their
	 * earlier values, which are 0 on first display.
	 */
	private void showCalendar(CalendarView calendar) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		calendar.setDisPlayOnly(true);
		try {
			Date date = format.parse(startDate);
			Date date1 = format.parse(startDate);
			Date date2 = format.parse(endDate);

			// Holidays are looked up for the year and month taken from the "yyyy-MM-dd" start date
			// only.
			ArrayList<HolidayObj> holidayData = HolidayUtil.getInstance().getHoliday(startDate.split("-")[0], startDate.split("-")[1]);
			// Both the first and second date arguments are the start date.
			days = calendar.getWorkDays(date, date1, date2, holidayData);

			TextView daysTextView = getDaysTextView(2);
			if (daysTextView != null) {
				daysTextView.setText(days + "天");
			}
			TextView costTextView = getCostTextView(0);
			if (costTextView != null) {
				costTextView.setText(getTotalCost(days));
			}

			calendar.updateData(date, date1, date2, holidayData);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row's content view holds a tag map with "is_shown" as the string "true" or "false" plus
	 * the row view, so the click listener can toggle without extra fields.
	 */
	private void addDaysView(String title, String content, LinearLayout ll,int color) {
		View childView = LayoutInflater.from(this).inflate(
				R.layout.bus_custom_description_expandable_view, null);
		// The row is attached before the calendar is built, because showCalendar looks it up as
		// lineLL child 2.
		ll.addView(childView);
		((TextView) childView.findViewById(R.id.expandable_title_textview))
				.setText(title);

		final TextView contentTextView = (TextView) childView
				.findViewById(R.id.expandable_content_textview);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("is_shown", "true");
		map.put("parent_view", childView);
		contentTextView.setTextColor(color);
		// The empty text is set before addCalendarView, so the day count written by showCalendar
		// is not overwritten.
		contentTextView.setText(content);
		contentTextView.setTag(map);

		addCalendarView(childView);

		contentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, Object> map = (Map<String, Object>) view.getTag();
				String isShown = (String) map.get("is_shown");
				View parentView = (View) map.get("parent_view");
				if (isShown.equals("true")) {
					hideCalendarView(parentView);
					map.put("is_shown", "false");
				} else {
					addCalendarView(parentView);
					map.put("is_shown", "true");
				}
			}
		});

	}

	private void addCalendarView(View parentView) {
		LinearLayout childLinearLayout = (LinearLayout) parentView
				.findViewById(R.id.expandable_bus_stops_ll);
		childLinearLayout.setVisibility(View.VISIBLE);
		View childView = (View) parentView
				.findViewById(R.id.expandable_bus_stops_line);
		childView.setVisibility(View.VISIBLE);
		((TextView) parentView.findViewById(R.id.expandable_content_textview))
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.mishu_qietu_14, 0);

		// The calendar is inflated and priced only once. Later expansions only change visibility,
		// so days and cost are not recomputed.
		if (childLinearLayout.getChildCount() == 0) {
			View cchildView = LayoutInflater.from(this).inflate(
					R.layout.activity_calendar_layout, null);
			
			showCalendar((CalendarView)cchildView.findViewById(R.id.calendar));
			
			childLinearLayout.addView(cchildView);
		}
	}

	private void hideCalendarView(View parentView) {
		LinearLayout childLinearLayout = (LinearLayout) parentView
				.findViewById(R.id.expandable_bus_stops_ll);
		childLinearLayout.setVisibility(View.GONE);
		View childView = (View) parentView
				.findViewById(R.id.expandable_bus_stops_line);
		childView.setVisibility(View.GONE);
		((TextView) parentView.findViewById(R.id.expandable_content_textview))
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.mishu_qietu_12, 0);
	}

	private void addChildView(String title, String content, LinearLayout ll,int color) {
		View childView = LayoutInflater.from(this).inflate(
				R.layout.bus_custom_description_common_layout, null);
		((TextView) childView.findViewById(R.id.description_title_textview))
				.setText(title);
		TextView contentView = (TextView) childView
				.findViewById(R.id.description_textview);
		contentView.setText(content);
		// 该项内容加删除线显示
		if (title.equals(getString(R.string.bus_custom_hint38_str))){
			contentView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// 255 is used by callers to mean "keep the layout's text color"; any other value, such as
		// Color.RED, is applied.
		if(color!=255)
		contentView.setTextColor(color);
		
		ll.addView(childView);
	}

	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = Window.progressDialog(this,
					getString(R.string.dialog_title),
					getString(R.string.coach_ticket_str107), null);
		}
		progressDialog.show();
	}

	private void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void makeOrder() {
		showProgressDialog();
		// The total is sent in cents as a string; 200.00 becomes Math.round(20000.0) = "20000".
		AsyncHttpUtil.placeOrder(this, String.valueOf(Math.round(totalCost*100)),
				UserConfig.getInstance(this).getUserID(),lineId, String.valueOf(days), startDate, endDate,
				new BaseJsonHttpResponseHandler<String>() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String arg3, String arg4) {
						// The progress dialog is closed on both outcomes before any message is
						// shown.
						closeProgressDialog();

						Window.confirm_ex(BusCustomOrderSettingActivity.this,
								getString(R.string.title2),
								getString(R.string.bus_custom_hint53_str),
								getString(R.string.sure));
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2,
							String response) {
						closeProgressDialog();

						BusCustomOrderResult orderData = (BusCustomOrderResult) JsonUtil.jsonToBean(
								response, BusCustomOrderResult.class);
						// Only a parsed result with FLAG true moves on to payment, and this screen
						// is then finished. A flagged failure shows the server MESSAGE. A response
						// that cannot be parsed shows nothing.
						if (orderData != null && orderData.getFLAG()) {
							startActivity(new Intent(
									BusCustomOrderSettingActivity.this,
									BusCustomOrderPaymentActivity.class)
									.putExtra("order_info", response).putExtra("line_name", lineName).putExtra("depart_time", departTime));
							finish();
						}else if (orderData != null) {
							Window.info(BusCustomOrderSettingActivity.this,
									orderData.getMESSAGE());
						}

					}

					@Override
					protected String parseResponse(String arg0, boolean arg1)
							throws Throwable {
						// Returning the body unchanged makes onSuccess receive the raw JSON text,
						// which is both parsed and forwarded as "order_info".
						return arg0;
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.app_left_textview:
			finish();
			break;
		case R.id.bus_custom_order_submit_btn:
			// An order is placed only when checkLogInState returns true.
			if (checkLogInState()) {
				makeOrder();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroy() {
		// Cancels requests started with this activity as context, including placeOrder, before the
		// activity is torn down.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}

}
