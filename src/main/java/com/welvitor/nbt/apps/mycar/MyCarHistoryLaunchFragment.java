/*
 * Generates and shows a three-month log of made-up car events, grouped by month, for the car saved
 * in preferences. onAttach reads the car fields, loadData fills dataBuffer once with one JSON
 * entry per generated day keyed by "yyyy-MM", and getDate picks a month relative to today.
 * onActivityCreated builds the inner Adapter for activeIndex, and changeMonth later swaps that
 * adapter's items. fragmentId chooses between ignition entries for every day and speeding entries
 * on about half the days, so it has to be set before the data first loads.
 */
package com.welvitor.nbt.apps.mycar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarHistoryLaunchFragment extends Fragment {

	private String TAG = "MyCarHistoryLaunchFragment";
	private ListView list;

	/**
	 * Maps a month key ("yyyy-MM") to that month's entries. It is built lazily once by loadData
	 * and reused by every later month switch, so the generated values stay the same while the
	 * fragment lives.
	 */
	private Map<String, JSONArray> dataBuffer;

	private Adapter mAdapter;
	private String fragmentId;

	/**
	 * Month offset from the current month: 0 is this month and -1 is last month. It is kept even
	 * before the adapter exists, so the first load uses it.
	 */
	private int activeIndex = 0;

	private SimpleDateFormat monthFormate = new SimpleDateFormat("yyyy-MM");

	private String id, plateNumber, nickName, deviceNumberingr, deviceSerialNumber;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The MyCarPreferences class encapsulates a shared preferences
		// approach.
		MyCarPreferences preferences = MyCarPreferences.getInstance(activity);
		// getSharePersistent returns an empty string for a missing key, so these fields are never
		// null. nickName is written into every generated entry.
		this.id = preferences.getSharePersistent(MyCarPreferences.PREFERENCE_ID);
		this.plateNumber = preferences.getSharePersistent(MyCarPreferences.PREFERENCE_PLATENUMBER);
		this.nickName = preferences.getSharePersistent(MyCarPreferences.PREFERENCE_NICKNAME);
		this.deviceNumberingr = preferences.getSharePersistent(MyCarPreferences.PREFERENCE_DEVICE_NUMBERINGR);
		this.deviceSerialNumber = preferences.getSharePersistent(MyCarPreferences.PREFERENCE_DEVICE_SERIAL_NUMBER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");

		View view = inflater.inflate(R.layout.activity_my_car_history_fragment, null);
		list = (ListView) view.findViewById(R.id.my_car_history_listView);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		list = (ListView) getView().findViewById(R.id.my_car_history_listView);

		// The adapter is built only once. When the view is recreated, the same adapter, still
		// holding its current month's items, is set on the new list.
		if (mAdapter == null) {
			JSONArray items = getDate(activeIndex);
			mAdapter = new Adapter(getActivity(), items);
		}
		list.setAdapter(mAdapter);
	}

	/**
	 * Shifts today by index months and returns that month's bucket: if today is in month M, index
	 * -2 gives the key for M-2. It returns null for months outside the generated range, including
	 * the current month when today is the 1st, because loadData stops before today. The adapter
	 * treats null as an empty list.
	 */
	private JSONArray getDate(int index) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, index);
		JSONArray items = getDataBuffer().get(monthFormate.format(calendar.getTime()));
		return items;
	}

	public void changeMonth(int index) {

		// Only the offset is stored until onActivityCreated has built the adapter, which then
		// reads it. After that, the items are replaced and the list redrawn at once.
		this.activeIndex = index;
		if (mAdapter != null) {
			JSONArray items = getDate(index);
			mAdapter.setItems(items);
			mAdapter.notifyDataSetChanged();
		}

	}
	
	private Map<String, JSONArray> getDataBuffer() {
		if (dataBuffer == null) {
			loadData();
		}
		return dataBuffer;
	}

	/**
	 * Walks day by day from three months before today up to, but not including, today. The month
	 * bucket is created before the skip check, so a month can map to an empty array.
	 */
	private void loadData() {
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");

		final Calendar mCalendar = Calendar.getInstance();

		dataBuffer = new HashMap<String, JSONArray>();

		String nowDateStr = dateFormate.format(mCalendar.getTime());

		mCalendar.add(Calendar.MONTH, -3);

		// The loop ends when the formatted date equals today's, compared as "yyyy-MM-dd" strings,
		// so the time of day plays no part.
		do {
			String monthStr = monthFormate.format(mCalendar.getTime());
			JSONArray items = dataBuffer.get(monthStr);
			if (items == null) {
				items = new JSONArray();
				dataBuffer.put(monthStr, items);
			}
			String dateStr = dateFormate.format(mCalendar.getTime());
			JSONObject json = new JSONObject();
			try {
				Random rnd = new Random();
				// Outside "myCarLaunch" mode, nextInt(2) skips about half the days, leaving gaps
				// in the speeding log. The date still advances before continue, or the loop would
				// repeat the same day.
				if (!getFragmentId().equals("myCarLaunch") && rnd.nextInt(2) == 0) {
					mCalendar.add(Calendar.DATE, 1);
					continue;
				}
				// Day of month with a day suffix, e.g. 7 on the seventh.
				json.put("date", mCalendar.get(Calendar.DATE) + "日");

				StringBuffer sb = new StringBuffer();

				// 点火启动
				if (getFragmentId().equals("myCarLaunch")) {
					// The hour starts at 5 and grows by 2 to 5 per entry while below 18, so the
					// last entry can reach 22. Example: 5→8→12→14→19 gives four entries at 08, 12,
					// 14 and 19, each with random minutes.
					for (int p = 5; p < 18;) {
						p += rnd.nextInt(4) + 2;
						// Entries after the first are joined with a comma and a line break, and
						// the whole text ends with a full stop.
						if (sb.length() > 0) {
							sb.append("，").append("\r\n");
						}
						sb.append("您的车辆").append(nickName).append("在").append(dateStr).append(" ");
						sb.append(String.format("%02d", p)).append(":").append(String.format("%02d", rnd.nextInt(60)))
								.append("点火启动");
					}
				} else {
					// 超速
					for (int p = 5; p < 18;) {
						// Steps are 6 to 15 hours, so the first step lands on 11 to 20 and there
						// is always at least one entry. A step past 23 is dropped, and the loop
						// ends because p then fails p < 18. Example: 5→12 is kept and 12→25 is
						// dropped, giving a single entry at 12.
						p += rnd.nextInt(10) + 6;
						if (p > 23) {
							continue;
						}
						if (sb.length() > 0) {
							sb.append("，").append("\r\n");
						}
						sb.append("您的车辆").append(nickName).append("在").append(dateStr).append(" ");
						sb.append(String.format("%02d", p)).append(":").append(String.format("%02d", rnd.nextInt(60)))
								.append("已超速");
					}
				}

				sb.append("。");

				json.put("context", sb.toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The entry is added to the month bucket even if a JSONException left it only partly
			// filled.
			items.put(json);

			mCalendar.add(Calendar.DATE, 1);
		} while (!dateFormate.format(mCalendar.getTime()).equals(nowDateStr));

	}

	public String getFragmentId() {
		return fragmentId;
	}

	public void setFragmentId(String fragmentId) {
		this.fragmentId = fragmentId;
	}

	/**
	 * Binds JSON entries with "date" and "context" keys to rows. items may be null, and the list
	 * is then empty.
	 */
	public class Adapter extends BaseAdapter {

		private Context mContext;
		private JSONArray items;

		public Adapter(Context context, JSONArray jsonArray) {
			this.mContext = context;
			this.items = jsonArray;
		}

		@Override
		public int getCount() {
			return this.items != null ? this.items.length() : 0;
		}

		@Override
		public JSONObject getItem(int position) {
			if (this.items != null) {
				try {
					return this.items.getJSONObject(position);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Recycled rows already carry their ItemBuffer tag. New rows get one, so later binds
			// skip findViewById.
			if (convertView != null) {
				view = convertView;
			} else {
				view = createListItemView();
				ItemBuffer buffer = new ItemBuffer();
				buffer.date = (TextView) view.findViewById(R.id.mycar_history_list_item_date);
				buffer.context = (TextView) view.findViewById(R.id.mycar_history_list_item_context);
				buffer.state = (ImageView) view.findViewById(R.id.mycar_history_list_item_image);
				buffer.stateBg = (ImageView) view.findViewById(R.id.mycar_history_list_item_image_bg);

				view.setTag(buffer);
			}
			JSONObject item = getItem(position);
			String date = null;
			String context = null;
			try {
				date = item.getString("date");
				context = item.getString("context");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			ItemBuffer buffer = (ItemBuffer) view.getTag();
			buffer.date.setText(date);
			buffer.context.setText(context);

			// Colors are reset on every bind because recycled rows move between positions.
			buffer.date.setTextColor(getResources().getColor(R.color.gray));
			buffer.context.setTextColor(getResources().getColor(R.color.gray));
			// The first row gets the start line, the last row the end line, and rows between them
			// the middle line. A single row counts as the first.
			if (position == 0) {
				buffer.stateBg.setBackgroundResource(R.drawable.express_start_line);
			} else if(position+1 == this.getCount()) {
				buffer.stateBg.setBackgroundResource(R.drawable.express_end_line);
			}else {
				buffer.stateBg.setBackgroundResource(R.drawable.busquery_live_line);
			}

			return view;
		}

		private View createListItemView() {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View view = inflater.inflate(R.layout.activity_my_car_history_list_item, null);
			return view;
		}

		class ItemBuffer {
			public TextView date;
			public TextView context;
			public ImageView state;
			public ImageView stateBg;
		}

		public Context getContext() {
			return mContext;
		}

		public void setContext(Context context) {
			this.mContext = context;
		}

		public JSONArray getItems() {
			return items;
		}

		public void setItems(JSONArray items) {
			this.items = items;
		}

	}

}
