/*
 * Builds rows for a list of BusQueryLiveInfo stations, each with a number, a name, an arrival
 * state, a collect icon and, for one selected row, a panel with the next two station texts. Two
 * positions drive the display: mLastPosition, the expanded row toggled by changeImageVisable, and
 * mIntroducePosition, the row showing a help label. The help label is placed by
 * changeIntroduceImageVisable only while the stored help flag is true. These setters, refresh and
 * setImageListener all call notifyDataSetChanged, so getView rebuilds every visible row from this
 * state. setText writes times straight into an existing row through its cached ViewHolder.
 */
package com.welvitor.nbt.apps.bus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.NbtApplication;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.BusNotifyConfig;
import com.welvitor.nbt.apps.bus.obj.BusOpenNotifyService;
import com.welvitor.nbt.apps.bus.obj.BusQueryLiveInfo;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;

import java.util.ArrayList;

public class BusQueryLiveAdapter_backup_3 extends BaseAdapter {

	private BusNotifyConfig config = BusNotifyConfig.getInstance();

	private ArrayList<BusQueryLiveInfo> mData;
	/**
	 * -1 means no row is expanded.
	 */
	private int mLastPosition = -1;
	private int mIntroducePosition = -1;//显示收藏指导位置
	private boolean isFirstTime = false;

	/**
	 * Stays null until setImageListener is called; while null, collect icons get no click handler.
	 */
	private View.OnClickListener listener;
	
	private PopWindowSharedPreferenceManager mFlagManager;

	private LayoutInflater mInflater;

	public BusQueryLiveAdapter_backup_3(Context context,
			ArrayList<BusQueryLiveInfo> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mFlagManager = PopWindowSharedPreferenceManager.getInstance(context);
	}

	public void refresh(ArrayList<BusQueryLiveInfo> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new layout is inflated on every call and convertView is not used, so no visibility or
		// colour carries over from another position.
		ViewHolder holder = new ViewHolder();

		View view = mInflater.inflate(R.layout.busquery_livebus_list_item,
				null);
		holder.ll = (LinearLayout) view.findViewById(R.id.busquery_live_contentll);
		holder.contentll = (LinearLayout) view
				.findViewById(R.id.busquery_live_ll1);
		
		holder.number = (TextView) view
				.findViewById(R.id.busquery_live_number);
		holder.name = (TextView) view.findViewById(R.id.busquery_live_content);
		
		
		holder.visibilityarea = (LinearLayout) view.findViewById(R.id.busquery_live_during);
		holder.nexttime = (TextView) view
				.findViewById(R.id.busquery_live_during_next);
		holder.nnexttime = (TextView) view
				.findViewById(R.id.busquery_live_during_nnext);
		holder.imageview = (ImageView) view
				.findViewById(R.id.busquery_collect_image);
		
		holder.notein = (TextView) view.findViewById(R.id.busquery_live_note_in);
		holder.note = (TextView) view.findViewById(R.id.busquery_live_note);
		
		holder.image = (ImageView) view
				.findViewById(R.id.busquery_live_image_in);
		holder.introduceImage = (TextView) view.findViewById(R.id.busquery_live_introduce);
		holder.fl1 = (FrameLayout) view.findViewById(R.id.busquery_live_fl1);
		holder.fl2 = (FrameLayout) view.findViewById(R.id.busquery_live_fl2);
		
		// The holder is stored as the tag so setText can later reach a row's time fields from the
		// view alone.
		view.setTag(holder);

		if (position % 2 == 0) {
			holder.ll.setBackgroundColor(Color.TRANSPARENT);
		} else {
			holder.ll.setBackgroundColor(Color.WHITE);
		}

		final BusQueryLiveInfo info = mData.get(position);
		holder.number.setText(position + 1 + "");
		holder.name.setText(info.getStation());
		if ("正开往".equals(info.getState())) {
			holder.image.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);
			holder.note.setText("正开往此站");
			// The count badge notein is filled only when the count is at least 2. For example, a
			// count of 3 shows "3", and a count of 1 leaves notein as inflated.
			if (info.getStationCount() >= 2)
			{
				holder.notein.setVisibility(View.VISIBLE);
				holder.notein.setText(info.getStationCount() + "");
			}
			
			holder.note.setTextColor(Color.parseColor("#6D92D0"));
			holder.image.setImageResource(R.drawable.busquery_in);
		} else if ("已到达".equals(info.getState())) {
			holder.image.setVisibility(View.VISIBLE);
			// In the arrived state notein is made visible whatever the count, so with a count
			// below 2 it keeps the layout's own text.
			holder.notein.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);
			holder.note.setText("已到达此站");
			holder.image.setImageResource(R.drawable.busquery_park);
			if (info.getStationCount() >= 2)
			{
				holder.notein.setVisibility(View.VISIBLE);
				holder.notein.setText(info.getStationCount() + "");
			}
			
