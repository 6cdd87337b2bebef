/*
 * TextView that scrolls its single line as a marquee without needing real focus: every constructor
 * runs init, and isFocused always reports true.
 */
package com.welvitor.nbt.apps.taxi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，文字超出宽度时不需获得焦点即循环滚动
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
	}

	/**
	 * 始终当作获得焦点，跑马灯才会滚动
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
