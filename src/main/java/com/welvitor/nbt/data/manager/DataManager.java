/*
 * Singleton entry to stored data; its PushMessageDao hands each save to DatabaseBox's push message
 * operator as an unread message.
 */
package com.welvitor.nbt.data.manager;

import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.push.PushData;

/**
 * 数据访问入口；推送消息的存取交给DatabaseBox中的PushMessageOperator
 */
public class DataManager {

	private static DataManager instance;

	/**
	 * The DAO has no fields, so every caller shares this one instance.
	 */
	private PushMessageDao pushMessageDao = new PushMessageDao();

	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public PushMessageDao getPushMessageDao() {
		return pushMessageDao;
	}

	/**
	 * 推送消息的存储
	 */
	public static class PushMessageDao {

		/** 存为未读消息 */
		public void save(PushData pd) {
			DatabaseBox.getInstance().getPushMessageOperator().insertUnReadMessage(pd);
		}
	}
}
