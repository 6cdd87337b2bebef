/*
 * Wraps a list of TaxiHistoryInfo records. The list is null until setDATA_LIST is called.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

public class TaxiHistoryResult {
	private ArrayList<TaxiHistoryInfo> DATA_LIST;

	public void setDATA_LIST(ArrayList<TaxiHistoryInfo> list) {
		this.DATA_LIST = list;
	}

	public ArrayList<TaxiHistoryInfo> getDATA_LIST() {
		return this.DATA_LIST;
	}
}
