/*
 * LinearLayout that mirrors a BaseAdapter. bindViews removes all children and asks the adapter for
 * a fresh view per position, passing null as convertView so nothing is reused. A DataSetObserver
 * registered in setAdapter reruns bindViews on every change or invalidation. Click handlers are
 * attached in bindViews and also to existing children in setOnItemClickListener, so the adapter
 * and the listener can be set in either order.
 */
package com.welvitor.nbt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用 LinearLayout 排列适配器的全部条目（不回收、不滚动），可以放在 ScrollView 里；
 * 适配器 notifyDataSetChanged 时重新生成条目。
 */
public class LinearListView extends LinearLayout {

	private BaseAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public LinearListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			// The observer is unregistered from the previous adapter so that adapter's changes
			// stop rebuilding this view.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Also runs for a null adapter, which just clears the children.
		bindViews();
	}

	/**
	 * 点击条目时回调；因为这不是 AdapterView，回调里的 parent 为 null
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			setItemClick(getChildAt(i), i);
		}
	}

	private void bindViews() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			addView(child);
			setItemClick(child, i);
		}
	}

	private void setItemClick(View child, final int position) {
		if (onItemClickListener == null) {
			return;
		}
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is fixed for each child when it is bound, while the id is read from the
				// adapter at click time.
				onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
			}
		});
	}
}
