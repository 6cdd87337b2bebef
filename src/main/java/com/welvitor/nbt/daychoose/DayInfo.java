/*
 * Holds one day for the picker as three preformatted strings: the day-of-month number and weekday
 * name shown in a row, and the full year/month/day date used to match the selection.
 */
package com.welvitor.nbt.daychoose;

public class DayInfo {

	/**
	 * datepicker  显示的数字
	 */
    private String day_number;
	/**
	 * datepicker  显示的星期
	 */
    private String day_week;

	/**
	 * 真实时间  ：2015/10/15
	 */
	private String day_reality;
	
    public String getDay_number() {
        return day_number;
    }

    public void setDay_number(String day_number) {
        this.day_number = day_number;
    }

    public String getDay_week() {
        return day_week;
    }

    public void setDay_week(String day_week) {
        this.day_week = day_week;
    }

	public String getDay_reality() {
		return day_reality;
	}

	public void setDay_reality(String day_reality) {
		this.day_reality = day_reality;
	}
}
