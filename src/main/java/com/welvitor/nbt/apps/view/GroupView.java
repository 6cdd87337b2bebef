/*
 * Builds a vertical LinearLayout with a handle button at the bottom, and slides the whole control
 * by animating its own bottom margin between 0 and -mBottomMargin. A handle click, expanded() or
 * shrink() picks a direction from the sign of the current margin, swaps the handle image and
 * starts an AsynMove task. That task waits on a background thread and moves the margin on the UI
 * thread in 50 pixel steps. It clamps at either end and calls the registered listener when an end
 * is reached.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * 实现组合控件第一行的点击打开功能
 *
 */
public class GroupView extends LinearLayout implements GestureDetector.OnGestureListener {

	private static final String TAG = "GroupView";

	// 底部伸缩的大小
	private int mBottomMargin = 0;
	
	// 伸缩监听事件
	private GroupViewClosedEvent groupViewClosedEvent = null;
	private GroupViewOpenedEvent groupViewOpenedEvent = null;

	// 按钮按下后的图片、放开后的图片
	private int mExpandedImage = 0;
	private int mCollapsedImage = 0;

	private Context mContext = null;

	// 底部伸缩按钮的高度
	private static int HANDLE_HEIGHT = 40;

	// 每次一移动的大小
	private static final int MOVE_HEIGHT = 50;

	// 底部伸缩的按钮
	private ImageButton btnHandle = null;

	// 判断现在是否是展开的
	private boolean isExpand = false;
	
	// 判断是否可以展开
	private boolean mIsAbleExpand = false;

	/**
	 * 组合伸缩控件的构造函数
	 * 
	 * @param context
	 * @param otherView
	 *            需要添加并需要设置权重为1的一个组合视图部分
	 * @param width
	 *            整个组合控件的水平宽度
	 * @param height
	 *            整个组合控件的垂直宽度（包含最下面区域高度）
	 * @param handle
	 *            需要使用的伸缩按钮（如果传入null，则默认使用最底部空格大小的一个按钮）
	 * @param expandedImage
	 *            按钮按下后的图片(参数为R.drawable中的一个图片)
	 * @param collapsedImage
	 *            按钮放开后的图片(参数为R.drawable中的一个图片)
	 * @param isAbleExpand
	 *            是否可以展开
	 */
	public GroupView(Context context, View otherView, int width, int height, ImageButton handle, int expandedImage, int collapsedImage, boolean isAbleExpand) {
		super(context);

		// 设置控件自适应分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// HANDLE_HEIGHT is static, so the value chosen here for 480 or 320 pixel tall screens also
		// applies to every instance created afterwards.
		if (dm.heightPixels == 480) {
			HANDLE_HEIGHT = 30;
		} else if (dm.heightPixels == 320) {
			HANDLE_HEIGHT = 20;
		}

		mContext = context;
		mExpandedImage = expandedImage;
		mCollapsedImage = collapsedImage;
		mIsAbleExpand = isAbleExpand;

		// 设置需要拖动的控件的排布和权重
		LinearLayout.LayoutParams otherLP = (LinearLayout.LayoutParams) otherView
				.getLayoutParams();
		// Weight 1 gives otherView the space left beside the handle; otherView must already carry
		// LinearLayout.LayoutParams or the cast throws.
		otherLP.weight = 1;
		otherView.setLayoutParams(otherLP);

		// 设置排布参数
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				height);
		lp.bottomMargin = 0;
		// Travel range of the margin: with a height of 200 and a 40 pixel handle this is |-200 +
		// 40| = 160, so the margin moves between 0 and -160.
		mBottomMargin = Math.abs(-lp.height + HANDLE_HEIGHT);

		// 将组合控件排布
		setLayoutParams(lp);

		// 设置排布方向
		setOrientation(VERTICAL);
		
		// Without a supplied handle, a full-width button of HANDLE_HEIGHT is created; a supplied
		// button keeps its own layout parameters.
		if (handle == null) {
			btnHandle = new ImageButton(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					-1, HANDLE_HEIGHT);
			layoutParams.gravity = Gravity.CENTER;
			btnHandle.setLayoutParams(layoutParams);
		} else {
			btnHandle = handle;
		}
		// 设置底部伸缩按钮的样式及放开按下的处理
		if (mCollapsedImage != 0) {
			btnHandle.setBackgroundResource(mExpandedImage);
		}

