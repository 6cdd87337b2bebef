/*
 * Gives every TabHost tab a zero-size blank view, so the tab host draws no content of its own.
 */
package com.welvitor.nbt.common;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * TabHost的空内容，页面内容由Fragment显示
 */
public class DummyTabContent implements TabHost.TabContentFactory {

	private Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		// A fresh empty view for any tag, and the zero minimums keep it from claiming space.
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
