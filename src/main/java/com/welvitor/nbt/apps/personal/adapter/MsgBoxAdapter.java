/*
 * Adapter for the message box list of pushed messages. Rows are recycled through a ViewHolder kept
 * in the row's tag. Each row shows title and content, and the read flag sets both the title weight
 * and the state label. The list reference is held as given, so changes made through getItems or
 * setItems only show after notifyDataSetChanged.
 */
package com.welvitor.nbt.apps.personal.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.push.PushDataExtend;

import java.util.List;

/**
 * 消息盒子列表：每条推送消息显示标题和内容，未读的标题加粗并标“未读”
 */
public class MsgBoxAdapter extends BaseAdapter {

	private Activity activity;
	private List<PushDataExtend> items;

	public MsgBoxAdapter(Activity activity, List<PushDataExtend> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Returns the held list itself, so callers that change a message's read flag affect what the
	 * next getView draws.
	 */
	public List<PushDataExtend> getItems() {
		return items;
	}

	public void setItems(List<PushDataExtend> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
		return items.size();
	}

	@Override
	public PushDataExtend getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the three text views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView title;
		TextView content;
		TextView state;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.msg_box_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.msg_box_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.msg_box_item_content);
			holder.state = (TextView) convertView.findViewById(R.id.msg_box_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PushDataExtend push = getItem(position);
		holder.title.setText(push.getTitle());
		holder.content.setText(push.getContent());
		// Both branches set the typeface and the label. A recycled row keeps the previous row's
		// styling, so setting only the bold case would leave read messages bold.
		if (push.isReaded()) {
			holder.title.setTypeface(Typeface.DEFAULT);
			holder.state.setText(R.string.msg_box_readed);
		} else {
			holder.title.setTypeface(Typeface.DEFAULT_BOLD);
			holder.state.setText(R.string.msg_box_unread);
		}
		return convertView;
	}
}
