/*
 * The same blank tab content as DummyTabContent, under its own name, with nothing added.
 */
package com.welvitor.nbt.common;

import android.content.Context;

/**
 * 路况播报页的Tab空内容
 */
public class RoadReportTabContent extends DummyTabContent {

	public RoadReportTabContent(Context context) {
		super(context);
	}
}
