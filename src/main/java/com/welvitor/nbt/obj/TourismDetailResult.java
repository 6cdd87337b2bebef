/*
 * Holds a detail reply: a success flag, a message and one TourismInfo. success reads false and
 * scenic reads null until set.
 */
package com.welvitor.nbt.obj;

public class TourismDetailResult {
	private boolean success;
	private String message;
	private TourismInfo scenic;

	public void setscenic(TourismInfo para) {
		this.scenic = para;
	}

	public TourismInfo getscenic() {
		return this.scenic;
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
