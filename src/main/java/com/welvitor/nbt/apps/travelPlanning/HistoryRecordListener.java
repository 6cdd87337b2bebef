/*
 * Callback for removing one SelfTravelModel history record from wherever it is listed.
 */
package com.welvitor.nbt.apps.travelPlanning;

import com.welvitor.nbt.data.sql.obj.SelfTravelModel;

public interface HistoryRecordListener {
	/**
	 * 删除历史记录数据
	 */
	void deleteHistory(SelfTravelModel obj);
}
