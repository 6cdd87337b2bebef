/*
 * A FrameLayout that wraps an activity's content so that a ViewDragHelper can slide it right from
 * the left edge. attachToActivity must run first; until it sets the content view, touch handling
 * falls back to FrameLayout. Drags start only through onEdgeDragStarted, are clamped between 0 and
 * the layout width, and on release settle either fully to the right or back to 0. computeScroll
 * drives that settle, and reaching the full width while finishing closes the activity.
 * mContentLeft keeps the offset so a layout pass does not snap the content back.
 */
package com.welvitor.nbt.apps.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：从屏幕左边缘向右拖动界面，拖过三分之一宽度（或快速右滑）松手即关闭界面，否则弹回。
 * attachToActivity 把窗口原来的内容移进本布局，本布局再放回窗口。
 */
public class SwipeBackLayout extends FrameLayout {

	/** 拖过这个比例的宽度松手就关闭界面 */
	private static final float FINISH_RATIO = 1f / 3;

	private Activity mActivity;
	private View mContentView;
	private ViewDragHelper mDragHelper;
	private boolean mFinishing = false;
	/** 内容当前被拖开的距离，重新布局时保持 */
	private int mContentLeft = 0;

	public SwipeBackLayout(Context context) {
		super(context);
		init();
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Sensitivity 1.0 keeps the helper's normal touch slop; only the left edge is tracked.
		mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/**
	 * 给界面装上右滑返回
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		// The decor's first child is moved inside this layout, and this layout is then added to
		// the decor, so the whole window content slides as one view.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mContentView == null) {
			return super.onInterceptTouchEvent(ev);
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mContentView == null) {
			return super.onTouchEvent(event);
		}
		mDragHelper.processTouchEvent(event);
		// Always true, so the helper receives the whole gesture once content is attached.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// FrameLayout lays the content back at 0, so the drag offset is applied again; without
		// this, a relayout during a drag would snap the content home.
		if (mContentView != null && mContentLeft != 0) {
			mContentView.offsetLeftAndRight(mContentLeft);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame advances the settle started in onViewReleased and schedules the next frame
		// until it ends.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// 只从左边缘开始拖（onEdgeDragStarted 里捕获）
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			if (!mFinishing) {
				// Ignored while a closing settle runs, so the departing content cannot be grabbed
				// again.
				mDragHelper.captureChildView(mContentView, pointerId);
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A nonzero range for the content lets the helper treat horizontal moves as drags of
			// it.
			return child == mContentView ? getWidth() : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between its home position and the full width; it never moves left
			// of 0.
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int width = getWidth();
			// Example: with width 1080, the release finishes past 360 px, or on any right fling
			// faster than ten times the helper's minimum velocity.
			boolean finish = releasedChild.getLeft() > width * FINISH_RATIO
					|| xvel > mDragHelper.getMinVelocity() * 10;
			mFinishing = finish;
			mDragHelper.settleCapturedViewAt(finish ? width : 0, 0);
			invalidate();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mContentLeft = left;
			// The activity finishes only when the closing settle reaches the full width; the zero
			// transition skips an exit animation after the content has already slid away.
			if (mFinishing && left >= getWidth()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}
	}
}