			holder.note.setTextColor(Color.parseColor("#C09147"));
		} 
		// The expanded row gets a rgb(255,72,0) content background, white text on a white circle,
		// the panel with the next times, and fl2 in place of fl1. Every other row gets the
		// reverse, so at most one row looks selected.
		if (mLastPosition == position) {
			holder.visibilityarea.setVisibility(View.VISIBLE);
			holder.contentll.setBackgroundColor(Color.rgb(255, 72, 0));

			holder.name.setTextColor(Color.WHITE);
			holder.number.setTextColor(Color.WHITE);

			holder.number.setBackgroundResource(R.drawable.icon_white_circle);
			holder.fl1.setVisibility(View.GONE);
			holder.fl2.setVisibility(View.VISIBLE);
		} else {
			holder.visibilityarea.setVisibility(View.GONE);
			holder.contentll.setBackgroundColor(Color.TRANSPARENT);

			holder.name.setTextColor(Color.BLACK);
			holder.number.setTextColor(Color.BLACK);
			holder.number.setBackgroundResource(R.drawable.icon_black_circle);
			
			holder.fl1.setVisibility(View.VISIBLE);
			holder.fl2.setVisibility(View.GONE);
		}

		if (info.isCollect()) {
			holder.imageview
					.setImageResource(R.drawable.icon_fm939_022);
		} else {
			holder.imageview
					.setImageResource(R.drawable.icon_fm939_022);
		}

		// A null text is skipped, leaving the inflated layout's default text in that field.
		if (info.getNextStation() != null){
			holder.nexttime.setText(info.getNextStation()); 
		}
		if (info.getNnextStation() != null){
			holder.nnexttime.setText(info.getNnextStation()); 
		}
		
		if (listener != null) {
			holder.imageview.setOnClickListener(listener);
		}
		
		// Showing the label also writes false to the stored help flag, so any later
		// changeIntroduceImageVisable call clears mIntroducePosition instead of placing it again.
		if ((mIntroducePosition != -1)&&(position == mIntroducePosition)) {
			holder.introduceImage.setVisibility(View.VISIBLE);
			holder.introduceImage.setOnClickListener(new View.OnClickListener() {
				
				// Hides only this label and clears the position without a redraw; the next getView
				// pass then leaves it hidden.
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					mIntroducePosition = -1;
				}
			});
			mFlagManager.setBusStationCollectionHelpFlag(false);
		}else {
			holder.introduceImage.setVisibility(View.GONE);		
		}
		if (position - BusNotifyConfig.getInstance().getStationCount() >=1) {
			final BusQueryLiveInfo t = mData.get(position - BusNotifyConfig.getInstance().getStationCount());
		}

		return view;
	}
	
	/**
	 * Returns true only for the expanded row; while mLastPosition is -1 every position returns
	 * false.
	 */
	public boolean isImageVisiable(int position){
		if (position == mLastPosition) {
			return true;
		}
		return false;
	}
	
	/**
	 * Needs a view built by getView here, because it reads the ViewHolder from the tag. The texts
	 * last only until the next redraw rebuilds the row from its info.
	 */
	public void setText(View view ,int position, String time, String ntime){
		ViewHolder holder = (ViewHolder)view.getTag();
		holder.nexttime.setText(time);
		holder.nnexttime.setText(ntime);
	}
	
	public void setImageListener(View.OnClickListener listener){
		this.listener = null;
		this.listener = listener;
		notifyDataSetChanged();
	}
	
	/**
	 * Toggles the expansion. With mLastPosition 4, a call with 4 sets it to -1, and a call with 2
	 * moves the expansion to row 2.
	 */
	public void changeImageVisable(int position){
		if (position != mLastPosition) {
			mLastPosition = position;
		} else {
			mLastPosition = -1;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * When the stored flag is false, any current help label is cleared. Both branches redraw.
	 */
	public void changeIntroduceImageVisable(int position){
		if(mFlagManager.getBusStationCollectionHelpFlag()){
			mIntroducePosition = position;
			notifyDataSetChanged();
		}
		else{		
			mIntroducePosition = -1;
			notifyDataSetChanged();
		}			
	}
	
	
	// 点击切换上/下车提醒，长按设置下车提醒
	private class Listener implements View.OnClickListener, View.OnLongClickListener{
		private BusQueryLiveInfo info;
		private TextView tvNumber;
		private int position;
		
		public Listener(BusQueryLiveInfo info, int position, TextView number) {
			this.info = info;
			this.position = position;
			this.tvNumber = number;
		}

		/**
		 * If BusOpenNotifyService allows a get-off alert at this position, sets it with the line
		 * name, replaces the number with the alert icon, records the position in config and
		 * redraws. Returning true consumes the long press.
		 */
		public boolean onLongClick(View v) {
			if (BusOpenNotifyService.isOpenDownOk(position)) {	
				BusOpenNotifyService.openDownNotify(info, lineName);
				tvNumber.setBackgroundResource(R.drawable.icon_down_notify);
				tvNumber.setText("");
				Toast.makeText(NbtApplication.getAppContext(), "设置下车提醒成功", Toast.LENGTH_SHORT).show();
				config.setDownNotifyPosition(position);
				notifyDataSetChanged();
			} else {
				Toast.makeText(NbtApplication.getAppContext(), "未能设置下车提醒", Toast.LENGTH_SHORT).show();
			}
			return true;
		}

		/**
		 * A station that already holds the boarding or the get-off alert has that alert cancelled
		 * and its stored position reset to -1; otherwise a boarding alert is tried here. The
		 * checks run in this order, so a station holding both alerts loses the boarding one first.
		 */
		public void onClick(View v) {
			if (BusOpenNotifyService.isUpStationSame(info)) {
				BusOpenNotifyService.cancelUpNotify();
				Toast.makeText(NbtApplication.getAppContext(), "取消上车提醒", Toast.LENGTH_SHORT).show();
				config.setUpNotifyPosition(-1);

				notifyDataSetChanged();
			} else if (BusOpenNotifyService.isDownStationSame(info)) {
				BusOpenNotifyService.cancelDownNotify();
				Toast.makeText(NbtApplication.getAppContext(), "取消下车提醒", Toast.LENGTH_SHORT).show();
				config.setDownNotifyPosition(-1);

				notifyDataSetChanged();
			} else if (BusOpenNotifyService.isOpenUpOk(position)) {
				BusOpenNotifyService.openUpNotify(info, lineName);
				Toast.makeText(NbtApplication.getAppContext(), "设置上车提醒成功", Toast.LENGTH_SHORT).show();
				config.setUpNotifyPosition(position);
				notifyDataSetChanged();
			} else {
				Toast.makeText(NbtApplication.getAppContext(), "未能设置上车提醒", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	
	/**
	 * lineName is passed along when an alert is opened and stays null until this is called.
	 */
	public void setLineName(String name){
		this.lineName = name;
	}
	private String lineName;

	public final class ViewHolder {
		public LinearLayout ll;

		public LinearLayout contentll;
		public LinearLayout visibilityarea;

		public TextView number;
		public TextView name;
		public TextView notein;
		public TextView note;

		private TextView nexttime;
		private TextView nnexttime;

		public ImageView image;
		private ImageView imageview;

		private TextView introduceImage;
		
		private FrameLayout fl1;
		private FrameLayout fl2;
	}
}
