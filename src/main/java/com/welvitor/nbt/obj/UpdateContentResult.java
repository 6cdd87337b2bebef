/*
 * Update content response body whose DATA_LIST entries are read through getDATA_LIST.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/**
 * 版本更新内容的返回包体
 */
public class UpdateContentResult {
	private ArrayList<UpdateContent> DATA_LIST;

	public ArrayList<UpdateContent> getDATA_LIST() {
		return DATA_LIST;
	}
}
