/*
 * Report detail that passes every field unchanged to TrafficReportDetailContent and exposes the
 * expected end time under a second getter, getEstimatedTime, which returns getExceptTime.
 */
package com.welvitor.nbt.apps.trafficreport;

/**
 * 一条路况的详情，即TrafficReportDetailContent；预计结束时间就是ExceptTime
 */
public class ReportDetail extends TrafficReportDetailContent {

	public ReportDetail(String province, String city, String county, String roadName, String mSG_Detail,
			String exceptTime, String imagePath, String audioPath, int score, int good, int bad) {
		super(province, city, county, roadName, mSG_Detail, exceptTime, imagePath, audioPath, score, good, bad);
	}

	public String getEstimatedTime() {
		return getExceptTime();
	}
}
