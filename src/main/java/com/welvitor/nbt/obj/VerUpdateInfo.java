/*
 * Holds a version-update answer: a success flag, false until set, and TIME_INTERVAL as an unparsed
 * string.
 */
package com.welvitor.nbt.obj;

/**
 * 版本更新
 */
public class VerUpdateInfo {

	private String TIME_INTERVAL;
	private boolean success;

	public void setTIME_INTERVAL(String value) {
		this.TIME_INTERVAL = value;
	}

	public String getTIME_INTERVAL() {
		return this.TIME_INTERVAL;
	}

	public void setsuccess(boolean value) {
		this.success = value;
	}

	public boolean getsuccess() {
		return this.success;
	}
}
