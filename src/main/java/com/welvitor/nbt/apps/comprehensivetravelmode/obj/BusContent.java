/*
 * Holds one bus stop parsed from an LBS cloud search. Its fields are read-only except description.
 * Equality and hash code depend only on title, so stops with the same name match in hash sets and
 * list lookups.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

import java.util.List;

/**
 * 百度LBS云检索返回的一个公交站；站名相同的两个站（如马路两侧）视为同一站
 */
public class BusContent {

	/** 站名 */
	private String title;

	/** 与检索中心的距离（米） */
	private String distance;

	/** 经过该站的线路名称 */
	private String description;

	/** 公交站id */
	private String station_id;

	/** 位置：[经度, 纬度] */
	private List<String> location;

	public String getTitle() {
		return title;
	}

	public String getDistance() {
		return distance;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStation_id() {
		return station_id;
	}

	public List<String> getLocation() {
		return location;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BusContent)) {
			return false;
		}
		BusContent other = (BusContent) o;
		// Two null titles are equal. Distance, location and id are ignored, so a HashSet keeps
		// only the first stop added for each name.
		return title == null ? other.title == null : title.equals(other.title);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal titles give equal hashes, and a null title hashes to 0.
		return title == null ? 0 : title.hashCode();
	}
}
