/*
 * Horizontal scroller that turns long horizontal drags into steps of a highlight across the
 * children of a LinearLayout container. onTouchEvent measures each MOVE against lastX. When the
 * drag passes scrollThreshold, it reports the old and new indices to the scroll listener, then
 * moves currentIndex by scrollStep, clamped to 0 and to the last child. onInterceptTouchEvent
 * records the down position and notifies the touch-down listener. setViewContainer must be given a
 * LinearLayout before a leftward drag arrives, since the container is cast.
 */
package com.welvitor.nbt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.welvitor.nbt.callbacks.TouchCallbacks;

public class BusTimingHorizontalScrollView extends HorizontalScrollView{

	private final String TAG = "BusTimingHorizontalScrollView";
	
	// 当前滑动的View，也即是显示数据的地方
	private View viewContainer = null;
	/**
	 * onTouchEvent clamps this between 0 and the container's last child index, but
	 * setCurrentHighlightItem stores any value as given.
	 */
	private int currentIndex = 0;
	
	/**
	 * A horizontal drag must exceed 100 pixels from the down position, or from the last
	 * accepted move, before it moves the highlight.
	 */
	private int scrollThreshold = 100;
	private OnHorizontalScrollListener scrollListener = null;
	
	private float lastX;
	
	private TouchCallbacks.TouchDownListener touchDownListener = null;
	
	/**
	 * Each accepted drag moves the highlight by two items, not one.
	 */
	private int scrollStep = 2;
	
	public BusTimingHorizontalScrollView(Context context) {
		super(context);
	}
	
	public BusTimingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BusTimingHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setViewContainer(View v) {
		this.viewContainer = v;
	}
	
	/**
	 * 设置高亮显示的Item项
	 * @param highlightNum :需要高亮的项的索引号，从get中获取当前正在高亮显示
	 */
	public void setCurrentHighlightItem(int highlightNum) {
		this.currentIndex = highlightNum;
	}
	
	public int getCurrentHighlightIndex() {
		return this.currentIndex;
	}

	public void setOnHorizontalScrollListener(OnHorizontalScrollListener l) {
		this.scrollListener = l;
	}
	
	public void setOnTouchDownListener(TouchCallbacks.TouchDownListener l) {
		this.touchDownListener = l;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		float x = ev.getX();
		float y = ev.getY();
		float offsetX = 0.0f;
		
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN :
			// Recording the down position during interception covers touches that begin over a
			// child, when this view's onTouchEvent may not see the DOWN.
			lastX = x;
			if(null != touchDownListener) {
				touchDownListener.onTouchDown(false);
			}
			break;
		case MotionEvent.ACTION_MOVE :
			offsetX = x - lastX;
			break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		float x = ev.getX();
		float offsetX = 0.0f;
		
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN :
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE :
			offsetX = x - lastX;
			// A rightward drag moves the highlight toward index 0. Example: currentIndex 5, lastX
			// 300, x 420 gives an offset of 120, which is above 100, so onScroll(3, 5) is called,
			// currentIndex becomes 3 and lastX becomes 420.
			if(offsetX > 0.0f && Math.abs(offsetX) > (float)scrollThreshold) {
				if(0 != currentIndex) {
					if(null != scrollListener) {
						scrollListener.onScroll(currentIndex - scrollStep, currentIndex);
						// lastX advances only when a listener is set; without one the offset keeps
						// growing, but nothing moves.
						lastX = x;
						// Example: with currentIndex 1 the listener receives onScroll(-1, 1)
						// before the index is clamped to 0.
						if((currentIndex - scrollStep) < 0) {
							currentIndex = 0;
							// lastX is reset after a move, so later MOVE events in the same
							// drag are measured from this position.
							break;
						}
						currentIndex -= scrollStep;
					}
				}
			}else if(offsetX < 0.0f && Math.abs(offsetX) > (float)scrollThreshold) {
				// A leftward drag moves the highlight toward the last child. Example: with six
				// children and currentIndex 4, onScroll(4, 6) is reported, then the index is
				// clamped to 5.
				if(currentIndex != ((LinearLayout)viewContainer).getChildCount() - 1) {
					if(null != scrollListener) {
						scrollListener.onScroll(currentIndex, currentIndex + scrollStep);
						lastX = x;
						if((currentIndex + scrollStep) > (((LinearLayout)viewContainer).getChildCount() - 1)) {
							currentIndex = ((LinearLayout)viewContainer).getChildCount() - 1;
							break;
						}
						currentIndex += scrollStep;
					}
				}
			}
			break;
		}
		// Always defers to HorizontalScrollView, so the real scrolling happens whether or not the
		// highlight moved.
		return super.onTouchEvent(ev);
	}
}
