/*
 * Turns the car maps from MyCarListActivity into rows showing nickname and plate number. On each
 * bind it asks the activity whether edit mode is on. If so, the row's delete control is shown, and
 * a click on it opens Window.confirm, whose first callback calls the activity's remove with that
 * row's position. Row views are reused through a ViewBuffer stored in the view tag.
 */
package com.welvitor.nbt.apps.mycar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.Window;

import java.util.List;
import java.util.Map;

public class MyCarListAdapter extends BaseAdapter {
	/**
	 * Typed as the activity rather than a plain Context because getView calls isEditable and
	 * remove on it.
	 */
	private MyCarListActivity context;
	private List<Map<String, String>> items;
	private MyCarListAdapter adapter;
	
	public MyCarListAdapter(MyCarListActivity context, List<Map<String, String>> data) {
		this.context = context;
		this.items = data;
		this.adapter = this;
	}
	@Override
	public int getCount() {
		return this.items != null?this.items.size():0;
	}

	@Override
	public Map<String, String> getItem(int index) {
		return this.items != null?this.items.get(index):null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView != null){
			view = convertView;
		}else{
			view = createListItemView();
			TextView nickTextView = (TextView)view.findViewById(R.id.my_car_manager_item_nickname);
			TextView plateNumberTextView = (TextView)view.findViewById(R.id.my_car_manager_item_plateNumber);
			View deleteView = view.findViewById(R.id.my_car_manager_delete_wrap);
			
			ViewBuffer buf = new ViewBuffer();
			buf.nickTextView = nickTextView;
			buf.plateNumberTextView = plateNumberTextView;
			buf.deleteView = deleteView;
			
			view.setTag(buf);
		}
		
		// ListView only asks for positions below getCount, so items is non-null here.
		Map<String, String> item = this.items.get(position);
		ViewBuffer buf = (ViewBuffer)view.getTag();
		buf.nickTextView.setText(item.get("nickName"));
		buf.plateNumberTextView.setText(item.get("plateNumber"));

		final View delete = buf.deleteView;
		if(this.context.isEditable()){
			delete.setVisibility(View.VISIBLE);
			// The position is stored on the control at each bind and read at click time. A
			// recycled row therefore deletes the entry it currently shows, not the one it was
			// first built for.
			delete.setTag(position);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int p = (Integer)v.getTag();
					Window.confirm(context,
							context.getString(R.string.title2),
							context.getString(R.string.delete_record),
							new Callback(){
								@Override
								public void handle(Object obj) {
									context.remove(p);
								}
								@Override
								public void error(Object obj) {
								}
							},
							new Callback(){
								// The second callback is empty, so only the first choice deletes
								// anything.
								@Override
								public void handle(Object obj) {
								}
								@Override
								public void error(Object obj) {
								}
							},
							context.getString(R.string.sure),
							context.getString(R.string.cancel)
					);
				}
			});
		}else{
			// Hidden outside edit mode so that a row recycled from edit mode does not keep its
			// delete control.
			delete.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * 绘制listItem模板
	 * */
	private View createListItemView(){
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(R.layout.activity_my_car_manager_item, null);
		return view;
	}

	public List<Map<String, String>> getItems() {
		return items;
	}

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	class ViewBuffer{
		public TextView nickTextView = null;
		public TextView plateNumberTextView = null;
		public View deleteView = null;
	}

}
