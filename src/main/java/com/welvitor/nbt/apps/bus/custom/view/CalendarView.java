/*
 * Draws one month as a grid: a title row, a weekday header row, then day cells. Days inside the
 * booking range that count as ride days get a filled circle, other days in the range are red, and
 * days outside it are grey. updateData supplies the month, range and holiday plan, then triggers a
 * new measure and draw. getWorkDays uses the same work-day rule to count ride days over the whole
 * range. Every date goes through dayOf, which sets the time to midnight, so before/after
 * comparisons work on whole days.
 */
package com.welvitor.nbt.apps.bus.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welvitor.nbt.apps.bus.obj.HolidayObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 定制公交预订日历：显示一个月，标出预订区间 [开始日期, 结束日期] 内的乘车日（工作日）。
 * 工作日 = 周一至周五且不在假日安排内，或在调休上班（DAY_TYPE "B"）的日期内；
 * 假日安排中其余类型（如 "A"）的日期为休息日。
 */
public class CalendarView extends View {

	private static final String[] WEEK_TITLES = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * A holiday-plan entry with this type makes its days work days; an entry of any other type
	 * makes them rest days, whatever the weekday.
	 */
	private static final String WORKDAY_TYPE = "B";

	private static final int COLOR_TITLE = Color.rgb(0x33, 0x33, 0x33);
	private static final int COLOR_WEEK = Color.rgb(0x88, 0x88, 0x88);
	private static final int COLOR_OUT = Color.rgb(0xCC, 0xCC, 0xCC);
	private static final int COLOR_REST = Color.rgb(0xE0, 0x40, 0x40);
	private static final int COLOR_WORK_BG = Color.rgb(0x2A, 0x8A, 0xE0);

	/** 只显示，不响应点击 */
	private boolean disPlayOnly = false;

	/** 显示的月份（当月第一天） */
	private Calendar month;
	/**
	 * Start and end of the booking range, both inclusive; the range is drawn only when both are
	 * set.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * May be null, in which case only Saturday and Sunday count as rest days.
	 */
	private ArrayList<HolidayObj> holidays;

	private Paint textPaint;
	private Paint bgPaint;

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setStyle(Paint.Style.FILL);
		// Until updateData is called, the view shows the current month.
		month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	public void setDisPlayOnly(boolean disPlayOnly) {
		this.disPlayOnly = disPlayOnly;
		// In display-only mode the view is made unclickable.
		setClickable(!disPlayOnly);
	}

