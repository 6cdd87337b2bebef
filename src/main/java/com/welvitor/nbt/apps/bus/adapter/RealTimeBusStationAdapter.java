/*
 * Fills a list with the stations of one bus line. Each row shows the station's 1-based number,
 * name, arrival state icon, optional ad, subway lines, collect icon and next-arrival texts. Two
 * positions are kept as state: mLastPosition is the single expanded row and mIntroducePosition is
 * the row that shows the help hint. Tapping a station number sets or cancels a get-off reminder
 * through the shared RealTimeBusLocationManager. Every state change calls notifyDataSetChanged, so
 * getView redraws each row from mData and these fields.
 */
package com.welvitor.nbt.apps.bus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.NbtApplication;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.BusNotifyConfig;
import com.welvitor.nbt.apps.bus.RealTimeBusLocationManager;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusStationsInfo;
import com.welvitor.nbt.apps.bus.obj.RealTimeBusSubwayInfo;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class RealTimeBusStationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<RealTimeBusStationsInfo> mData;
	/**
	 * Index of the expanded row, or -1 when none is expanded; changeImageVisable toggles it.
	 */
	private int mLastPosition = -1;
	/**
	 * Row showing the help hint, or -1; it is reset when the hint is tapped.
	 */
	private int mIntroducePosition = -1;
	/**
	 * When non-null, attached to every row's collect icon in getView.
	 */
	private View.OnClickListener listener;
	private boolean isFirstTime = false;
	private RealTimeBusLocationManager location;
	private String lineName;

	private BusNotifyConfig config;
	private Context context;
	private PopWindowSharedPreferenceManager mFlagManager;

	public RealTimeBusStationAdapter(Context context,
			ArrayList<RealTimeBusStationsInfo> realTimeBusStationsInfos) {
		config = BusNotifyConfig.getInstance();
		location = RealTimeBusLocationManager.getInstance();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, and getCount requires it to be non-null.
		mData = realTimeBusStationsInfos;
		mFlagManager = PopWindowSharedPreferenceManager.getInstance(context);
	}

	/**
	 * Swaps in the new list reference and redraws, so expanded and hint positions now index into
	 * the new list.
	 */
	public void refresh(ArrayList<RealTimeBusStationsInfo> infos) {
		mData = infos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Stored as the row's tag so setText can reach nexttime and nnexttime after the row is built.
	 */
	public final class ViewHolder {
		public LinearLayout ll;
		public LinearLayout contentll;
		public FrameLayout numberfl;
		public TextView number;
		public TextView name;
		public LinearLayout visibilityarea;
		private TextView nexttime;
		private TextView nnexttime;
		private ImageView imageview;
		public TextView notein;
		public TextView note;
		public ImageView image;
		private TextView introduceImage;

		private FrameLayout fl1;
		private FrameLayout fl2;
		private TextView subwayinfo;
		private LinearLayout subway;

		// 广告
		private LinearLayout adArea;
		private TextView adInfos;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call inflates a fresh row and holder. Views that no
		// branch below touches keep their layout defaults.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.busquery_livebus_list_item,
				null);

		holder.ll = (LinearLayout) convertView
				.findViewById(R.id.busquery_live_contentll);
		holder.contentll = (LinearLayout) convertView
				.findViewById(R.id.busquery_live_ll1);
		holder.numberfl = (FrameLayout) convertView
				.findViewById(R.id.busquery_live_numberfl);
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

		// 广告
		holder.adArea = (LinearLayout) convertView
				.findViewById(R.id.busquery_live_ad);
		holder.adInfos = (TextView) convertView
				.findViewById(R.id.busquery_live_ad_text);

		convertView.setTag(holder);
		final RealTimeBusStationsInfo info = mData.get(position);
		// Numbers are 1-based, so position 0 shows "1".
		holder.number.setText(position + 1 + "");
		holder.name.setText(info.getSTATION_NAME());

		// Set before the state branches because showAdArea checks adInfos' text to decide whether
		// an ad exists; without an ADV the text stays empty.
		String adTextInfo = "";
		if (info.getADV() != null) {
			adTextInfo = info.getADV().getADVER_TEXT();
		}
		holder.adInfos.setText(adTextInfo);

		// For the in-transit state the ad is hidden. notein only shows a count of 2 or more: a
		// count of 3 shows "3", while a count of 1 leaves notein at its layout default.
		if ("正开往".equals(info.getState())) {
			holder.image.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);
			holder.note.setText("正开往");
			if (info.getStationCount() >= 2) {
				holder.notein.setVisibility(View.VISIBLE);
				holder.notein.setText(info.getStationCount() + "");
			}
			holder.image.setImageResource(R.drawable.busquery_in);

			holder.adArea.setVisibility(View.GONE);

		} else if ("已到达".equals(info.getState())) {
			holder.image.setVisibility(View.VISIBLE);
			holder.notein.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);
			holder.note.setText("已到达");
			holder.image.setImageResource(R.drawable.busquery_park);
			if (info.getStationCount() >= 2) {
				holder.notein.setVisibility(View.VISIBLE);
				holder.notein.setText(info.getStationCount() + "");
			}

			showAdArea(holder, info);

		} else {
			holder.image.setVisibility(View.VISIBLE);
			holder.notein.setVisibility(View.VISIBLE);
			holder.note.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.busquery_default);

			holder.adArea.setVisibility(View.GONE);
		}

		// This runs after the state branch, so an expanded row shows a non-empty ad whatever its
		// state. The expanded row gets a white arrow background, a blue name, and fl2 in place of
		// fl1.
		if (mLastPosition == position) {
			holder.visibilityarea.setVisibility(View.VISIBLE);
			holder.contentll
					.setBackgroundResource(R.drawable.bus_arrow_white);
			holder.name.setTextColor(Color.rgb(78, 142, 212));
			holder.fl1.setVisibility(View.GONE);
			holder.fl2.setVisibility(View.VISIBLE);

			showAdArea(holder, info);

		} else {
			holder.visibilityarea.setVisibility(View.GONE);
			holder.contentll.setBackgroundResource(R.drawable.bus_arrow_blue);
			holder.name.setTextColor(Color.WHITE);
			holder.fl1.setVisibility(View.VISIBLE);
			holder.fl2.setVisibility(View.GONE);

			// A collapsed row shows the ad only in the arrived state.
			if (!"已到达".equals(info.getState())) {
				holder.adArea.setVisibility(View.GONE);
			} else {
				showAdArea(holder, info);
			}
		}

		if (info.isCollect()) {
			holder.imageview
					.setImageResource(R.drawable.busquery_live_during_collect);
		} else {
			holder.imageview
					.setImageResource(R.drawable.busquery_live_during_collect_null);
		}

		// Null next-arrival texts leave the layout's default text in place.
		if (info.getNextStation() != null) {
			holder.nexttime.setText(info.getNextStation());
		}
		if (info.getNnextStation() != null) {
			holder.nnexttime.setText(info.getNnextStation());
		}
		if (listener != null) {
			holder.imageview.setOnClickListener(listener);
		}

		// Showing the hint clears the stored help flag, so a later changeIntroduceImageVisable
		// call sets -1 and the hint appears only once.
		if (mIntroducePosition != -1 && position == mIntroducePosition) {
			holder.introduceImage.setVisibility(View.VISIBLE);
			holder.introduceImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides just this view without redrawing; clearing mIntroducePosition keeps
					// the hint from returning on the next getView.
					v.setVisibility(View.GONE);
					mIntroducePosition = -1;
				}
			});
			mFlagManager.setBusStationCollectionHelpFlag(false);
		} else {
			holder.introduceImage.setVisibility(View.GONE);
		}

		// Station lying the configured number of stops before this one;
		// a get-off reminder can only be set when it exists.
		final RealTimeBusStationsInfo perinfo;

		// With a configured count of 2, position 5 pairs with mData[3], while position 1 gives -1
		// and so null.
		if ((position - BusNotifyConfig.getInstance().getStationCount()) >= 0) {
			perinfo = mData.get(position
					- BusNotifyConfig.getInstance().getStationCount());
		} else {
			perinfo = null;
		}

		if (info.getSUBWAY_LINES() != null) {
			holder.subway.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			// Subway names are joined with commas and no trailing separator; lines A and B give
			// "A,B".
			for (int i = 0; i < info.getSUBWAY_LINES().size(); i++) {
				if (i == 0) {
					sb.append(((RealTimeBusSubwayInfo) info.getSUBWAY_LINES().get(i)).getSUBWAY_NAME());
				} else {
					sb.append("," + ((RealTimeBusSubwayInfo) info.getSUBWAY_LINES().get(i)).getSUBWAY_NAME());
				}
			}
			holder.subwayinfo.setText(sb.toString());
		} else {
			holder.subway.setVisibility(View.GONE);
		}

		// When a reminder exists at this station's coordinates, the number is replaced by the
		// reminder icon.
		if (location.notifyIsPresent(info.getGEO_LAT(), info.getGEO_LON())) {
			holder.number.setBackgroundResource(R.drawable.icon_down_notify);
			holder.number.setText("");
		}

		// A new listener per row captures this row's station and its preceding station.
		Listener mylistener = new Listener(info, perinfo, holder.number);
		holder.numberfl.setOnClickListener(mylistener);

		return convertView;
	}

	/**
	 * Does nothing when the ad text is empty. Because that text comes from getADV(), a non-empty
	 * text implies ADV is non-null here. The click action is attached only when a popup URL
	 * exists.
	 */
	private void showAdArea(ViewHolder holder,
			final RealTimeBusStationsInfo info) {
		if (!holder.adInfos.getText().equals("")) {

			holder.adArea.setVisibility(View.VISIBLE);

			if (info.getADV().getPOPU_URL() != null) {
				holder.adArea.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the URL in WebViewContentActivity under the "url" extra, then
						// reports the advert id. The report's reply is ignored: both callbacks are
						// empty and parseResponse returns null.
						final String adID = info.getADV().getADVERT_ID();
						Bundle b = new Bundle();
						b.putString("url", info.getADV().getPOPU_URL());
						context.startActivity(new Intent(context,
								WebViewContentActivity.class).putExtras(b));

						AsyncHttpUtil.sendAdvIDToCount(context, adID,
								new BaseJsonHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											String rawJsonResponse,
											Object response) {
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											Throwable throwable,
											String rawJsonData,
											Object errorResponse) {
									}

									@Override
									protected Object parseResponse(
											String rawJsonData, boolean isFailure)
											throws Throwable {
										return null;
									}
								});
					}
				});
			}
		}
	}

	/**
	 * Toggles the get-off reminder for one station. perinfo only decides whether a reminder may be
	 * set, while the reminder itself uses info's coordinates.
	 */
	private class Listener implements View.OnClickListener {
		private RealTimeBusStationsInfo info;
		private RealTimeBusStationsInfo perinfo;

		public Listener(RealTimeBusStationsInfo info,
				RealTimeBusStationsInfo perinfo, TextView tvNumber) {
			this.info = info;
			this.perinfo = perinfo;
		}

		@Override
		public void onClick(View arg0) {
			if (perinfo != null) {
				if (location.notifyIsPresent(info.getGEO_LAT(),
						info.getGEO_LON())) {
					// A reminder already exists at this station, so it is removed and the list
					// redraws to restore the number.
					Toast.makeText(NbtApplication.getAppContext(), "取消下车提醒",
							Toast.LENGTH_SHORT).show();
					location.removeNotify();
					notifyDataSetChanged();
				} else {
					Toast.makeText(NbtApplication.getAppContext(), "设置下车提醒成功",
							Toast.LENGTH_SHORT).show();
					// The coordinates are stored before startNotify is called, and the redraw then
					// shows the reminder icon on this row.
					location.setNotify(info.getGEO_LAT(), info.getGEO_LON());
					location.startNotify();
					notifyDataSetChanged();
				}
			} else {
				// When there are too few preceding stations, a failure toast is shown and any
				// existing reminder is removed without a redraw.
				Toast.makeText(NbtApplication.getAppContext(), "未能设置下车提醒",
						Toast.LENGTH_SHORT).show();
				location.removeNotify();
			}
		}
	}

	/**
	 * True only for the currently expanded row.
	 */
	public boolean isImageVisiable(int position) {
		return position == mLastPosition;
	}

	public void setText(View view, int position, String before, String next) {
		// The view must be a row built by getView, since its tag is read as a ViewHolder.
		ViewHolder holder = (ViewHolder) view.getTag();

		holder.nexttime.setText(before);
		holder.nnexttime.setText(next);
	}

	public void setImageListener(View.OnClickListener listener) {
		this.listener = null;
		this.listener = listener;
		// Redraws so every row picks up the new collect-icon listener.
		notifyDataSetChanged();
	}

	public void changeImageVisable(int position) {
		// Tapping the expanded row collapses it: with 4 expanded, passing 4 gives -1, while
		// passing 6 expands 6 instead.
		if (position != mLastPosition) {
			mLastPosition = position;
		} else {
			mLastPosition = -1;
		}
		notifyDataSetChanged();
	}

	public void changeIntroduceImageVisable(int position) {
		// The hint position is set only while the help flag is still stored as true.
		if (mFlagManager.getBusStationCollectionHelpFlag()) {
			mIntroducePosition = position;
			notifyDataSetChanged();
		} else {
			mIntroducePosition = -1;
			notifyDataSetChanged();
		}
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
}
