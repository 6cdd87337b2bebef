/*
 * A touch-driven state machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING) moves the
 * header by changing its top padding, while a separate loadingMore flag guards the footer.
 * onTouchEvent advances the state only when refreshable is true and a listener is set, and it
 * passes every event on to ListView so normal scrolling keeps working. onScrollStateChanged starts
 * a load-more only while the state is DONE, and a pull cannot start while loadingMore is set.
 * onRefreshComplete resets both, which is the only way to leave REFRESHING or clear loadingMore.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitor.nbt.R;

/**
 * 可下拉刷新、上拉加载更多的列表。
 * 列表在顶部时往下拉，超过头部高度后松手即刷新（onPullDownRefresh）；
 * 滚到最后一条停下时加载更多（onPullUpRefresh）。数据回来后调用 onRefreshComplete 收起头部/底部。
 * 头部占列表第 0 个位置，所以 onItemClick 的 position 比数据下标大 1（getItemAtPosition 会自动换算）。
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Every method has a default. A listener that overrides only onRefresh receives it on
	 * pull-down, and one that overrides onPullDownRefresh replaces that forwarding.
	 */
	public interface OnRefreshListener {
		/** 下拉刷新；默认交给 onRefresh() */
		default void onPullDownRefresh() {
			onRefresh();
		}

		/** 滚到底部加载更多 */
		default void onPullUpRefresh() {
		}

		/** 只有“刷新”一种动作的监听者实现这个，下拉时调用 */
		default void onRefresh() {
		}
	}

	/**
	 * DONE means the header is hidden, PULL_TO_REFRESH that it is partly shown, RELEASE_TO_REFRESH
	 * that it is pulled past its full height, and REFRESHING that it is held open until
	 * onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	/** false 时不响应下拉和上拉（PullRefreshListViewEx 用） */
	protected boolean refreshable = true;

	private OnRefreshListener refreshListener;

	private View headerView;
	private ProgressBar headerProgress;
	private TextView headerText;
	/**
	 * Measured once in init; every header position is an offset from minus this value.
	 */
	private int headerHeight;

	/**
	 * Only the inner content is shown or hidden; the footer view itself stays in the list.
	 */
	private View footerContent;

	private int state = DONE;
	private boolean loadingMore = false;
	/**
	 * True once a start Y has been taken for the current gesture while position 0 was visible;
	 * cleared on up or cancel.
	 */
	private boolean isRecorded = false;
	private int startY;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.pull_refresh_header, this, false);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_refresh_header_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_refresh_header_text);
		// Measured with UNSPECIFIED specs before any layout, so headerHeight is known in the
		// constructor.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// A negative top padding equal to the height pushes the header content out of sight while
		// the header stays in the list.
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Added as not selectable and with no data object.
		addHeaderView(headerView, null, false);

		View footerView = inflater.inflate(R.layout.pull_refresh_list_footer, this, false);
		footerContent = footerView.findViewById(R.id.pull_refresh_footer_content);
		footerContent.setVisibility(View.GONE);
		addFooterView(footerView, null, false);

		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * 刷新或加载完成：收起头部和底部，可以再次下拉/上拉
	 */
	public void onRefreshComplete() {
		state = DONE;
		loadingMore = false;
		updateHeader();
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshable && refreshListener != null) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press made while position 0, the header, is visible can start a pull.
				if (getFirstVisiblePosition() == 0) {
					isRecorded = true;
					startY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that began lower in the list can still start a pull once scrolling
				// brings position 0 into view; the start Y is taken at that moment.
				if (!isRecorded && getFirstVisiblePosition() == 0) {
					isRecorded = true;
					startY = y;
				}
				if (isRecorded && state != REFRESHING && !loadingMore) {
					// Finger travel is halved. With headerHeight 80, a 100 px drag gives pulled 50
					// and PULL_TO_REFRESH, and a drag of 160 px or more gives RELEASE_TO_REFRESH.
					int pulled = (y - startY) / RATIO;
					// A pull starts only from DONE and only with downward movement, so dragging up
					// at the top just scrolls the list.
					if (state == DONE && pulled > 0) {
						state = PULL_TO_REFRESH;
					}
					if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
						// Keeps the list at its first position while the header follows the
						// finger.
						setSelection(0);
						if (pulled <= 0) {
							state = DONE;
						} else if (pulled >= headerHeight) {
							state = RELEASE_TO_REFRESH;
						} else {
							state = PULL_TO_REFRESH;
						}
						updateHeader();
						if (state != DONE) {
							// Padding of pulled minus headerHeight reveals exactly pulled pixels
							// of header; pulled 50 with header 80 gives -30. There is no upper
							// cap, so the header can open wider than its height.
							headerView.setPadding(0, pulled - headerHeight, 0, 0);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a release past the full header height refreshes; a shorter pull just
				// collapses the header.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					updateHeader();
					refreshListener.onPullDownRefresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					updateHeader();
				}
				isRecorded = false;
				break;
			}
		}
		// Every event still reaches ListView, so the list scrolls and item clicks work alongside
		// the pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * Sets text, progress and padding from state. The two pulling states leave padding to the
	 * caller because it follows the finger; REFRESHING shows the whole header and DONE hides it.
	 */
	private void updateHeader() {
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
			headerView.setPadding(0, 0, 0, 0);
			break;
		default:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.pull_refresh_pull_down);
			headerView.setPadding(0, -headerHeight, 0, 0);
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一条（底部视图露出）时加载更多；列表没有数据时不加载
		if (scrollState == SCROLL_STATE_IDLE && refreshable && refreshListener != null
				&& state == DONE && !loadingMore
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			// loadingMore is set before the listener is called, so another idle stop cannot start
			// a second load before onRefreshComplete.
			loadingMore = true;
			footerContent.setVisibility(View.VISIBLE);
			refreshListener.onPullUpRefresh();
		}
	}

	/**
	 * Required by OnScrollListener; nothing is done on each scroll step.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
