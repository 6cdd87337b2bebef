/*
 * Wraps a list of HolidayObj entries, which is null until setDATA_LIST assigns one.
 */
package com.welvitor.nbt.apps.bus.obj;

import java.util.ArrayList;

public class HolidayInfoResult {
	private ArrayList<HolidayObj> DATA_LIST;
	
	public void setDATA_LIST(ArrayList<HolidayObj> list) {
		this.DATA_LIST = list;
	}

	public ArrayList<HolidayObj> getDATA_LIST() {
		return DATA_LIST;
	}
}
