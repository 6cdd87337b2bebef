/*
 * Wraps one page of subway stations from a nearby search, exposed through getContents.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.obj;

import java.util.ArrayList;

/**
 * 百度LBS云检索（地铁站表）周边检索的结果
 */
public class SearchSubwayResult {

	/** 本页的地铁站 */
	private ArrayList<SubwayContent> contents;

	public ArrayList<SubwayContent> getContents() {
		return contents;
	}
}
