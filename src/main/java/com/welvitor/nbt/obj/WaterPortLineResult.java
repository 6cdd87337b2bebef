/*
 * Holds water-transport data as a list of PortLineInfo entries. Each entry pairs a notice (title,
 * content, creation date) with one route's timetable, fare, station and contact numbers. Every
 * value is kept as a raw string, so times, prices and intervals are not parsed or checked here.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/**水上交通信息
 */
public class WaterPortLineResult {

	//水上交通消息
	private ArrayList<PortLineInfo> DATA_LIST;
	
	public WaterPortLineResult(){
	}
	public void setDATA_LIST(ArrayList<PortLineInfo> value) {
		this.DATA_LIST = value;
	}

	public ArrayList<PortLineInfo> getDATA_LIST() {
		return this.DATA_LIST;
	}
	
	/**
	 * PortLineInfo is a non-static inner class, so each instance is bound to an enclosing
	 * WaterPortLineResult and is created as outer.new PortLineInfo(); anything that builds it by
	 * reflection has to supply that outer instance.
	 */
	public class PortLineInfo{
		
		//日期
		private String CREATE_DATE;
		//内容描述
		private String NOTICE_CONTENT;
		//主题
		private String NOTICE_TITLE;
		
		//投诉号码
		private String COMPLAINT_NBR;
		//客服电话
		private String SERV_NBR;
		//站点
		private String STATION;
		//价格
		private String PRICE;
		//间隔时间
		private String INTERVAL_TIME;
		//结束时间
		private String END_TIME;
		//开始时间
		private String START_TIME;
		//航线名称
		private String PORT_LINE_NAME;
		
		public void setCREATE_DATE(String value) {
			this.CREATE_DATE = value;
		}

		public String getCREATE_DATE() {
			return this.CREATE_DATE;
		}
		
		public void setNOTICE_CONTENT(String value) {
			this.NOTICE_CONTENT = value;
		}

		public String getNOTICE_CONTENT() {
			return this.NOTICE_CONTENT;
		}
		
		public void setNOTICE_TITLE(String value) {
			this.NOTICE_TITLE = value;
		}

		public String getNOTICE_TITLE() {
			return this.NOTICE_TITLE;
		}
		
		
		public void setCOMPLAINT_NBR(String value) {
			this.COMPLAINT_NBR = value;
		}

		public String getCOMPLAINT_NBR() {
			return this.COMPLAINT_NBR;
		}
		
		public void setSERV_NBR(String value) {
			this.SERV_NBR = value;
		}

		public String getSERV_NBR() {
			return this.SERV_NBR;
		}
		
		public void setSTATION(String value) {
			this.STATION = value;
		}

		public String getSTATION() {
			return this.STATION;
		}
		
		public void setPRICE(String value) {
			this.PRICE = value;
		}

		public String getPRICE() {
			return this.PRICE;
		}
		
		/**
		 * INTERVAL_TIME, START_TIME and END_TIME are stored as given, and no order between start
		 * and end is enforced.
		 */
		public void setINTERVAL_TIME(String value) {
			this.INTERVAL_TIME = value;
		}

		public String getINTERVAL_TIME() {
			return this.INTERVAL_TIME;
		}
		
		public void setEND_TIME(String value) {
			this.END_TIME = value;
		}

		public String getEND_TIME() {
			return this.END_TIME;
		}
		
		public void setSTART_TIME(String value) {
			this.START_TIME = value;
		}

		public String getSTART_TIME() {
			return this.START_TIME;
		}
		
		public void setPORT_LINE_NAME(String value) {
			this.PORT_LINE_NAME = value;
		}

		public String getPORT_LINE_NAME() {
			return this.PORT_LINE_NAME;
		}
		
	}
}
