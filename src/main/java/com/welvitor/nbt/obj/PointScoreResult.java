/*
 * Holds a list of PointScoreInfo entries, each made of a score log string and an ID string.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/*积分兑换纪录查询*/
public class PointScoreResult {
	/**
	 * @Field: DATALIST
	 */
	private ArrayList<PointScoreInfo> DATALIST;
	
	public void setDATALIST(ArrayList<PointScoreInfo> dATALIST) {
		DATALIST = dATALIST;
	}
	public ArrayList<PointScoreInfo> getDATALIST() {
		return DATALIST;
	}

	/**
	 * Inner non-static class; setId and getId read and write the ID field, so the accessor case
	 * differs from the field name.
	 */
	public class PointScoreInfo{
		private String scoreLog;
		private String ID;
		public void setScoreLog(String scoreLog) {
			this.scoreLog = scoreLog;
		}
		public String getScoreLog() {
			return scoreLog;
		}
		public void setId(String id) {
			this.ID = id;
		}
		public String getId() {
			return ID;
		}
		
	}
}
