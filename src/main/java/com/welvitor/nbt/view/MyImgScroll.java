/*
 * Auto-advancing carousel on MyViewPager. start stores the pages and settings, adds one dot per
 * page, sets the adapter and page listener, shows page 0 and starts the timer. The timer is
 * mNextPage on a main-looper Handler, which moves one page and reposts itself. The listener set in
 * the constructor pauses the timer on touch down and restarts it on touch up, and mTimerRunning
 * stops startTimer from queuing a second post.
 */
package com.welvitor.nbt.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvitor.nbt.apps.view.ViewPagerAdapter;

import java.util.List;

/**
 * 广告轮播：每隔 scrollTime 毫秒翻到下一页，下方一排圆点标出当前页。
 * 手指按住时停止计时（getState() 为 1），抬起后重新计时。
 */
public class MyImgScroll extends MyViewPager {

	private Activity mActivity;
	private List<View> mListViews;
	private int mScrollTime = 0;
	private boolean mCycle = true;
	private LinearLayout mOvalLayout;
	private int mOvalItemId;
	private int mFocusedId;
	private int mNormalId;
	/** 1：手指正按在轮播上 */
	private int mState = 0;
	private boolean mTimerRunning = false;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mNextPage = new Runnable() {
		@Override
		public void run() {
			// Ends the loop without reposting and clears the flag, so a later startTimer can post
			// again.
			if (mActivity == null || mActivity.isFinishing() || mListViews == null || mListViews.size() == 0) {
				mTimerRunning = false;
				return;
			}
			int next = getCurrentItem() + 1;
			if (next >= mListViews.size()) {
				if (!mCycle) {
					// 不循环：停在最后一页
					mTimerRunning = false;
					return;
				}
				next = 0;
			}
			// Smooth scrolling except on wrap: with 3 pages on page 2, next is 3, wraps to 0 and
			// jumps there directly.
			setCurrentItem(next, next != 0);
			mHandler.postDelayed(this, mScrollTime);
		}
	};

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnADChangeListener(new ADChangeListener() {
			@Override
			public void onTouchDown() {
				mState = 1;
				pauseTimer();
			}

			@Override
			public void onTouchMove() {
				// Only the state changes here; touch down has already paused the timer.
				mState = 1;
			}

			@Override
			public void onTouchUp() {
				mState = 0;
				startTimer();
			}

			@Override
			public int getState() {
				return mState;
			}
		});
	}

	/**
	 * 开始轮播
	 * @param mainActivity 所在的界面，界面关闭后停止翻页
	 * @param imgList 各页的视图
	 * @param scrollTime 翻页间隔（毫秒），0 表示不自动翻页
	 * @param ovalLayout 放圆点的布局，null 表示不显示圆点
	 * @param ovalLayoutId 一个圆点的布局
	 * @param ovalLayoutItemId 圆点布局里要换背景的视图 id
	 * @param focusedId 当前页圆点的背景
	 * @param normalId 其它页圆点的背景
	 * @param cycle true：翻到最后一页后回到第一页继续；false：停在最后一页
	 */
	public void start(Activity mainActivity, List<View> imgList, int scrollTime, LinearLayout ovalLayout,
			int ovalLayoutId, int ovalLayoutItemId, int focusedId, int normalId, boolean cycle) {
		mActivity = mainActivity;
		mListViews = imgList;
		mScrollTime = scrollTime;
		mCycle = cycle;
		mOvalLayout = ovalLayout;
		mOvalItemId = ovalLayoutItemId;
		mFocusedId = focusedId;
		mNormalId = normalId;

		if (ovalLayout != null) {
			LayoutInflater inflater = LayoutInflater.from(mainActivity);
			// Dots are added, not replaced, so call removeAllOval on the layout before calling
			// start again with it.
			for (int i = 0; i < imgList.size(); i++) {
				ovalLayout.addView(inflater.inflate(ovalLayoutId, ovalLayout, false));
			}
		}

		setAdapter(new ViewPagerAdapter(imgList));
		setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showOval(position);
			}
		});
		setCurrentItem(0);
		// The first dot is highlighted here; onPageSelected handles later page changes.
		showOval(0);
		startTimer();
	}

	/**
	 * 停止自动翻页
	 */
	public void stopTimer() {
		pauseTimer();
		// With the interval at 0, later startTimer calls, such as on touch up, do nothing until
		// start runs again.
		mScrollTime = 0;
	}

	/**
	 * 去掉全部圆点
	 */
	public void removeAllOval(LinearLayout ovalLayout) {
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
		}
	}

	private void startTimer() {
		// Needs a positive interval and at least two pages, so a single page never scrolls.
		if (mScrollTime > 0 && mListViews != null && mListViews.size() > 1 && !mTimerRunning) {
			mTimerRunning = true;
			mHandler.postDelayed(mNextPage, mScrollTime);
		}
	}

	private void pauseTimer() {
		mHandler.removeCallbacks(mNextPage);
		mTimerRunning = false;
	}

	private void showOval(int position) {
		if (mOvalLayout == null) {
			return;
		}
		for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
			View oval = mOvalLayout.getChildAt(i).findViewById(mOvalItemId);
			oval.setBackgroundResource(i == position ? mFocusedId : mNormalId);
		}
	}
}
