/*
 * Builds a list of consecutive calendar days, starting at a given date, and shows each day as its
 * day-of-month number and weekday name, with one highlighted position. The constructor parses
 * nowDate, creates the DayInfo entries and marks the entry whose date string equals selectDate.
 * setSelectItem can move the highlight later. getView reads selectItem on every bind, so a change
 * shows only when the rows are redrawn.
 */
package com.welvitor.nbt.daychoose;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DayChooseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<DayInfo> mData;
	/**
	 * A value of -1 highlights no row, because no position equals it; it stays -1 unless a
	 * generated date matches selectDate.
	 */
	private int selectItem = -1;
	
	public DayChooseAdapter(Context context, int days, String nowDate, String selectDate) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = new ArrayList<DayInfo>();
		// This runs before the first getView, so mData and any matching selectItem are ready when
		// the list first draws.
		initPreSellDateList(days, nowDate, selectDate);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder stored in the tag
		// saves the findViewById lookups on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.day_info_list_item, null);
			holder.dayNum = (TextView) convertView.findViewById(R.id.day_info_day_number);
			holder.dayWeek = (TextView) convertView.findViewById(R.id.day_info_day_week);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set a colour because a recycled view may still carry the highlight from
		// another position.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#d19f49"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#4d7de9"));
		}
		
		DayInfo temp = mData.get(position);
		holder.dayNum.setText(temp.getDay_number());
		holder.dayWeek.setText(temp.getDay_week());
		
		return convertView;
	}

	public final class ViewHolder {
		TextView dayNum, dayWeek;
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public int getSelectItem() {
		return selectItem;
	}
	
	private void initPreSellDateList(int days, String nowDate, String selectDate) {
		// This one pattern both parses nowDate and formats each day for the comparison with
		// selectDate, so selectDate must use the same zero-padded year/month/day form to match.
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy/MM/dd");
		// "d" gives the day of month without padding, and "EEEE" gives the full weekday name in
		// the default locale.
		SimpleDateFormat dateFormate2 = new SimpleDateFormat("d");
		SimpleDateFormat dateFormate3 = new SimpleDateFormat("EEEE");

		Calendar mCalendar = Calendar.getInstance();
		
		Date now = null;
		try {
			now = dateFormate.parse(nowDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mCalendar.setTime(now);

		// A days value of zero or less leaves the list empty; with days=3 the entries are the
		// start day, start+1 and start+2.
		for (int i = 0; i < days; i++) {
			DayInfo dayInfo = new DayInfo();
			// The first entry is the parsed date itself. Adding to DAY_OF_YEAR rolls correctly
			// over month and year ends.
			if (i != 0) {
				mCalendar.add(Calendar.DAY_OF_YEAR, 1);

			}
			java.util.Date time = mCalendar.getTime();

			dayInfo.setDay_reality(dateFormate.format(time));
			// A selectDate that is null or never matches leaves selectItem unchanged.
			if (dateFormate.format(time).equals(selectDate)) {
				selectItem = i;
			}
			dayInfo.setDay_number(dateFormate2.format(time));
			dayInfo.setDay_week(dateFormate3.format(time));
			mData.add(dayInfo);
		}
	}
}
