/*
 * Base adapter that inflates a given row layout and finds the listed TextViews once per new row,
 * keeping them in the row's tag. It then hands each item and those views to the subclass's
 * showItem, so subclasses only decide which text goes where.
 */
package com.welvitor.nbt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器：每行一个布局，其中几个 TextView 显示一项数据的文字；列表为 null 时没有行。
 * 子类给出行布局、TextView 的 id 和每项怎样填进这些 TextView。
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {

	private final Context context;
	private final int layoutId;
	private final int[] textViewIds;
	private List<T> data;

	/**
	 * @param layoutId 行布局
	 * @param textViewIds 行里的 TextView，按 showItem 收到的顺序
	 */
	protected TextRowAdapter(Context context, List<T> data, int layoutId, int... textViewIds) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
		this.textViewIds = textViewIds;
	}

	/**
	 * 换成这个列表（不复制）并刷新；null 表示没有行
	 */
	public void setData(List<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row takes its TextView array from the tag, so ids are looked up once per
		// inflated row, and the array length always matches textViewIds.
		TextView[] views;
		if (convertView == null) {
			// Inflated without a parent, so the root layout params of the row layout are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			views = new TextView[textViewIds.length];
			for (int i = 0; i < views.length; i++) {
				views[i] = (TextView) convertView.findViewById(textViewIds[i]);
			}
			convertView.setTag(views);
		} else {
			views = (TextView[]) convertView.getTag();
		}
		showItem(data.get(position), views);
		return convertView;
	}

	/**
	 * 把一项数据填进一行的 TextView（顺序同构造时给的 id）
	 */
	protected abstract void showItem(T item, TextView[] views);
}
