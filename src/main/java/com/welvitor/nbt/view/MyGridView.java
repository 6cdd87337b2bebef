/*
 * Subclass of apps.pointsexchange.MyGridView that adds no behaviour; its three constructors pass
 * their arguments to the matching superclass constructors.
 */
package com.welvitor.nbt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 完整展开的网格（放在滚动视图里用）；测量规则就是 apps.pointsexchange.MyGridView 的，这里只是同一个控件在 view 包下的名字
 */
public class MyGridView extends com.welvitor.nbt.apps.pointsexchange.MyGridView {

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}
}
