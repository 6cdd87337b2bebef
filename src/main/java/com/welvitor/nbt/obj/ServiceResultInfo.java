/*
 * Holds four strings from a service reply: RETURN_STR, NEW_NAME, NEW_NAME_SMALL and
 * BUCKET_NAME_STR. Each is set and read on its own, with no checks, and reads null until set.
 */
package com.welvitor.nbt.obj;

public class ServiceResultInfo {
	private String RETURN_STR;
	private String NEW_NAME;
	private String NEW_NAME_SMALL;
	private String BUCKET_NAME_STR;

	public void setNEW_NAME_SMALL(String path) {
		this.NEW_NAME_SMALL = path;
	}

	public String getNEW_NAME_SMALL() {
		return this.NEW_NAME_SMALL;
	}

	public void setNEW_NAME(String path) {
		this.NEW_NAME = path;
	}

	public String getNEW_NAME() {
		return this.NEW_NAME;
	}

	public void setRETURN_STR(String msg) {
		this.RETURN_STR = msg;
	}

	public String getRETURN_STR() {
		return this.RETURN_STR;
	}

	public void setBUCKET_NAME_STR(String path) {
		this.BUCKET_NAME_STR = path;
	}

	public String getBUCKET_NAME_STR() {
		return BUCKET_NAME_STR;
	}
}
