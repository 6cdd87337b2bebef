/*
 * Collects chosen titles in memory and writes them only on commit. Each function row whose name is
 * in the set becomes shown (A). If clear was called first, each other row becomes hidden (B);
 * without clear, the other rows are left as they are. The position passed to save and the
 * constructor's context are not used.
 */
package com.welvitor.nbt.travel;

import android.content.Context;

import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.FuctionsOperator;
import com.welvitor.nbt.data.sql.obj.FuctionsModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 保存引导页选中的出行方式：首页（功能表 FUCTIONS 的 VISIBILITY A）显示保存的功能标题，
 * clear 后其余功能改为不显示（B），仍可在"更多"里加回。首页按 ID 排序，位置不另存。
 * clear/save 只改编辑中的内容，commit 后才写入。
 */
public class TravelTypeSaver {

	private final Set<String> titles = new HashSet<String>();

	private boolean cleared = false;

	public TravelTypeSaver(Context context) {
	}

	public void clear() {
		titles.clear();
		cleared = true;
	}

	public void save(String title, int position) {
		titles.add(title);
	}

	public void commit() {
		FuctionsOperator fo = DatabaseBox.getInstance().getFuctionsOperator();
		ArrayList<FuctionsModel> all = fo.queryAllFuctionsByVisibility();
		// A null query result means nothing is written.
		if (all == null) {
			return;
		}
		for (FuctionsModel model : all) {
			if (titles.contains(model.getName())) {
				model.setvisibility("A");
			} else if (cleared) {
				model.setvisibility("B");
			} else {
				continue;
			}
			fo.updateFuctionsById(model);
		}
	}
}
