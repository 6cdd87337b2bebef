/*
 * A DialView with a 0 to 100 scale in 5 intervals, labelled 0, 20, 40, 60, 80 and 100.
 */
package com.welvitor.nbt.apps.mycar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小仪表盘：刻度0～100，分5格
 */
public class DialSmallView extends DialView {

	public DialSmallView(Context context) {
		super(context);
		init();
	}

	public DialSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// These are set right after the parent constructor, before the surface exists, so even the
		// first draw uses them.
		maxValue = 100;
		scaleCount = 5;
	}
}
