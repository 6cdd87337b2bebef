/*
 * Holds a train ticket query result: a success flag, a list of TrainTicketInfo rows, and the
 * fromStation, toTtation and queryDate strings. All values are stored as given. success reads
 * false, and every other field reads null, until set.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class TrainTicketResult {
	private boolean success;
	private ArrayList<TrainTicketInfo> dataList;
	private String fromStation;
	private String queryDate;
	private String toTtation;

	public void setdataList(ArrayList<TrainTicketInfo> para) {
		this.dataList = para;
	}

	public ArrayList<TrainTicketInfo> getdataList() {
		return this.dataList;
	}

	public void setsuccess(boolean para) {
		this.success = para;
	}

	public boolean getsuccess() {
		return this.success;
	}

	public void setfromStation(String para) {
		this.fromStation = para;
	}

	public String getfromStation() {
		return this.fromStation;
	}

	public void setqueryDate(String para) {
		this.queryDate = para;
	}

	public String getqueryDate() {
		return this.queryDate;
	}

	public void settoTtation(String para) {
		this.toTtation = para;
	}

	public String gettoTtation() {
		return this.toTtation;
	}
}