		// A negative margin is stepped back up toward 0; a margin of 0 or more is stepped down
		// toward -mBottomMargin. isExpand records the click direction and is otherwise only
		// logged.
		btnHandle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
				Log.d(TAG, "onClick lp.bottomMargin="+lp.bottomMargin);
				if (lp.bottomMargin < 0) {
					btnHandle.setBackgroundResource(mExpandedImage);
					isExpand = false;
					new AsynMove().execute(MOVE_HEIGHT);
				} else if (lp.bottomMargin >= 0) {
					btnHandle.setBackgroundResource(mCollapsedImage);
					isExpand = true;
					new AsynMove().execute(-MOVE_HEIGHT);
				}
			}
		});

		// 添加底部的活动区域
		addView(btnHandle);
	}
	
	/**
	 * 强制展开底部详细信息
	 */
	public void expanded(){
		Log.d(TAG, "开始打开详细信息::"+String.valueOf(isExpand));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		// Starts only while the margin is 0 or more, so calls made after it has moved down do
		// nothing; shrink() mirrors this for negative margins.
		if (lp.bottomMargin >= 0) {
			Log.d(TAG, "打开详细信息");
			btnHandle.setBackgroundResource(mCollapsedImage);
			new AsynMove().execute(-MOVE_HEIGHT);
		}
	}
	
	/**
	 * 强制关闭底部详细信息
	 */
	public void shrink(){
		Log.d(TAG, "开始关闭详细信息");
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
		if (lp.bottomMargin < 0) {
			Log.d(TAG, "关闭详细信息");
			btnHandle.setBackgroundResource(mExpandedImage);
			new AsynMove().execute(MOVE_HEIGHT);
		}	
	}

	/**
	 * 设置组合控件关闭时的事件
	 * 
	 * @param event
	 *            事件接口的实现类
	 */
	public void setGroupViewClosedEvent(GroupViewClosedEvent event) {
		groupViewClosedEvent = event;
	}

	/**
	 * 设置组合控件打开时的事件
	 * 
	 * @param event
	 *            事件接口的实现类
	 */
	public void setgroupViewOpenedEvent(GroupViewOpenedEvent event) {
		groupViewOpenedEvent = event;
	}

	/**
	 * 组合控件收缩时的事件
	 * 
	 */
	public interface GroupViewClosedEvent {
		public void onGroupViewClosed(View v);
	}
	
	/**
	 * 组合控件展开时的事件
	 * 
	 */
	public interface GroupViewOpenedEvent {
		public void onGroupViewOpened(View v);
	}

	/**
	 * 异步更新底部的位置
	 *
	 */
	class AsynMove extends AsyncTask<Integer, Integer, Void> {

		

		/**
		 * Counts steps by ceiling division: with mBottomMargin 160 and a step of 50, 160 % 50 is
		 * 10, so times is 3 + 1 = 4. Each step sends the same signed step to onProgressUpdate,
		 * then sleeps off the UI thread for as many milliseconds as the step size. Callers in this
		 * class pass only ±MOVE_HEIGHT, so the divisor is never zero.
		 */
		@Override
		protected Void doInBackground(Integer... params) {
			int times = 0;
			// 如果可以平均移动到0或者-mBottomMargin
			if (mBottomMargin % Math.abs(params[0]) == 0) {
				times = mBottomMargin / (Math.abs(params[0]));
			} else {
				times = mBottomMargin / (Math.abs(params[0])) + 1;
			}

			// 每次移动后暂停与步长相同的毫秒数
			for (int i = 0; i < times; i++) {
				publishProgress(params);
				try {
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} // for (int i = 0; i < times; i++)

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// Runs on the UI thread. Clamping keeps the margin within [-mBottomMargin, 0]: from 0
			// with steps of -50 and a range of 160, it goes -50, -100, -150, then -160 instead of
			// -200.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
			if (values[0] < 0) {
				lp.bottomMargin = Math.max(lp.bottomMargin + values[0],
						-mBottomMargin);
			} else {
				lp.bottomMargin = Math.min(lp.bottomMargin + values[0], 0);
			}

			// A listener fires on any update that leaves the margin at an end, which is normally
			// the last step.
			if ((lp.bottomMargin == 0) && (groupViewOpenedEvent != null)) {
				Log.d("OpenMargin", "" + lp.bottomMargin);
				groupViewOpenedEvent.onGroupViewOpened(GroupView.this);
			} else if ((lp.bottomMargin == -mBottomMargin)
					&& (groupViewClosedEvent != null)) {
				Log.d("CloseMargin", "" + lp.bottomMargin);
				groupViewClosedEvent.onGroupViewClosed(GroupView.this);
			}

			// Setting the params again makes the parent lay the view out with the new margin.
			setLayoutParams(lp);
		}

	}
	private float lastX;
	private float lastY;
	private float deltaY;
	/**
	 * The gesture callbacks only log; returning false from onDown, onSingleTapUp, onScroll and
	 * onFling reports each event as not consumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		Log.d(TAG, "onDown");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d(TAG, "onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d(TAG, "onSingleTapUp");
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d(TAG, "onScroll");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d(TAG, "onLongPress");
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d(TAG, "onFling");
		return false;
	}
	
}
