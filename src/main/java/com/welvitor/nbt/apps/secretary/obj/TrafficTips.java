/*
 * Plain holder for one travel tip's name and text, each set and read through its own accessor with
 * no checks.
 */
package com.welvitor.nbt.apps.secretary.obj;

/**
 * 出行提示：名称与提示内容
 */
public class TrafficTips {

	private String name;

	private String tips;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
