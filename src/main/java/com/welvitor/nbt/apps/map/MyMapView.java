/*
 * MapView subclass that adds its own long-press detection on top of normal map touch handling. A
 * single-finger ACTION_DOWN records the position and starts a Timer. A second finger, a move past
 * the allowed distance, or ACTION_UP cancels it. If the timer survives LONGPRESS_THRESHOLD ms, the
 * listener gets the down position converted to a GeoPoint, called on the UI thread. After
 * setDestoryed(true), touches are swallowed instead of passed to the map.
 */
package com.welvitor.nbt.apps.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Timer;
import java.util.TimerTask;

public class MyMapView extends MapView {

	private boolean isDestoryed;

	public MyMapView(Context context) {
		super(context);
	}

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 加入自己实现的长按操作
	static final int LONGPRESS_THRESHOLD = 1000; // 触发长按事件的时间	
	/**
	 * Compared with the squared distance in pixels, so the allowed drift is about 14 px (the
	 * square root of 200).
	 */
	static final int MOVABLE_REGION = 200;

	private MyLongPressListener longPressListener;
	private Timer longpressTimer = new Timer(); // 计时器用于记录按下时间
	private float mLastMotionX; // 记录按下时的x位置
	private float mLastMotionY; // 记录按下时的y位置
	private MyMapView mThis = this;
	
	public void setMyLongPressListener(MyLongPressListener listener) {
		longPressListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Long-press tracking runs before the destroyed check, so it still sees events after
		// setDestoryed(true).
		handleLongpress(event);

		if (event != null && !isDestoryed)
		{
			return super.onTouchEvent(event);
		}
		else
		{
			return true;
		}		
	}

	private void handleLongpress(MotionEvent event) {
		final float y = event.getY();
		final float x = event.getX();

		if (event.getPointerCount() > 1) { // 如果多于1个点 取消
			this.longpressTimer.cancel();
		} else {
			// 如果当前点击
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 记录当前位置
				this.mLastMotionX = x;
				this.mLastMotionY = y;

				// A fresh Timer is created for each press because a cancelled java.util.Timer
				// cannot schedule new tasks.
				this.longpressTimer = new Timer();
				this.longpressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (longPressListener != null) {
							// The TimerTask runs on the Timer's background thread, and post moves
							// the listener call onto the view's UI thread.
							mThis.post(new Runnable() {

								@Override
								public void run() {
									// Uses the position recorded at ACTION_DOWN, not the latest
									// move, so the reported point is where the finger first
									// landed.
									longPressListener.apply(mThis, MapHelper.fromXYtoPoint(mThis,
											mLastMotionX, mLastMotionY));
									
								}
							});
						}
					}
				}, LONGPRESS_THRESHOLD);
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 如果移动距离
				int deltaX = (int) (x - this.mLastMotionX);
				int deltaY = (int) (y - this.mLastMotionY);
				// 超出移动范围 取消
				if (deltaX * deltaX + deltaY * deltaY > MOVABLE_REGION)
					this.longpressTimer.cancel();
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 长按时 很难保证一直不落点 按起时 取消所有后续计时操作
				this.longpressTimer.cancel();
			}
		}
	}

	public boolean isDestoryed() {
		return isDestoryed;
	}

	public void setDestoryed(boolean isDestoryed) {
		this.isDestoryed = isDestoryed;
	}

	public static interface MyLongPressListener {
		public void apply(MapView view, GeoPoint p);
	}
}
