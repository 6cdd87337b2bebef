/*
 * Wraps the list of road reports from a query; the list stays null until setdataList is called.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/**
 * 路况上报数据结果
 */
public class UserRoadReportInfoResult {
	//获取上报列表
	private ArrayList<UserRoadReportInfo> dataList;
	
	public UserRoadReportInfoResult(){
	}

	public void setdataList(ArrayList<UserRoadReportInfo> value) {
		this.dataList = value;
	}

	public ArrayList<UserRoadReportInfo> getdataList() {
		return this.dataList;
	}
}
