/*
 * Holds one station exit: its number, location, nearby bus stop and lines, and the times toward
 * each end of the line. All values are set once in the constructor and only read afterwards.
 */
package com.welvitor.nbt.apps.railTransit.model;

/**
 * 地铁站一个出入口的信息：出口编号、位置、附近公交站及线路，以及该站往高桥、往东环南路方向的运行时间
 */
public class StationExitInfo {
	private String exitNumber;// 出口编号
	private String exitLocation;// 出口位置
	private String busStopName;// 附近公交站名
	private String busLines;// 途经公交线路
	private String toGaoqiao;// 往高桥方向首末班时间
	private String toDonghuannanlu;// 往东环南路方向首末班时间

	/**
	 * All six arguments are Strings, so the order must be kept as listed; swapping the two
	 * direction times would compile without error.
	 */
	public StationExitInfo(String exitNumber, String exitLocation, String busStopName, String busLines,
			String toGaoqiao, String toDonghuannanlu) {
		this.exitNumber = exitNumber;
		this.exitLocation = exitLocation;
		this.busStopName = busStopName;
		this.busLines = busLines;
		this.toGaoqiao = toGaoqiao;
		this.toDonghuannanlu = toDonghuannanlu;
	}

	public String getExitNumber() {
		return exitNumber;
	}

	public String getExitLocation() {
		return exitLocation;
	}

	public String getBusStopName() {
		return busStopName;
	}

	public String getBusLines() {
		return busLines;
	}

	public String getToGaoqiao() {
		return toGaoqiao;
	}

	public String getToDonghuannanlu() {
		return toDonghuannanlu;
	}
}
