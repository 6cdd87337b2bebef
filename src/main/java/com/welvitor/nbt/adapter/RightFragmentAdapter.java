/*
 * Feeds a list of share-text choices. Each row reuses the drop-list layout, shows one string and
 * hides the layout's image.
 */
package com.welvitor.nbt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.ArrayList;

/**
 * 分享内容选择列表：每行一段文字。
 */
public class RightFragmentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> data;

	public RightFragmentAdapter(Context context, ArrayList<String> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drop_list_item, parent, false);
			// The image is hidden only when a row is first inflated; reused rows come from this
			// adapter, so they are already hidden.
			convertView.findViewById(R.id.drop_list_item_image).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.drop_list_item_text)).setText(data.get(position));
		return convertView;
	}
}
