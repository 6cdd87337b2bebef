/*
 * Wraps a list of ADInfo records; the list is null until setDATA_LIST is called, so readers must
 * handle null as well as an empty list.
 */
package com.welvitor.nbt.apps.news.obj;

import java.util.ArrayList;

public class ADResult {
	
	private ArrayList<ADInfo> DATA_LIST = null;

	public ArrayList<ADInfo> getDATA_LIST() {
		return DATA_LIST;
	}

	public void setDATA_LIST(ArrayList<ADInfo> dATA_LIST) {
		DATA_LIST = dATA_LIST;
	}
	
}
