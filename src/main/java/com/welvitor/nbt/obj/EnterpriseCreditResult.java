/*
 * Response body of an enterprise credit query: a success flag and the result list, readable
 * through getters only.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/**
 * 企业信用查询的返回包体
 */
public class EnterpriseCreditResult {
	private boolean success;
	private ArrayList<EnterpriseCreditInfo> result;

	public boolean isSuccess() {
		return success;
	}

	public ArrayList<EnterpriseCreditInfo> getResult() {
		return result;
	}
}
