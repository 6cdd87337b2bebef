/*
 * Holds the result of the bus-change microblog query: a success flag plus a list of posts, each
 * reduced to its text. The flag defaults to false and the list to null until set.
 */
package com.welvitor.nbt.apps.bus.obj;

import java.util.ArrayList;

/**
 * 公交线路变更微博查询结果（api/weibo/getBusData.json）
 */
public class WeiBoInfoObj {

	/** 查询是否成功 */
	private boolean success;
	/** 微博列表，最新的在前 */
	private ArrayList<Status> statusList;

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public ArrayList<Status> getStatusList() {
		return statusList;
	}

	public void setStatusList(ArrayList<Status> statusList) {
		this.statusList = statusList;
	}

	/**
	 * 一条微博
	 */
	public static class Status {
		/** 微博正文 */
		private String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
}
