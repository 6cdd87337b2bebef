/*
 * Holds the ConvenienceObj list of a location upload response; getContents returns null until
 * setContents has been called.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/*客户端上传位置信息请求接口*/
/**
 * @Title: LbsInfoResult.java
 * @Package com.welvitor.nbt.obj
 *
 * @Description: 客户端上传位置信息请求接口返回值对象
 */
public class LbsInfoResult {
	private ArrayList<ConvenienceObj> contents;
	public void setContents(ArrayList<ConvenienceObj> contents) {
		this.contents = contents;
	}
	public ArrayList<ConvenienceObj> getContents() {
		return contents;
	}
}