	/**
	 * 区间 [start, end]（含两端）内的工作日天数
	 *
	 * @param date     显示的月份中的某天
	 * @param start    开始日期
	 * @param end      结束日期
	 * @param holidays 假日安排，可为 null
	 */
	public int getWorkDays(Date date, Date start, Date end, ArrayList<HolidayObj> holidays) {
		// Walks one day at a time from start to end, both included, and counts the days isWorkDay
		// accepts. With no holidays, a Friday-to-Monday range counts 2. If start is after end, the
		// loop never runs and the result is 0.
		int days = 0;
		Calendar c = dayOf(start);
		Calendar last = dayOf(end);
		while (!c.after(last)) {
			if (isWorkDay(c, holidays)) {
				days++;
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/**
	 * 显示 date 所在月份，并标出 [start, end] 内的工作日
	 */
	public void updateData(Date date, Date start, Date end, ArrayList<HolidayObj> holidays) {
		// Only the month of date is kept, moved to its first day, so any day in the month gives
		// the same grid.
		month = dayOf(date);
		month.set(Calendar.DAY_OF_MONTH, 1);
		startDate = start;
		endDate = end;
		this.holidays = holidays;
		// requestLayout is needed because the row count, and so the measured height, depends on
		// the month.
		requestLayout();
		invalidate();
	}

	private static Calendar dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** 该日在假日安排中的类型，不在安排内为 null */
	private static String holidayType(Calendar day, ArrayList<HolidayObj> holidays) {
		if (holidays == null) {
			return null;
		}
		// Each entry's start and end strings are parsed as yyyy-MM-dd and the range is inclusive.
		// The first matching entry decides the day's type. An entry that fails to parse is logged
		// and skipped.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (HolidayObj obj : holidays) {
			try {
				Calendar from = dayOf(format.parse(obj.getSTART_DATE()));
				Calendar to = dayOf(format.parse(obj.getEND_DATE()));
				if (!day.before(from) && !day.after(to)) {
					return obj.getDAY_TYPE();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static boolean isWorkDay(Calendar day, ArrayList<HolidayObj> holidays) {
		String type = holidayType(day, holidays);
		// A plan entry wins over the weekday rule. This lets a weekend day marked "B" count as a
		// work day and a weekday in a rest entry count as a rest day.
		if (type != null) {
			return WORKDAY_TYPE.equals(type);
		}
		int week = day.get(Calendar.DAY_OF_WEEK);
		return week != Calendar.SATURDAY && week != Calendar.SUNDAY;
	}

	private int rowCount() {
		// offset counts the blank cells before day 1, with Sunday as column 0. For a 31-day month
		// that starts on Saturday: (6 + 31 + 6) / 7 = 6 rows.
		int offset = month.get(Calendar.DAY_OF_WEEK) - 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		return (offset + days + 6) / 7;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no usable width, it falls back to 320dp.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
			width = (int) (getResources().getDisplayMetrics().density * 320);
		}
		float cell = width / 7f;
		// Height is built from the cell width: 0.8 of it for the title, 0.6 for the weekday header
		// and 0.8 for each week row. This must match the offsets used in onDraw.
		int height = (int) (cell * 0.8f + cell * 0.6f + rowCount() * cell * 0.8f);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellW = getWidth() / 7f;
		float rowH = cellW * 0.8f;
		float weekH = cellW * 0.6f;

		// 标题：yyyy年M月
		textPaint.setTextSize(rowH * 0.4f);
		textPaint.setColor(COLOR_TITLE);
		textPaint.setFakeBoldText(true);
		String title = month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
		// The title baseline sits at 0.65 of the first row's height.
		canvas.drawText(title, getWidth() / 2f, rowH * 0.65f, textPaint);
		textPaint.setFakeBoldText(false);

		// 星期
		textPaint.setTextSize(weekH * 0.5f);
		textPaint.setColor(COLOR_WEEK);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK_TITLES[i], cellW * i + cellW / 2f, rowH + weekH * 0.7f, textPaint);
		}

		// 日期
		Calendar first = startDate != null ? dayOf(startDate) : null;
		Calendar last = endDate != null ? dayOf(endDate) : null;
		// A clone is used so that stepping through the days leaves the month field at day 1.
		Calendar day = (Calendar) month.clone();
		int offset = day.get(Calendar.DAY_OF_WEEK) - 1;
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		textPaint.setTextSize(rowH * 0.38f);
		for (int d = 1; d <= days; d++) {
			day.set(Calendar.DAY_OF_MONTH, d);
			// index is the grid cell. For a month starting on Wednesday (offset 3), day 5 is index
			// 7, the first cell of the second week row.
			int index = offset + d - 1;
			float left = cellW * (index % 7);
			float top = rowH + weekH + rowH * (index / 7);
			float cx = left + cellW / 2f;
			float cy = top + rowH / 2f;

			// If either range end is missing, no day is in range and the whole month is drawn
			// grey.
			boolean inRange = first != null && last != null && !day.before(first) && !day.after(last);
			boolean work = isWorkDay(day, holidays);
			if (inRange && work) {
				bgPaint.setColor(COLOR_WORK_BG);
				canvas.drawCircle(cx, cy, Math.min(cellW, rowH) * 0.42f, bgPaint);
				textPaint.setColor(Color.WHITE);
			} else if (inRange) {
				textPaint.setColor(COLOR_REST);
			} else {
				textPaint.setColor(COLOR_OUT);
			}
			// Moving the baseline by half of (ascent + descent) centres the digits vertically on
			// cy.
			canvas.drawText(String.valueOf(d), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
		}
	}
}
