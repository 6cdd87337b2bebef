/*
 * Feeds the station list of one live bus line. Each row shows its 1-based number, the station
 * name, a bus-state icon and label, a collect icon and any subway transfer text. At most one row
 * is expanded, tracked by mLastPosition, and it shows the next and next-next arrival texts in
 * place of its normal look. One row can carry an introduction hint while the shared preference
 * flag allows it; showing the hint writes the flag to false. The inner Listener turns a tap or
 * long press on a row into setting or cancelling boarding and alighting reminders through
 * BusOpenNotifyService, and records the chosen position in BusNotifyConfig.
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

public class BusQueryLiveAdapter extends BaseAdapter {
	/**
	 * Index of the expanded row, or -1 when none is; changeImageVisable toggles it.
	 */
	private int mLastPosition = -1;
	/**
	 * Row that shows the introduction hint, or -1; tapping the hint resets it.
	 */
	private int mIntroducePosition = -1;

	private boolean isFirstTime = false;
	/**
	 * Line name passed along when a reminder is opened; null until setLineName is called.
	 */
	private String lineName;

	/**
	 * One listener shared by every row's collect icon; it is not told the row position.
	 */
	private View.OnClickListener listener;

	private BusNotifyConfig config = BusNotifyConfig.getInstance();

	private LayoutInflater mInflater;

	private ArrayList<BusQueryLiveInfo> mData;

	/**
	 * Stores the flag that decides whether the collection hint may still be shown.
	 */
	private PopWindowSharedPreferenceManager mFlagManager;

	/**
	 * 每条内容区域的组件定义
	 *
	 */
	public final class ViewHolder {
		public LinearLayout ll;
		public LinearLayout contentll;

		public TextView number;

		public TextView name;

		public LinearLayout visibilityarea;

		private TextView nexttime;

		private TextView nnexttime;

		private ImageView imageview;

		public TextView note;

		public TextView notein;

		public ImageView image;

		private TextView introduceImage;

		private FrameLayout fl1;

		private FrameLayout fl2;

		private TextView subwayinfo;

		private LinearLayout subway;
	}



	public BusQueryLiveAdapter(Context context,
			ArrayList<BusQueryLiveInfo> mData) {

		mInflater = LayoutInflater.from(context);
		this.mData = mData;
		mFlagManager = PopWindowSharedPreferenceManager.getInstance(context);
	}

	/**
	 * Swaps in the new list reference and redraws; getCount then uses the new size.
	 */
	public void refresh(ArrayList<BusQueryLiveInfo> mData) {
		this.mData = mData;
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

	/**
	 * Bound to a single row: it keeps that row's info, its position and its number view, so both
	 * callbacks act on that station alone.
	 */
	private class Listener implements View.OnClickListener, View.OnLongClickListener {

		private BusQueryLiveInfo info;

		private int position;

		private TextView tvNumber;

		public Listener(BusQueryLiveInfo info, int position, TextView tvNumber) {
			this.info = info;
			this.position = position;
			this.tvNumber = tvNumber;
		}


		public boolean onLongClick(View v) {
			// On success the row's number is replaced by the alighting icon, and the position is
			// saved in config. notifyDataSetChanged then redraws the list.
			if (BusOpenNotifyService.isOpenDownOk(position)) {

				BusOpenNotifyService.openDownNotify(info, lineName);

				tvNumber.setBackgroundResource(R.drawable.icon_down_notify);
				tvNumber.setText("");
				Toast.makeText(NbtApplication.getAppContext(),
						"设置下车提醒成功", Toast.LENGTH_SHORT).show();

				config.setDownNotifyPosition(position);
				BusQueryLiveAdapter.this.notifyDataSetChanged();

			} else {
				Toast.makeText(NbtApplication.getAppContext(),
						"未能设置下车提醒", Toast.LENGTH_SHORT).show();
			}

			// Returning true consumes the long press, so no click fires after it.
			return true;
		}


		public void onClick(View v) {
			// Order matters: a tap on the current boarding station cancels that reminder, and a
			// tap on the current alighting station cancels that one. Any other station tries to
			// set a boarding reminder. Config uses -1 for none.
			if (BusOpenNotifyService.isUpStationSame(info)) {

				BusOpenNotifyService.cancelUpNotify();
				Toast.makeText(NbtApplication.getAppContext(),
						"取消上车提醒", Toast.LENGTH_SHORT).show();

				config.setUpNotifyPosition(-1);
				BusQueryLiveAdapter.this.notifyDataSetChanged();


			} else if (BusOpenNotifyService.isDownStationSame(info)) {

				BusOpenNotifyService.cancelDownNotify();
				Toast.makeText(NbtApplication.getAppContext(),
						"取消下车提醒", Toast.LENGTH_SHORT).show();

				config.setDownNotifyPosition(-1);
				BusQueryLiveAdapter.this.notifyDataSetChanged();


			} else {

				if (BusOpenNotifyService.isOpenUpOk(position)) {

					BusOpenNotifyService.openUpNotify(info, lineName);

					Toast.makeText(NbtApplication.getAppContext(),
							"设置上车提醒成功", Toast.LENGTH_SHORT).show();

					config.setUpNotifyPosition(position);
					BusQueryLiveAdapter.this.notifyDataSetChanged();

				} else {

					Toast.makeText(NbtApplication.getAppContext(),
							"未能设置上车提醒", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; nothing from convertView is reused.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.busquery_livebus_list_item,
				null);
		holder.ll = (LinearLayout) convertView
				.findViewById(R.id.busquery_live_contentll);
		holder.contentll = (LinearLayout) convertView
				.findViewById(R.id.busquery_live_ll1);
		holder.number = (TextView) convertView
				.findViewById(R.id.busquery_live_number);
		holder.name = (TextView) convertView
				.findViewById(R.id.busquery_live_content);
		holder.visibilityarea = (LinearLayout) convertView
				.findViewById(R.id.busquery_live_during);
		holder.nexttime = (TextView) convertView
				.findViewById(R.id.busquery_live_during_next);
		holder.nnexttime = (TextView) convertView
				.findViewById(R.id.busquery_live_during_nnext);
		holder.imageview = (ImageView) convertView
				.findViewById(R.id.busquery_collect_image);
		holder.notein = (TextView) convertView
				.findViewById(R.id.busquery_live_note_in);
		holder.note = (TextView) convertView
				.findViewById(R.id.busquery_live_note);
		holder.image = (ImageView) convertView
				.findViewById(R.id.busquery_live_image_in);
		holder.introduceImage = (TextView) convertView
				.findViewById(R.id.busquery_live_introduce);
		holder.fl1 = (FrameLayout) convertView
				.findViewById(R.id.busquery_live_fl1);
		holder.fl2 = (FrameLayout) convertView
				.findViewById(R.id.busquery_live_fl2);
		holder.subwayinfo = (TextView) convertView
				.findViewById(R.id.busquery_live_subway_text);
		holder.subway = (LinearLayout) convertView
				.findViewById(R.id.busquery_live_subway);
		// The tag lets setText find these views later from the returned row.
		convertView.setTag(holder);

		BusQueryLiveInfo info = mData.get(position);
		// Position 0 shows as 1.
		holder.number.setText("" + (position + 1));
		holder.name.setText(info.getStation());

		// The state string picks the icon. With "正开往", the count appears only at 2 or more, so a
		// count of 1 shows the label with no number. Unknown states get the default icon.
		if ("正开往".equals(info.getState())) {
			holder.image.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);
			holder.note.setText("正开往");

			if (info.getStationCount() >= 2) {
				holder.notein.setVisibility(View.VISIBLE);
				holder.notein.setText("" + info.getStationCount());
			}

			holder.image.setImageResource(R.drawable.busquery_in);

		} else if ("已到达".equals(info.getState())) {
			holder.image.setVisibility(View.VISIBLE);
			holder.notein.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);
			holder.note.setText("已到达");
			holder.image.setImageResource(R.drawable.busquery_park);

			if (info.getStationCount() >= 2) {
				holder.notein.setVisibility(View.VISIBLE);
				holder.notein.setText("" + info.getStationCount());
			}

		} else {
			holder.image.setVisibility(View.VISIBLE);
			holder.notein.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);

			holder.image.setImageResource(R.drawable.busquery_default);
		}

		// The expanded row gets the white arrow, a blue name and the arrival area, with the two
		// frames swapped and the subway line hidden. Every other row gets the reverse.
		if (mLastPosition == position) {
			holder.visibilityarea.setVisibility(View.VISIBLE);
			holder.contentll.setBackgroundResource(R.drawable.bus_arrow_white);
			holder.name.setTextColor(Color.rgb(0x4e, 0x8e, 0xd4));
			holder.fl1.setVisibility(View.GONE);
			holder.fl2.setVisibility(View.VISIBLE);
			holder.subway.setVisibility(View.GONE);

		} else {
			holder.visibilityarea.setVisibility(View.GONE);
			holder.contentll.setBackgroundResource(R.drawable.bus_arrow_blue);
			holder.name.setTextColor(Color.WHITE);
			holder.fl1.setVisibility(View.VISIBLE);
			holder.fl2.setVisibility(View.GONE);
			holder.subway.setVisibility(View.VISIBLE);

		}
		if (info.isCollect()) {
			holder.imageview.setImageResource(R.drawable.icon_fm939_022);
		} else {
			holder.imageview.setImageResource(R.drawable.icon_fm939_023);
		}

		// Null texts are skipped, so the layout's own text stays.
		if (info.getNextStation() != null) {
			holder.nexttime.setText(info.getNextStation());
		}

		if (info.getNnextStation() != null) {
			holder.nnexttime.setText(info.getNnextStation());
		}

		if (listener != null)
			holder.imageview.setOnClickListener(listener);



		// Writing false to the flag when the hint is shown means a later
		// changeIntroduceImageVisable that reads false clears the hint. Tapping the hint hides it
		// at once but does not redraw.
		if (mIntroducePosition != -1 && position == mIntroducePosition) {
			holder.introduceImage.setVisibility(View.VISIBLE);
			holder.introduceImage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					v.setVisibility(View.GONE);
					mIntroducePosition = -1;
				}
			});
			mFlagManager.setBusStationCollectionHelpFlag(false);
		} else {
			holder.introduceImage.setVisibility(View.GONE);
		}

		// Example: at position 5 with a station count of 2 in config, index is 3 and mData.get(3)
		// is read. Positions with index below 1 leave nextInfo null.
		int index = position - BusNotifyConfig.getInstance().getStationCount();
		BusQueryLiveInfo nextInfo = null;
		if (index >= 1) {
			nextInfo = mData.get(position
					- BusNotifyConfig.getInstance().getStationCount());
		}

		//换乘地铁信息
		if(info.getSubwayInfo()!=null){
			holder.subwayinfo.setVisibility(View.VISIBLE);
			holder.subwayinfo.setText(info.getSubwayInfo());
		}
		else{
			// INVISIBLE, not GONE, keeps the text's space, so rows with and without transfers line
			// up.
			holder.subwayinfo.setVisibility(View.INVISIBLE);
			holder.subwayinfo.setText("");
		}

		return convertView;
	}

	/**
	 * True only for the expanded row.
	 */
	public boolean isImageVisiable(int position) {
		return (position == mLastPosition);
	}

	/**
	 * The view must be one returned by getView, or the tag is not a ViewHolder. Only these two
	 * texts change, without a redraw.
	 */
	public void setText(View v, int position, String next, String nnext) {

		ViewHolder holder = (ViewHolder) v.getTag();
		holder.nexttime.setText(next);
		holder.nnexttime.setText(nnext);

	}

	public void setImageListener(android.view.View.OnClickListener listener) {

		this.listener = null;
		this.listener = listener;

		// The redraw attaches the new listener to every visible row.
		this.notifyDataSetChanged();

	}

	/**
	 * Tapping the expanded row again collapses it; tapping another row moves the expansion there,
	 * so at most one row is open.
	 */
	public void changeImageVisable(int position) {
		if (position != mLastPosition) {

			mLastPosition = position;
		} else {
			mLastPosition = -1;
		}

		this.notifyDataSetChanged();
	}

	public void changeIntroduceImageVisable(int position) {

		// If the flag is true, the hint goes to this position. Otherwise any hint is cleared; both
		// cases redraw.
		if (mFlagManager.getBusStationCollectionHelpFlag()) {

			mIntroducePosition = position;
			this.notifyDataSetChanged();
		} else {
			mIntroducePosition = -1;
			this.notifyDataSetChanged();
		}

	}

	public void setLineName(String line) {
		lineName = line;
	}
}
