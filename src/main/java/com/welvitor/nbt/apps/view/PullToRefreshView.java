/*
 * A vertical LinearLayout that keeps an inflated header as its first child, hidden by a negative
 * top margin equal to its measured height, and moves the header by changing that margin.
 * onInterceptTouchEvent watches for downward drags and takes over the gesture only when the second
 * child, the content, is at its top. onTouchEvent then runs the pull, release and refreshing
 * states and calls the header listener on release. While REFRESHING, interception and moves are
 * both ignored until onHeaderRefreshComplete collapses the header.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvitor.nbt.R;

/**
 * 下拉刷新容器：里面放一个列表（或 ScrollView），内容在顶部时往下拉，
 * 头部完全露出后松手即刷新（OnHeaderRefreshListener），刷新完调用 onHeaderRefreshComplete。
 * 只有头部下拉，没有底部上拉。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	private View headerView;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerTime;
	private int headerHeight;

	private int state = DONE;
	/**
	 * Raw screen Y of the last press; the pull distance is measured from it.
	 */
	private int downY;
	/**
	 * A downward move must exceed this system slop before the drag is taken from the content, so
	 * taps and small jitters still reach the child.
	 */
	private int touchSlop;

	private OnHeaderRefreshListener headerRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, this, false);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_refresh_header_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_refresh_header_text);
		headerTime = (TextView) headerView.findViewById(R.id.pull_refresh_header_time);
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// Fixed to the measured height, with a top margin of minus that height, which places the
		// header just above the visible area.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		lp.topMargin = -headerHeight;
		addView(headerView, 0, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里的子视图在构造之后才加入，头部要保持在最上面
		if (indexOfChild(headerView) != 0) {
			// The header is re-added at index 0, which lets isContentAtTop treat child 1 as the
			// content.
			removeView(headerView);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
			lp.topMargin = -headerHeight;
			addView(headerView, 0, lp);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.headerRefreshListener = listener;
	}

	/**
	 * 关闭底部上拉刷新。本控件只有头部下拉，底部一直是关闭的
	 */
	public void setOnFooterClose() {
	}

	/**
	 * 头部刷新完成：收起头部，lastUpdated 显示在头部的第二行（如“最近更新：……”）
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// A null text leaves the previous second line as it was; a non-null one replaces it and
		// makes it visible.
		if (lastUpdated != null) {
			headerTime.setText(lastUpdated);
			headerTime.setVisibility(View.VISIBLE);
		}
		state = DONE;
		// Collapses the header back to margin -headerHeight.
		updateHeader(-headerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// 内容已在顶部时向下拖动，交给本控件拉出头部
			if (state != REFRESHING && y - downY > touchSlop && isContentAtTop()) {
				// Returning true takes the gesture from the child. Later moves come to
				// onTouchEvent, and downY is still the value taken from the press seen here.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			// Claiming the down event lets later moves reach this view when no child took the
			// press.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING) {
				break;
			}
			// Halved like the list version. A 200 px drag with an 80 px header gives pulled 100,
			// so RELEASE_TO_REFRESH and a margin of min(100, 160) - 80 = 20.
			int pulled = (y - downY) / RATIO;
			if (pulled <= 0) {
				state = DONE;
				updateHeader(-headerHeight);
			} else {
				state = pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				// The margin is capped at headerHeight, so the header opens to at most twice its
				// height.
				updateHeader(Math.min(pulled, headerHeight * 2) - headerHeight);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				// Margin 0 shows the whole header while refreshing.
				updateHeader(0);
				if (headerRefreshListener != null) {
					headerRefreshListener.onHeaderRefresh(this);
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				updateHeader(-headerHeight);
			}
			// Up and cancel are consumed in every state; a release from DONE or REFRESHING leaves
			// the header where it is.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Child 1 is the content that follows the header. With no content, an empty AdapterView, or a
	 * view that is neither an AdapterView nor a ScrollView, this reports top, so the pull is
	 * allowed.
	 */
	private boolean isContentAtTop() {
		if (getChildCount() < 2) {
			return true;
		}
		View content = getChildAt(1);
		if (content instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) content;
			if (adapterView.getChildCount() == 0) {
				return true;
			}
			// At top means the first item is position 0 and its top edge has not scrolled above
			// the list's top padding.
			return adapterView.getFirstVisiblePosition() == 0
					&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() == 0;
		}
		return true;
	}

	private void updateHeader(int topMargin) {
		switch (state) {
		case PULL_TO_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.pull_refresh_pull_down);
			break;
		case RELEASE_TO_REFRESH:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.pull_refresh_release);
			break;
		case REFRESHING:
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText(R.string.pull_refresh_refreshing);
			break;
		default:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.pull_refresh_pull_down);
			break;
		}
		// The header's own LayoutParams are changed and set back, so the new margin takes effect
		// in the next layout pass.
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.topMargin = topMargin;
		headerView.setLayoutParams(lp);
	}
}
