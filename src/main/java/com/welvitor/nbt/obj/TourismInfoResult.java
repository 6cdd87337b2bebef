/*
 * Holds a list reply: a success flag, a message, a total count and a list of TourismInfo. total is
 * set apart from the list, so nothing ties it to the list size.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class TourismInfoResult {
	private boolean success;
	private String message;
	private int total;
	private ArrayList<TourismInfo> tourist;

	public void settotal(int para) {
		this.total = para;
	}

	public int gettotal() {
		return this.total;
	}

	public void settourist(ArrayList<TourismInfo> para) {
		this.tourist = para;
	}

	public ArrayList<TourismInfo> gettourist() {
		return this.tourist;
	}

	public void setsuccess(boolean para) {
		this.success = para;
	}

	public boolean getsuccess() {
		return this.success;
	}

	public void setmessage(String para) {
		this.message = para;
	}

	public String getmessage() {
		return this.message;
	}
}
