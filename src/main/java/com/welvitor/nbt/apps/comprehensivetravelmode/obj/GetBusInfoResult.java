/*
 * Holds a bus lookup reply in one of two shapes: a flat BUSLINES list of ComprehensiveBusInfo with
 * one STATION_NAME, or STATIONS, a list of per-station groups that each carry their own line list.
 * SUCCESS is kept as a string, not a boolean.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

import java.util.ArrayList;

public class GetBusInfoResult {
	private String SUCCESS ;
	
	//够建一级站点公交线路模板
	private ArrayList<ComprehensiveBusInfo> BUSLINES ;
	//够建多级站点公交线路模板
	private ArrayList<BusLinesResult> STATIONS;
	public String getSUCCESS() {
		return SUCCESS;
	}
	public void setSUCCESS(String sUCCESS) {
		SUCCESS = sUCCESS;
	}
	
	public ArrayList<BusLinesResult> getSTATIONS() {
		return STATIONS;
	}
	public void setSTATIONS(ArrayList<BusLinesResult> bUSLINES) {
		STATIONS = bUSLINES;
	}
	
	/*
	 * 多级站点
	 * 构建一级分类站点信息，其下可以视为子级推荐，显示站点对应的公交信息
	 * */
	public class BusLinesResult{
		/**
		 * BusLinesResult is an inner, non-static class, so creating one needs an enclosing
		 * GetBusInfoResult instance, as in outer.new BusLinesResult().
		 */
		private String STATION_NAME;
		private ArrayList<ComprehensiveBusInfo> BUSLINES ;
		public void setSTATION_NAME(String sTATION_NAME) {
			STATION_NAME = sTATION_NAME;
		}
		public String getSTATION_NAME() {
			return STATION_NAME;
		}
		public ArrayList<ComprehensiveBusInfo> getBUSLINES() {
			return BUSLINES;
		}
		public void setBUSLINES(ArrayList<ComprehensiveBusInfo> bUSLINES) {
			BUSLINES = bUSLINES;
		}
	}
	
	
	/*
	 * 一级站点
	 * 构建一级最终站点，公交数据直接与之对应
	 * */
	public ArrayList<ComprehensiveBusInfo> getBUSLINES() {
		return BUSLINES;
	}
	public void setBUSLINES(ArrayList<ComprehensiveBusInfo> bUSLINES) {
		BUSLINES = bUSLINES;
	}
	public String getSTATION_NAME() {
		return STATION_NAME;
	}
	public void setSTATION_NAME(String sTATION_NAME) {
		STATION_NAME = sTATION_NAME;
	}
	
	private String STATION_NAME;
}
