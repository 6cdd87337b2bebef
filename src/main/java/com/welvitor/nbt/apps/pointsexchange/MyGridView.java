/*
 * A GridView that measures itself to the full height of all its rows, so every row shows at once
 * rather than scrolling inside the grid.
 */
package com.welvitor.nbt.apps.pointsexchange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
 
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
 
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	public MyGridView(Context context) {
		super(context);
	}

	// 以最大高度测量，使网格完整展开
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the size in its lower 30 bits, so Integer.MAX_VALUE shifted right by 2
		// is the largest size that fits; AT_MOST lets the grid take only the height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
