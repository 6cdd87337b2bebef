package com.welvitor.nbt.travel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存引导页选中的出行方式：功能标题及其在首页的位置（从 1 开始）。
 * clear/save 只改编辑中的内容，commit 后才写入。
 */
public class TravelTypeSaver {

	private static final String TRAVEL_TYPE_PREFERENCE = "TRAVEL_TYPE_PREFERENCE";

	private SharedPreferences.Editor editor;

	public TravelTypeSaver(Context context) {
		editor = context.getSharedPreferences(TRAVEL_TYPE_PREFERENCE, Context.MODE_PRIVATE).edit();
	}

	public void clear() {
		editor.clear();
	}

	public void save(String title, int position) {
		editor.putInt(title, position);
	}

	public void commit() {
		editor.commit();
	}
}
