/*
 * Holds one history entry: its display name and a sort key. Only the name can be read back.
 */
package com.welvitor.nbt.apps.bus.view;

/**
 * 线路/站点查询历史的一项：名称与其排序字母
 */
public class NameSourceModel {
	private String name;
	private String nameSort;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
