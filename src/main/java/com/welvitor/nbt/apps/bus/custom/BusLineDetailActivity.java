/*
 * Shows the details of one custom bus line, passed in as the "info" extra, and lets the user start
 * a booking for it. initView fills a two-page pager: the first page is a list of title/value rows
 * whose content depends on the line's STATE ("B" or "C"), and the second is a web view of the line
 * image. Each booking button goes through onClick to getHoliday, which makes sure holiday data for
 * the target year is loaded before bookBusLine works out a date range and opens
 * BusCustomOrderSettingActivity. mCalendar is shared scratch state that each path resets before
 * use. A receiver registered in onResume closes the screen when the order-subscribe broadcast
 * arrives.
 */
package com.welvitor.nbt.apps.bus.custom;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.custom.view.CalendarView;
import com.welvitor.nbt.apps.bus.obj.BusCustiomInfo;
import com.welvitor.nbt.apps.bus.util.HolidayUtil;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.view.MyWebView;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkView;
import com.welvitor.nbt.apps.view.ViewPagerInterface;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.Window;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BusLineDetailActivity extends BaseActivity implements OnClickListener,ViewPagerInterface{
	private ViewPagerFrameworkView myViewPager;
	/**
	 * Holds the pager pages in order: index 0 is the detail list and index 1 is the line image web
	 * view.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private ProgressDialog progressDialog;
	private CalendarView calendarView;
	private BusCustiomInfo busCustomInfo;
	private int selectedDays;
	/**
	 * Scratch calendar shared by initView, onClick and bookBusLine; every user calls
	 * Calendar.getInstance() again before relying on it.
	 */
	private Calendar mCalendar = null;
	/**
	 * The "yyyy-MM-dd" pattern pads months and days to two digits, so the split("-") calls
	 * elsewhere give [year, month, day].
	 */
	private SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Null until the first onResume; it is set back to null in onDestroy after unregistering.
	 */
	private MyReceiver myReceiver;
	//==============================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_custom_line_recruit_description);
		// initView reads this object straight away, so the screen needs the "info" extra to be
		// present.
		busCustomInfo = (BusCustiomInfo)getIntent().getSerializableExtra("info");
		initView();
	}
	
	//==============================================================================
	private void initView()
	{
		findViewById(R.id.app_left_textview).setOnClickListener(this);
		((TextView)findViewById(R.id.app_title_textview)).setText(getString(R.string.bus_custom_hint12_str));
		myViewPager = (ViewPagerFrameworkView)findViewById(R.id.line_recruit_view_pager_view);
		
		View view1 = LayoutInflater.from(this).inflate(R.layout.bus_custom_line_recruit_description_layout1, null);
		LinearLayout ll = (LinearLayout)view1.findViewById(R.id.line_recruit_description_ll);
		addChildView(getString(R.string.bus_custom_msg51), busCustomInfo.getCBL_NAME(), ll);
		addStopsView(getString(R.string.bus_custom_msg19), busCustomInfo.getSTATIONS(), ll);
		addChildView(getString(R.string.bus_custom_hint3_str), busCustomInfo.getLINE_TYPE(), ll);
		// TOTAL_TIME is in minutes. For example, 135 becomes 2 hours 15 minutes, 120 becomes just
		// "2" plus the hours label, and 45 keeps the raw text plus the minute label.
		int time = Integer.valueOf(busCustomInfo.getTOTAL_TIME()).intValue();
		String totalTime = null;
		if((time / 60) == 0)
		{
			totalTime = busCustomInfo.getTOTAL_TIME() + getString(R.string.minute);
		}
		else
		{
			int hour = time / 60;
			int mins = time % 60;
			if(mins > 0)
				totalTime = hour + getString(R.string.hours) + mins + getString(R.string.minute);
			else
				totalTime = hour + getString(R.string.hours);
		}
		((TextView)view1.findViewById(R.id.bus_custom_comment_textview)).setText(busCustomInfo.getCOMMENTS());
		// Any state other than "B" or "C" shows only the name, stops, line type and comments rows,
		// and wires no booking buttons.
		if(busCustomInfo.getSTATE().equals("B"))
		{
			//招募中
			addChildView(getString(R.string.bus_custom_msg52), busCustomInfo.getSEAT_NUM(), ll);
			addChildView(getString(R.string.bus_custom_msg20), totalTime, ll);
			addChildView(getString(R.string.bus_custom_hint27_str), busCustomInfo.getMILEAGE() + getString(R.string.bus_custom_hint29_str), ll);
			addChildView(getString(R.string.bus_custom_hint28_str), busCustomInfo.getOPER_TIME(), ll);
			addChildView(getString(R.string.bus_custom_msg55), busCustomInfo.getSUBSCRIBE_NUM(), ll);
			// A price of zero leaves out the price row entirely.
			if(busCustomInfo.getTICKET_PRICE() != 0)
				addChildView(getString(R.string.bus_custom_msg21), busCustomInfo.getTICKET_PRICE() + getString(R.string.taxi_cost_prompt3), ll, Color.RED);
			addChildView(getString(R.string.bus_custom_msg58), busCustomInfo.getOPRA_DATE(), ll);
			addChildView(getString(R.string.bus_custom_msg24), busCustomInfo.getSTATE_EXP_DATE(), ll, Color.RED);
			((LinearLayout)view1.findViewById(R.id.bus_custom_recruit_ll)).setVisibility(View.VISIBLE);
			((Button)view1.findViewById(R.id.line_recruit_subscribe_btn)).setOnClickListener(this);
		}
		else if(busCustomInfo.getSTATE().equals("C"))
		{
			//已开通,也就是预约中
			addChildView(getString(R.string.bus_custom_msg22), busCustomInfo.getOPRA_DATE(), ll);
			addChildView(getString(R.string.bus_custom_msg20), totalTime, ll);
			addChildView(getString(R.string.bus_custom_hint27_str), busCustomInfo.getMILEAGE() + getString(R.string.bus_custom_hint29_str), ll);
			
			//当前预约日期（就是现在的日期时间戳）
			mCalendar = Calendar.getInstance();
			// The booking window shown here runs from today to the last day of the current month,
			// which is the same range that bookBusLine uses for flag "C".
			addChildView(getString(R.string.bus_custom_msg53), dateFormate.format(mCalendar.getTime()), ll, Color.RED);

			//预约截止日期（就是现在月份最后一天）
			mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			addChildView(getString(R.string.bus_custom_msg54), dateFormate.format(mCalendar.getTime()), ll, Color.RED);
			
			addChildView(getString(R.string.bus_custom_msg52), busCustomInfo.getSEAT_NUM(), ll);
			// Remaining seats equal SEAT_NUM minus SUBSCRIBE_NUM, both parsed as ints. For
			// example, 40 seats with 31 booked shows 9 in blue.
			addChildView(getString(R.string.bus_custom_msg57), String.valueOf(Integer.valueOf(busCustomInfo.getSEAT_NUM()).intValue() - Integer.valueOf(busCustomInfo.getSUBSCRIBE_NUM()).intValue()), ll, Color.BLUE);
			if(busCustomInfo.getTICKET_PRICE() != 0)
				addChildView(getString(R.string.bus_custom_msg21), busCustomInfo.getTICKET_PRICE() + getString(R.string.taxi_cost_prompt3), ll, Color.RED);
			((LinearLayout)view1.findViewById(R.id.bus_custom_recruit_ll)).setVisibility(View.GONE);
			((LinearLayout)view1.findViewById(R.id.line_opend_ll)).setVisibility(View.VISIBLE);
			Button btn1 = (Button)view1.findViewById(R.id.line_opened_line_btn);
			Button btn2 = (Button)view1.findViewById(R.id.line_recruit_canvass_btn);
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.VISIBLE);
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
			//将按钮的展现与否放在这里判断
			if(busCustomInfo.getSEAT_NUM().equals(busCustomInfo.getSUBSCRIBE_NUM()))
				btn1.setVisibility(View.GONE);
			if(busCustomInfo.getSEAT_NUM().equals(busCustomInfo.getNEXT_SUBSCRIBE_NUM()))
				btn2.setVisibility(View.GONE);
		}
		
		viewList.add(view1);
		View view2 = LayoutInflater.from(this).inflate(R.layout.bus_custom_line_recruit_description_layout2, null);
		MyWebView webView = (MyWebView)view2.findViewById(R.id.new_line_img_webview);
		// The line id is appended directly to the configured base URL to load the image page.
		String url = Config.OFFICIALLY_BUS_LINE_IMG_URL + busCustomInfo.getCUMZ_BUS_LINE_ID();
		webView.setUrl(url);
		viewList.add(view2);
		myViewPager.initView(viewList, getString(R.string.bus_custom_hint12_str), getString(R.string.bus_custom_hint13_str), null);
		// Opens on the detail page.
		myViewPager.selectByIndex(0);
	}
	
	//==============================================================================
	private void addChildView(String title, String content, LinearLayout ll)
	{
		// Each row is inflated without a parent, and the LinearLayout passed in then receives it,
		// so rows appear in the order of the calls.
		View childView = LayoutInflater.from(this).inflate(R.layout.bus_custom_description_common_layout, null);
		((TextView)childView.findViewById(R.id.description_title_textview)).setText(title);
		((TextView)childView.findViewById(R.id.description_textview)).setText(content);
		ll.addView(childView);
	}

	//==============================================================================
	private void addChildView(String title, String content, LinearLayout ll, int color)
	{
		// Same as the three-argument overload, with an added colour on the value text only.
		View childView = LayoutInflater.from(this).inflate(R.layout.bus_custom_description_common_layout, null);
		((TextView)childView.findViewById(R.id.description_title_textview)).setText(title);
		((TextView)childView.findViewById(R.id.description_textview)).setText(content);
		((TextView)childView.findViewById(R.id.description_textview)).setTextColor(color);
		ll.addView(childView);
	}
	
	//==============================================================================
	private void addStopsView(String title, String stops, LinearLayout ll)
	{
		// Builds a collapsible stops row. The summary shows the stop count, and the per-stop rows
		// are built the first time the row is expanded.
		View childView = LayoutInflater.from(this).inflate(R.layout.bus_custom_description_expandable_view, null);
		((TextView)childView.findViewById(R.id.expandable_title_textview)).setText(title);
		TextView contentTextView = (TextView)childView.findViewById(R.id.expandable_content_textview);
		Map<String,Object> map = new HashMap<String, Object>();
		// The tag map holds the expanded flag as the string "true" or "false", plus the row's root
		// view. This lets the shared click handler reach the hidden parts of the row.
		map.put("is_shown", "false");
		map.put("parent_view", childView);
		// Stops are separated by ";" and each stop is "name&timeTo&timeFrom". For example,
		// "A&07:30&18:00;B" counts as 2 stops, and stop B shows no times.
		final String [] stations =  stops.split(";");
		contentTextView.setText(String.valueOf(stations.length) + getString(R.string.stop));
		contentTextView.setTag(map);
		contentTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Map<String,Object> map = (Map<String,Object>)view.getTag();
				String isShown = (String) map.get("is_shown");
				View parentView = (View)map.get("parent_view");
				if(isShown.equals("true"))
				{
					((LinearLayout)parentView.findViewById(R.id.expandable_bus_stops_ll)).setVisibility(View.GONE);
					parentView.findViewById(R.id.expandable_bus_stops_line).setVisibility(View.GONE);
					((TextView)parentView.findViewById(R.id.expandable_content_textview)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mishu_qietu_12, 0);
					map.put("is_shown", "false");
				}
				else
				{
					LinearLayout childLinearLayout = (LinearLayout)parentView.findViewById(R.id.expandable_bus_stops_ll);
					childLinearLayout.setVisibility(View.VISIBLE);
					parentView.findViewById(R.id.expandable_bus_stops_line).setVisibility(View.VISIBLE);
					((TextView)parentView.findViewById(R.id.expandable_content_textview)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mishu_qietu_14, 0);
					// The rows are only built when the list is empty, so expanding again does not
					// add duplicates.
					if(childLinearLayout.getChildCount() == 0)
					{
						for(int i=0; i<stations.length; i++)
						{
							View cchildView = LayoutInflater.from(BusLineDetailActivity.this).inflate(R.layout.bus_custom_expandable_stops_item, null);
							TextView busTimeToTextView = (TextView)cchildView.findViewById(R.id.expandable_bus_time_to_textview);
							// Both time views start hidden and only become visible when the
							// matching "&" field exists, so a stop with only a name shows no time
							// text.
							busTimeToTextView.setVisibility(View.INVISIBLE);
							TextView busTimeFromTextView = (TextView)cchildView.findViewById(R.id.expandable_bus_time_from_textview);
							busTimeFromTextView.setVisibility(View.INVISIBLE);
							String [] tempStr = stations[i].split("&");
							if(tempStr!= null && tempStr.length >= 1)
								((TextView)cchildView.findViewById(R.id.expandable_bus_stops_title)).setText(tempStr[0]);
							if(tempStr!= null && tempStr.length >= 2)
							{
								busTimeToTextView.setText(tempStr[1]);
								busTimeToTextView.setVisibility(View.VISIBLE);
							}
							if(tempStr!= null && tempStr.length >= 3)
							{
								busTimeFromTextView.setText(tempStr[2]);
								busTimeFromTextView.setVisibility(View.VISIBLE);
							}
							childLinearLayout.addView(cchildView);
						}
					}
					map.put("is_shown", "true");
				}
			}
		});
		ll.addView(childView);
	}
	
	//==============================================================================
	private void showProgressDialog() {
		// The dialog is created once and reused for later requests.
		if(progressDialog == null)
			progressDialog = Window.progressDialog(this, getString(R.string.dialog_title), getString(R.string.coach_ticket_str107), null);
		progressDialog.show();
	}
	
	//==============================================================================
	private void closeProgressDialog() {
		// Dismisses only a dialog that is showing, so calling this twice or before any show does
		// nothing.
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	//==============================================================================
	@Override
	public void onResume()
	{
		super.onResume();
		// The null check stops a second registration when the activity resumes again.
		if(myReceiver == null)
		{
			IntentFilter filter = new IntentFilter();  
			filter.addAction("com.welvitor.nbt.bus_order_subscribe");  
			myReceiver = new MyReceiver();
			registerReceiver(myReceiver, filter);
		}
	}
	
	
	//==============================================================================
	@Override
	protected void onDestroy()
	{
		if(myReceiver != null)
		{
			// Unregisters the receiver here, as the counterpart to the registration done in
			// onResume.
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		super.onDestroy();
	}
	
	//==============================================================================
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.app_left_textview:
			finish();
			break;
		case R.id.line_recruit_subscribe_btn:
			//招募中的我要预约按钮
			//点击按钮开始招募，跳转至开通班线预约页面
			String [] opraDate = busCustomInfo.getOPRA_DATE().split("-");
			mCalendar = Calendar.getInstance();
			// Calendar months are zero-based, so passing the one-based month lands one month
			// later. For example, "05" selects index 5 (June), and the step back below returns it
			// to May, the opening month.
			mCalendar.set(Integer.valueOf(opraDate[0]).intValue(), Integer.valueOf(opraDate[1]).intValue(), 1);
			//开通日期是多少的当月
			mCalendar.add(Calendar.MONTH, -1);
			mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			// Only the year and month of the target month are passed on. Flag "A" makes
			// bookBusLine use the opening month's full range.
			getHoliday(this.dateFormate.format(mCalendar.getTime()).split("-")[0], this.dateFormate.format(mCalendar.getTime()).split("-")[1], "A");
			break;
		case R.id.line_opened_line_btn:
			//已开通班线的预约班线按钮
			mCalendar = Calendar.getInstance();
			String currentDate = dateFormate.format(mCalendar.getTime());
			mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			String endDate = dateFormate.format(mCalendar.getTime());
			// Booking starts tomorrow, so it needs at least one more day in this month. On the
			// last day of the month, a dialog is shown instead of starting a booking.
			if((Integer.valueOf(currentDate.split("-")[2]).intValue() + 1) <= Integer.valueOf(endDate.split("-")[2]).intValue())
				getHoliday(currentDate.split("-")[0], currentDate.split("-")[1], "C");
			else
				Window.confirm_ex(this, getString(R.string.title2), getString(R.string.bus_custom_hint68_str), getString(R.string.sure));
			break;
			
		case R.id.line_recruit_canvass_btn:
			//已开通班线的征集站点按钮
			mCalendar = Calendar.getInstance();
			// Collecting stops targets next month. For example, from any day of May it starts on
			// June 1, and the year rolls over when the month is December.
			mCalendar.add(Calendar.MONTH, 1);
			mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			getHoliday(dateFormate.format(mCalendar.getTime()).split("-")[0], this.dateFormate.format(mCalendar.getTime()).split("-")[1], "B");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 预约班线逻辑
	 * @param flag：A为招募中班线的我要预约时调用，B为开通班线的征集站点时调用，C为开通班线的预约班线时调用 
	 */
	//==============================================================================
	private void bookBusLine(String flag)
	{
		// These stay null if the flag is not "A", "B" or "C", and the target screen then receives
		// null dates.
		String startDate = null;
		String endDate = null;
		if(flag.equals("A"))
		{//招募中，获取开通日期的上个月起始月份日期和一个月窗口期
			// This repeats the month arithmetic from onClick, so the range covers the first to the
			// last day of the opening month.
			String [] opraDate = busCustomInfo.getOPRA_DATE().split("-");
			mCalendar = Calendar.getInstance();
			mCalendar.set(Integer.valueOf(opraDate[0]).intValue(), Integer.valueOf(opraDate[1]).intValue(), 1);
			//开通日期是多少的当月
			mCalendar.add(Calendar.MONTH, -1);
			mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			startDate = dateFormate.format(mCalendar.getTime());
			mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			endDate = dateFormate.format(mCalendar.getTime());
		}
		else if(flag.equals("B"))
		{//已开通班线征集站点，获取现在月份的下一个月起始月份日期和一个月窗口期
			mCalendar = Calendar.getInstance();
			mCalendar.add(Calendar.MONTH, 1);
			mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			startDate = dateFormate.format(mCalendar.getTime());
			mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			endDate = dateFormate.format(mCalendar.getTime());
		}
		else if(flag.equals("C"))
		{//已开通班线预约班线，获取明天至本月最后一天的日期
			mCalendar = Calendar.getInstance();
			String []date = dateFormate.format(mCalendar.getTime()).split("-");
			// Adds one day as text and pads it to two digits. For example, "09" becomes "10" and
			// "05" becomes "06". The check in onClick means this never goes past the month's end.
			String day = String.valueOf(Integer.valueOf(date[2]).intValue() + 1);
			if(day.length() != 2)
				date[2] = "0" + day;
			else
				date[2] = day;
			startDate =date[0] + "-" + date[1] + "-" + date[2];
			mCalendar.set(Calendar.DAY_OF_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			endDate = dateFormate.format(mCalendar.getTime());
		}
		// The ticket price, name, depart time, id and type go to the order screen together with
		// the date range.
		Intent intent = new Intent(this, BusCustomOrderSettingActivity.class);
		intent.putExtra("start_date", startDate);
		intent.putExtra("end_date", endDate);
		intent.putExtra("ticket_price", busCustomInfo.getTICKET_PRICE());
		intent.putExtra("line_name", busCustomInfo.getCBL_NAME());
		intent.putExtra("depart_time", busCustomInfo.getDEPART_TIME());
		intent.putExtra("line_id", busCustomInfo.getCUMZ_BUS_LINE_ID());
		intent.putExtra("line_type", busCustomInfo.getLINE_TYPE());
		startActivity(intent);
	}
	
	//==============================================================================
	private void getHoliday(final String year, final String month, final String flag)
	{
		// Only the year is checked in the holiday data. If that year is already present, the
		// booking opens at once without a network call.
		if(HolidayUtil.getInstance().isExist(year))
		{
			bookBusLine(flag);
		}
		else
		{
			showProgressDialog();
			// The request callback closes the dialog first and then checks the year again, because
			// loaded data may still not cover it. In that case a toast is shown instead of
			// booking.
			HolidayUtil.getInstance().requestHoliday(new Callback() {
				
				@Override
				public void handle(Object parseObj) {
					closeProgressDialog();
					if(HolidayUtil.getInstance().isExist(year))
					{
						bookBusLine(flag);
					}
					else
						Toast.makeText(BusLineDetailActivity.this, R.string.bus_custom_hint52_str, Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void error(Object parseObj) {
					closeProgressDialog();
					// A failed request shows the same message as data that is missing the year.
					Toast.makeText(BusLineDetailActivity.this, R.string.bus_custom_hint52_str, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	
	//==============================================================================
	@Override
	public void onPagerChanged(int index) {
	}
	
	//==============================================================================
	class MyReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Listens only for the action registered in onResume, and closing this screen returns
			// the user to the previous one.
			if(intent.getAction().equals("com.welvitor.nbt.bus_order_subscribe"))
			{
				finish();
			}
		}
		
	}
}
