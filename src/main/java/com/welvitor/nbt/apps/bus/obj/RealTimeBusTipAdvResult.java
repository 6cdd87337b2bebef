/*
 * Wraps a list of RealTimeBusTipAdvInfo tip ads in DATA_LIST, which is stored and returned by
 * reference and stays null until set.
 */
package com.welvitor.nbt.apps.bus.obj;

import java.util.ArrayList;

public class RealTimeBusTipAdvResult {

	//*闪屏提示对象	*/
	private ArrayList<RealTimeBusTipAdvInfo> DATA_LIST;

	public ArrayList<RealTimeBusTipAdvInfo> getDATA_LIST() {
		return DATA_LIST;
	}

	public void setDATA_LIST(ArrayList<RealTimeBusTipAdvInfo> dATA_LIST) {
		DATA_LIST = dATA_LIST;
	}
	
	
}
