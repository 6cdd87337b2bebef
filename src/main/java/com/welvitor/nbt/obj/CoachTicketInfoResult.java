/*
 * Response body of a long-distance bus schedule query: a success flag read with getSuccess, a
 * message and the list of runs, with getters only.
 */
package com.welvitor.nbt.obj;

import java.util.ArrayList;

/**
 * 长途汽车班次查询的返回包体
 */
public class CoachTicketInfoResult {
	private boolean success;
	private String message;
	private ArrayList<CoachTicketObj> longDistanceBusDTOList;

	public boolean getSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<CoachTicketObj> getLongDistanceBusDTOList() {
		return longDistanceBusDTOList;
	}
}
