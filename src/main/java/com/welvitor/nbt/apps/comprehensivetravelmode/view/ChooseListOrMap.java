/*
 * Builds a two-tab toggle in code. Two TextViews are added side by side, and checkedId records the
 * selection (0 for list, 1 for map). check repaints both tabs: the selected one is white with blue
 * text, the other blue with white text. A click on the unselected tab calls check and then the
 * matching listener method, while a click on the tab already selected does nothing. setOnClick
 * changes the listener and the selection without firing any callback.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;

/**
 * 标题栏上的“列表/地图”切换：左为列表（0），右为地图（1），点击未选中的一边时选中它并回调
 */
public class ChooseListOrMap extends LinearLayout {

	/**
	 * The two states swap the same pair of colours, so the selected and unselected tabs always
	 * contrast.
	 */
	private static final int CHECKED_BG = Color.WHITE;
	private static final int CHECKED_TEXT = 0xFF1E88E5;
	private static final int NORMAL_BG = 0xFF1E88E5;
	private static final int NORMAL_TEXT = Color.WHITE;

	private TextView left;
	private TextView right;
	/**
	 * Starts at 0, and init also calls check(0), so the list tab shows as selected before any
	 * listener exists.
	 */
	private int checkedId = 0;
	private IOnCheckedChange listener;

	public ChooseListOrMap(Context context) {
		super(context);
		init(context);
	}

	public ChooseListOrMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Added in this order, so left is the first child and sits on the left of the horizontal
		// row.
		left = createItem(context, context.getString(R.string.list));
		right = createItem(context, context.getString(R.string.map));
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkedId != 0) {
					check(0);
					if (listener != null)
						listener.leftOnClick(0);
				}
			}
		});
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkedId != 1) {
					check(1);
					if (listener != null)
						listener.rightOnClick(1);
				}
			}
		});
		check(0);
	}

	private TextView createItem(Context context, String text) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		// setTextSize with no unit is read as sp.
		item.setTextSize(16);
		// Sizes are given in dp and scaled by screen density; at density 2.0, for example, 16 dp
		// becomes 32 px of horizontal padding and 6 dp becomes 12 px vertically.
		int padH = (int) (16 * context.getResources().getDisplayMetrics().density);
		int padV = (int) (6 * context.getResources().getDisplayMetrics().density);
		item.setPadding(padH, padV, padH, padV);
		addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return item;
	}

	/**
	 * Any id other than 0 or 1 is still stored but leaves both tabs unselected, and after that a
	 * click on either tab fires its callback.
	 */
	private void check(int id) {
		checkedId = id;
		left.setBackgroundColor(id == 0 ? CHECKED_BG : NORMAL_BG);
		left.setTextColor(id == 0 ? CHECKED_TEXT : NORMAL_TEXT);
		right.setBackgroundColor(id == 1 ? CHECKED_BG : NORMAL_BG);
		right.setTextColor(id == 1 ? CHECKED_TEXT : NORMAL_TEXT);
	}

	/**
	 * 设置回调和当前选中的一边（不回调）
	 * @param listener 回调
	 * @param checkId 0为列表，1为地图
	 */
	public void setOnClick(IOnCheckedChange listener, int checkId) {
		// The listener may be null; clicks then still switch tabs but notify no one.
		this.listener = listener;
		check(checkId);
	}

	/**
	 * 切换回调
	 */
	public interface IOnCheckedChange {
		/** 选中左边（列表） */
		void leftOnClick(int checkId);

		/** 选中右边（地图） */
		void rightOnClick(int checkId);
	}
}
