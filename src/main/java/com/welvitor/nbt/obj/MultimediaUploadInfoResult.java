/*
 * Holds an upload response: a success flag, a message and a list of ids, each wrapped in the inner
 * MultimediaIdInfo. success is false until setsuccess is called, and result and message stay null
 * until set.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/*多媒体上传接口*/
/**
 * @Title: MultimediaUploadInfoResult.java
 * @Package com.welvitor.nbt.obj
 *
 * @Description: 多媒体上传接口返回数据
 */
public class MultimediaUploadInfoResult {
	private ArrayList<MultimediaIdInfo> result;
	private String message;
	private boolean success;

	public void setresult(ArrayList<MultimediaIdInfo> result) {
		this.result = result;
	}
	public ArrayList<MultimediaIdInfo> getresult() {
		return result;
	}
	public void setmessage(String message) {
		this.message = message;
	}
	public String getmessage() {
		return message;
	}
	public boolean getsuccess() {
		return success;
	}
	public void setsuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Inner, non-static class, so each instance is tied to an enclosing MultimediaUploadInfoResult
	 * and cannot be created without one.
	 */
	public class MultimediaIdInfo{
		private String id;
		public String getid() {
			return id;
		}
		public void setid(String id) {
			this.id = id;
		}
	}
}
