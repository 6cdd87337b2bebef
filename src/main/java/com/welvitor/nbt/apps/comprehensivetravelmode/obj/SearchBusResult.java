/*
 * Wraps one page of bus stops from a nearby search, exposed through getContents.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

import java.util.ArrayList;

/**
 * 百度LBS云检索（公交站表）周边检索的结果
 */
public class SearchBusResult {

	/** 本页的公交站 */
	private ArrayList<BusContent> contents;

	public ArrayList<BusContent> getContents() {
		return contents;
	}
}
