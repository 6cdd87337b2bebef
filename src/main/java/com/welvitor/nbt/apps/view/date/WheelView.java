/*
 * A custom-drawn View in which onDraw paints the centre lines and the rows around currentItem,
 * shifted by scrollingOffset. All motion goes through doScroll, which moves that offset and turns
 * each whole row passed into a change of currentItem. Drags call doScroll through the
 * GestureDetector, while flings and the snap after release run a Scroller that animationHandler
 * polls on the main thread every FRAME_DELAY ms. A fling ends in justify, and justify ends in
 * finishScrolling, which zeroes the offset and notifies listeners once per scroll.
 */
package com.welvitor.nbt.apps.view.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列适配器的条目，中间一行为当前项（两条线之间），可拖动、甩动，松手后对齐到整行。
 * 可循环滚动（setCyclic），当前项右侧可显示单位（setLabel）。
 * 每次滚动开始/停下时通知 OnWheelScrollListener，停下时 getCurrentItem() 即选中项。
 */
public class WheelView extends View {

	/** 对齐动画时长（毫秒） */
	private static final int SCROLLING_DURATION = 400;
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 滚动动画每帧间隔（毫秒） */
	private static final int FRAME_DELAY = 16;

	/**
	 * MESSAGE_SCROLL drives fling frames and hands over to justify when the fling ends;
	 * MESSAGE_JUSTIFY drives snap frames and then finishes the scroll.
	 */
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	private static final int ITEMS_TEXT_COLOR = 0xFF999999;
	private static final int VALUE_TEXT_COLOR = 0xFF222222;
	private static final int CENTER_LINE_COLOR = 0xFF1A8FE3;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private String label;

	private TextPaint itemsPaint;
	private TextPaint valuePaint;
	private Paint linePaint;
	/**
	 * Row height in pixels, fixed in init; every offset calculation uses it as its unit.
	 */
	private int itemHeight;
	private int labelGap;

	/** 内容相对当前项的偏移（像素），正数为向下 */
	private int scrollingOffset;
	/**
	 * True between a scroll start and its finish, so each listener hears one start and one finish.
	 */
	private boolean isScrollingPerformed;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Last Scroller Y seen by animationHandler; each frame scrolls by the difference, and it is
	 * reset to 0 whenever a fling or snap starts from 0.
	 */
	private int lastScrollY;

	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		int itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		labelGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

		itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);

		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setFakeBoldText(true);

		linePaint = new Paint();
		linePaint.setColor(CENTER_LINE_COLOR);
		// At least 1 px, so the lines stay visible on low-density screens.
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));

		Paint.FontMetricsInt fm = valuePaint.getFontMetricsInt();
		// Value-font height plus 10 dp above and below; ascent -40, descent 10 and padding 20 give
		// 90.
		itemHeight = fm.descent - fm.ascent + itemPadding * 2;

		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press on, a finger held still and then moved would stop producing scroll
		// events.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Any partial offset is dropped for the new adapter; currentItem is kept as it was.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 同时能看到的行数（奇数时当前项正好在中间）
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * true：滚过最后一项接着显示第一项
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * 当前项右侧的单位文字，如“时”
	 */
	public void setLabel(String newLabel) {
		label = newLabel;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中第 index 项；没有适配器或下标越界（不循环时）不变
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Cyclic with 12 items, -1 becomes 11 and 14 becomes 2; not cyclic, both leave the
		// selection unchanged.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		if (index != currentItem) {
			// The partial offset is cleared so the new item draws exactly centred; scroll
			// listeners are not told about this change.
			scrollingOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// The width fits the widest item and the label, plus padding and two more labelGap;
			// AT_MOST caps it. Every item is measured on each pass.
			width = getMaxTextWidth() + getLabelWidth() + getPaddingLeft() + getPaddingRight() + labelGap * 2;
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Enough height for visibleItems rows: 5 rows of 90 px plus padding gives 450 plus
			// padding.
			height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	private int getMaxTextWidth() {
		if (adapter == null) {
			return 0;
		}
		float max = 0;
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				max = Math.max(max, valuePaint.measureText(text));
			}
		}
		return (int) Math.ceil(max);
	}

	private int getLabelWidth() {
		if (label == null || label.length() == 0) {
			return 0;
		}
		// Includes one labelGap, the space between the value and the label.
		return (int) Math.ceil(valuePaint.measureText(label)) + labelGap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Vertical centre of the area inside the padding; the current row is drawn around it.
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;

		// 当前项上下两条线
		int half = itemHeight / 2;
		canvas.drawLine(0, centerY - half, width, centerY - half, linePaint);
		canvas.drawLine(0, centerY + half, width, centerY + half, linePaint);

		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}

		// 条目在除去单位后的区域里居中，单位紧跟在当前项右侧
		int labelWidth = getLabelWidth();
		float textCenterX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - labelWidth) / 2f;
		Paint.FontMetricsInt fm = valuePaint.getFontMetricsInt();
		// Moves from the centre line to a baseline so the glyphs sit vertically centred on each
		// row.
		int baselineShift = -(fm.ascent + fm.descent) / 2;

		// One extra row is drawn above and below the visible count so rows sliding in from the
		// edges appear while scrolling; with 5 visible, i runs from -3 to 3.
		int range = visibleItems / 2 + 1;
		for (int i = -range; i <= range; i++) {
			String text = getTextItem(currentItem + i);
			if (text == null) {
				continue;
			}
			// Row i sits i rows from the centre, moved by the current offset.
			float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
			if (i == 0) {
				// The alignment is set on every pass because the label drawing below switches the
				// same paint to LEFT.
				valuePaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(text, textCenterX, y, valuePaint);
			} else {
				canvas.drawText(text, textCenterX, y, itemsPaint);
			}
		}

		if (labelWidth > 0) {
			// The label starts half the value's width right of the centre, plus labelGap, so it
			// follows the current value's right edge; it stays on the centre row and ignores
			// scrollingOffset.
			float valueWidth = valuePaint.measureText(getTextItem(currentItem) == null ? "" : getTextItem(currentItem));
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, textCenterX + valueWidth / 2 + labelGap, centerY + baselineShift, valuePaint);
		}
	}

	/**
	 * 第 index 项的文字；循环时下标绕回，不循环时越界为 null
	 */
	private String getTextItem(int index) {
		// Expects a non-null adapter; onDraw checks for one before calling.
		int count = adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		return adapter.getItem(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With nothing to show, touches are consumed without scrolling.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		// justify runs on up only when the detector did not handle it as a fling; a fling snaps
		// later, when its animation ends.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// 按住时停下正在进行的滚动
			scroller.forceFinished(true);
			clearMessages();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous position minus the current one, so the sign is flipped:
			// dragging down 10 px gives delta +10.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			int count = adapter.getItemsCount();
			// A non-cyclic fling cannot pass either end: down by currentItem rows reaches item 0,
			// up by count-1-currentItem rows reaches the last. With 10 items, current 3 and 90 px
			// rows, the range is -540 to 270.
			int maxY = isCyclic ? Integer.MAX_VALUE / 2 : currentItem * itemHeight;
			int minY = isCyclic ? -Integer.MAX_VALUE / 2 : -(count - 1 - currentItem) * itemHeight;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
			startScrolling();
			// Starts the frame loop that feeds scroller positions to doScroll.
			setNextMessage(MESSAGE_SCROLL);
			return true;
		}
	};

	/**
	 * 内容移动 delta 像素（正数向下），跨过整行时换当前项
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = adapter.getItemsCount();
		// Integer division truncates toward zero, so only whole rows change the item: with 90 px
		// rows, offset 200 gives passed 2, item 5 becomes 3, and 20 px remain.
		int passed = scrollingOffset / itemHeight;
		int pos = currentItem - passed;
		if (isCyclic) {
			while (pos < 0) {
				pos += count;
			}
			pos %= count;
		} else if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= passed * itemHeight;
		currentItem = pos;
		// 不循环时到两端最多再拖出一行
		if (!isCyclic) {
			scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, scrollingOffset));
		}
		invalidate();
	}

	/**
	 * 松手后对齐到整行：偏移过半行且那边还有项时滚到下一项，否则滚回
	 */
	private void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int count = adapter.getItemsCount();
		// Checks whether a neighbour exists in the direction of the offset; a positive offset
		// moves toward smaller indices.
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < count - 1;
		int target;
		if ((isCyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
			// With 90 px rows, offset 60 snaps forward 30 to a full row, which doScroll turns into
			// the previous item; offset 30 snaps back by -30.
			target = offset > 0 ? itemHeight - offset : -itemHeight - offset;
		} else {
			target = -offset;
		}
		if (target != 0) {
			// The snap is a fresh Scroller run from 0, read frame by frame like a fling.
			scroller.startScroll(0, 0, 0, target, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			// Already aligned, so the scroll finishes at once.
			finishScrolling();
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private void setNextMessage(int message) {
		clearMessages();
		// Only one message type is queued at a time; the handler repeats it every frame.
		animationHandler.sendEmptyMessage(message);
	}

	private void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	/**
	 * Bound to the main looper, so every scroll step runs on the UI thread.
	 */
	private Handler animationHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// computeScrollOffset advances the Scroller to the current time; the change since the
			// last frame is applied as a scroll.
			boolean running = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// A fling that has ended goes on to justify to align to a row; a finished snap ends
			// the scroll and notifies listeners.
			if (running && !scroller.isFinished()) {
				animationHandler.sendEmptyMessageDelayed(msg.what, FRAME_DELAY);
			} else if (msg.what == MESSAGE_SCROLL) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};
}
