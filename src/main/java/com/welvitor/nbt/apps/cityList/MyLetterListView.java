/*
 * Draws 28 index labels stacked in equal-height slices and turns touches into label choices. A
 * press or drag picks the slice under the finger, notifies the listener when the slice changes,
 * and darkens the bar. Release or cancel clears the choice and the darkening. choose and showBkg
 * are the only state shared between touch handling and drawing.
 */
package com.welvitor.nbt.apps.cityList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的索引条：“历”（历史）、“热”（热门）和 A–Z。
 * 手指按下或滑过某个字时通知监听者，按住期间索引条加深底色、当前字高亮。
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "历", "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private static final int TEXT_COLOR = 0xFF555555;
	private static final int CHOSEN_TEXT_COLOR = 0xFF1A8FE3;
	private static final int TOUCHED_BACKGROUND = 0x40000000;

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no label is chosen, so every label draws in the normal colour.
	 */
	private int choose = -1;
	private boolean showBkg = false;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		super(context);
		init();
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 12sp is converted to pixels for the current screen.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBkg) {
			canvas.drawColor(TOUCHED_BACKGROUND);
		}
		int width = getWidth();
		// Each label gets an equal slice of the view's height, so the labels always fill the bar
		// whatever its size.
		float singleHeight = (float) getHeight() / LETTERS.length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? CHOSEN_TEXT_COLOR : TEXT_COLOR);
			paint.setFakeBoldText(i == choose);
			// The baseline is shifted by half of (ascent + descent) to centre each label in its
			// slice.
			float y = singleHeight * i + singleHeight / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Maps the touch Y to a slice. On a 560px bar each slice is 20px, so y = 45 gives 2, which
		// is "A". The int cast truncates toward zero, so small negative Y also gives 0.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			showBkg = true;
			// The listener fires only when the slice changes and is inside 0..27. A drag past the
			// bottom leaves the last choice in place.
			if (c != choose && c >= 0 && c < LETTERS.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		}
		// Returns true for every event, so the bar takes the whole gesture and views beneath it
		// get no touches.
		return true;
	}
}
