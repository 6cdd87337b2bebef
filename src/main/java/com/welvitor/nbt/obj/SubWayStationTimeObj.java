/*
 * Holds timing data for one subway station. It carries line and station ids, a method string, a
 * FLAG string, a Boolean for 1220, and two StationTime entries, up and down. Each StationTime
 * holds a message string and a time string. Every value is only stored and returned.
 */
package com.welvitor.nbt.obj;

public class SubWayStationTimeObj {
	private String SUBWAY_ID;
	private String method;
	private String SUBWAY_STATION_ID;// 站点id
	/**
	 * 判断是否在1220中
	 */
	private Boolean IS_LOGGED_1220;
	private String FLAG;
	private StationTime up;
	private StationTime down;

	public String getFLAG() {
		return FLAG;
	}

	public void setFLAG(String fLAG) {
		FLAG = fLAG;
	}

	public String getSUBWAY_STATION_ID() {
		return SUBWAY_STATION_ID;
	}

	public void setSUBWAY_STATION_ID(String sUBWAY_STATION_ID) {
		SUBWAY_STATION_ID = sUBWAY_STATION_ID;
	}

	public String getSUBWAY_ID() {
		return SUBWAY_ID;
	}

	public void setSUBWAY_ID(String sUBWAY_ID) {
		SUBWAY_ID = sUBWAY_ID;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Boolean getIS_LOGGED_1220() {
		return IS_LOGGED_1220;
	}

	public void setIS_LOGGED_1220(Boolean iS_LOGGED_1220) {
		IS_LOGGED_1220 = iS_LOGGED_1220;
	}

	public StationTime getUp() {
		return up;
	}

	public void setUp(StationTime up) {
		this.up = up;
	}

	public StationTime getDown() {
		return down;
	}

	public void setDown(StationTime down) {
		this.down = down;
	}

	/**
	 * Non-static inner class, so instances need an enclosing SubWayStationTimeObj. The up and down
	 * fields stay null until set.
	 */
	public class StationTime {
		private String message;
		private String time;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}
}
