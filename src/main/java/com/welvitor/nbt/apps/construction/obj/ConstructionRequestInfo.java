/*
 * Pairs the query's success flag with its list of ConstructionInfo. Check isSuccess before using
 * getResult, which stays null if nothing filled it.
 */
package com.welvitor.nbt.apps.construction.obj;

import java.util.List;

/**
 * 道路施工列表查询结果
 */
public class ConstructionRequestInfo {
	private boolean success;// 是否查询成功
	private List<ConstructionInfo> result;// 施工列表

	public boolean isSuccess() {
		return success;
	}

	public List<ConstructionInfo> getResult() {
		return result;
	}
}
