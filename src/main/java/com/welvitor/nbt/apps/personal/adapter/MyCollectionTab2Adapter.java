/*
 * An expandable list adapter that shows the user's saved points from a remote service. Each group
 * is one JSON record labelled by its POINTNAME, and it has a single child row with delete and
 * details buttons. refreshData sends a paged query through HttpUtil, and its callback replaces
 * items and redraws the list. Delete confirms first; deleteItem then pulls the fields from the
 * record, and delete sends the removal request, which on success triggers refreshData again.
 * Details routes to a screen chosen by the record's TYPE, and the loading flag stops overlapping
 * refreshes.
 */
package com.welvitor.nbt.apps.personal.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bicycle.BicycleActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.convenience.ConvenienceActivity;
import com.welvitor.nbt.apps.park.ParkMainActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.tourism.TourismMapActivity;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionTab2Adapter extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Private and only read in requestData, so every query asks for page index 0 with 20 records.
	 */
	private static int PAGE_INDEX = 0;

	private static int PAGE_SIZE = 20;

	/**
	 * Stays null until a response is applied; getGroupCount treats null as zero groups.
	 */
	private JSONArray items = null;

	/**
	 * Set true only after a query response parses; network errors and parse failures leave it as
	 * it was.
	 */
	private boolean loaded = false;

	/**
	 * Guards refreshData against overlapping queries; both query callbacks clear it.
	 */
	private boolean loading = false;

	private ProgressDialog loadingDialog;
	
	private ProgressDialog delDialog;
	
	/**
	 * Holds this adapter so the HTTP callbacks can call setItems and notifyDataSetChanged on it.
	 */
	private MyCollectionTab2Adapter adapter;
	
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public MyCollectionTab2Adapter(Context context) {
		super();
		this.context = context;
		this.adapter = this;
	}

	@Override
	public int getGroupCount() {
		return null != items ? items.length() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the action row for that record.
		return 1;
	}

	@Override
	public JSONObject getGroup(int groupPosition) {
		JSONObject group = null;
		try {
			group = items.getJSONObject(groupPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return group;
	}

	@Override
	public JSONObject getChild(int groupPosition, int childPosition) {
		JSONObject child = null;
		try {
			// The child returns the same record as its group, because the action row acts on that
			// record; a bad index logs and yields null.
			child = items.getJSONObject(groupPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return child;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With childPosition always 0, group 3 gets id 30, so each group's child gets its own id.
		return groupPosition * 10 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		// A recycled row is reused as is; otherwise the layout is inflated without a parent.
		View groupSpace = null != convertView ? convertView : layoutInflater
				.inflate(R.layout.activity_rail_transit_group, null);
		// 组
		TextView groupView = (TextView) groupSpace
				.findViewById(R.id.rail_transit_group_textView);
		try {
			JSONObject json = getGroup(groupPosition);
			// A missing POINTNAME only logs, so the label keeps whatever text it already had.
			groupView.setText(json.getString("POINTNAME"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ImageView iv = (ImageView) groupSpace
				.findViewById(R.id.rail_transit_group_imageView);

		// The arrow icon follows the expanded state on every bind, so recycled rows stay correct.
		if (isExpanded) {
			iv.setImageResource(R.drawable.icon_bus_009);
		} else {
			iv.setImageResource(R.drawable.icon_bus_007);
		}
		return groupSpace;
	}

	/**
	 * Caches the two buttons in the row's tag so recycled rows can skip findViewById.
	 */
	public class ItemBuffer {
		public Button del;
		public Button detail;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		View itemSpace = null;
		if (null != convertView) {
			itemSpace = convertView;
		} else {
			itemSpace = layoutInflater.inflate(
					R.layout.activity_my_collection_tab_item, null);
			Button del = (Button) itemSpace
					.findViewById(R.id.my_collection_item_button1);
			del.setText(R.string.delete);
			Button detail = (Button) itemSpace
					.findViewById(R.id.my_collection_item_button2);
			detail.setText(R.string.details);
			ItemBuffer ib = new ItemBuffer();
			ib.del = del;
			ib.detail = detail;
			itemSpace.setTag(ib);
		}
		// The tag is set whenever this method inflates a row, so a row recycled from this list
		// always carries an ItemBuffer.
		ItemBuffer bf = (ItemBuffer) itemSpace.getTag();
		Button del = bf.del;
		// The group index is stored on the button and the listener is set again on each bind, so a
		// recycled row acts on the record it now shows.
		del.setTag(groupPosition);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final int position = (Integer) v.getTag();
				// Only the confirm callback runs deleteItem; the cancel callback does nothing. The
				// last two arguments are the button labels.
				Window.confirm(MyCollectionTab2Adapter.this.context, MyCollectionTab2Adapter.this.context
						.getString(R.string.title2), MyCollectionTab2Adapter.this.context
						.getString(R.string.delete_record),
						new Callback() {

							@Override
							public void handle(Object response) {
								deleteItem(position);
							}

							@Override
							public void error(Object response) {
							}
						}, new Callback() {

							@Override
							public void handle(Object response) {
							}

							@Override
							public void error(Object response) {
							}
						}, MyCollectionTab2Adapter.this.context.getString(R.string.sure), MyCollectionTab2Adapter.this.context
								.getString(R.string.cancel));
			}
		});
		Button detail = bf.detail;
		detail.setTag(groupPosition);
		detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int position = (Integer) v.getTag();
				position(position);
			}
		});
		return itemSpace;
	}

	/**
	 * 位置
	 * 
	 * @param position
	 */
	private void position(int position) {
		// TEL and ADDRESS are read in one try block, so if TEL is missing ADDRESS is never read
		// and stays null. KINDID is optional and fails silently.
		JSONObject json = getGroup(position);
		String tel = null, address = null, stopsId = null;
		try {
			 tel = json.getString("TEL");
			 address = json.getString("ADDRESS");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			 stopsId = json.getString("KINDID");
		} catch (JSONException e) {
		}
			
		// 纬度
		double geoLat;
		// 经度
		double geoLng;
		// 名称
		String title;
		// 类型(TCC,BMFW,4S,WXJP,ZXC,123)
		String type;
		// A missing LOCATION, coordinate, POINTNAME or TYPE throws here, and nothing is launched.
		try {
			// Only the first entry of the LOCATION array supplies the coordinates.
			JSONObject posi = json.getJSONArray("LOCATION").getJSONObject(0);
			geoLat = posi.getDouble("latitude");
			geoLng = posi.getDouble("longitude");
			title = json.getString("POINTNAME");
			type = json.getString("TYPE");
			Intent intent = null;
			Bundle bundle = new Bundle();
			// TCC opens the park screen; BMFW, 4S and WXJP open the convenience screen; ZXC opens
			// the bicycle screen; 123 opens the tourism map. Each screen uses its own extra key
			// names.
			if (type.equals("TCC")) {
				intent = new Intent(this.context, ParkMainActivity.class);
				bundle.putString("POINTNAME", title);
				bundle.putDouble("LATITUDE", geoLat);
				bundle.putDouble("LONGITUDE", geoLng);
				bundle.putString("TYPE", type);
			} else if (type.equals("BMFW") || type.equals("4S")
					|| type.equals("WXJP")) {
				intent = new Intent(this.context, ConvenienceActivity.class);
				bundle.putString("POINTNAME", title);
				bundle.putDouble("LATITUDE", geoLat);
				bundle.putDouble("LONGITUDE", geoLng);
				bundle.putString("TYPE", type);
				bundle.putString("TEL",tel);
				bundle.putString("ADDRESS",address);
			} else if (type.equals("ZXC")) {
				intent = new Intent(this.context, BicycleActivity.class);
				bundle.putString("title", title);
				bundle.putString("address", address);
				bundle.putString("stopsId", stopsId);
				// The same KINDID is passed under two keys, and the coordinates are passed as
				// strings rather than doubles.
				bundle.putString("bike_site_id", stopsId);
				bundle.putString("lat", String.valueOf(geoLat));
				bundle.putString("lng", String.valueOf(geoLng));
			} else if (type.equals("123")) {
				intent = new Intent(this.context, TourismMapActivity.class);
				bundle.putString("title", title);
				bundle.putString("address", address);
				bundle.putString("tel", tel);
				bundle.putDouble("geo_lat", geoLat);
				bundle.putDouble("geo_lng", geoLng);
			} else {
				// For any other TYPE the method returns without starting an activity, so intent is
				// non-null by the time it reaches putExtras.
				return;
			}
			intent.putExtras(bundle);
			this.context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除数据项
	 * 
	 * @param position
	 */
	private void deleteItem(int position) {
		// As in the details path, KINDID is optional for deletion. When it is missing, stopsId
		// stays null.
		JSONObject json = getGroup(position);
		try {
			String title = json.getString("POINTNAME");
			String type = json.getString("TYPE");
			JSONObject posi = json.getJSONArray("LOCATION").getJSONObject(0);
			double geoLat = posi.getDouble("latitude");
			double geoLng = posi.getDouble("longitude");
			// optString with a null fallback lets records without KINDID still be deleted.
			String stopsId = json.optString("KINDID", null);
			// Longitude is passed before latitude, matching the parameter order of delete.
			delete(title, type, String.valueOf(geoLng),
					String.valueOf(geoLat),stopsId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param title
	 *            名称
	 * @param type
	 *            类型
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 */
	private void delete(final String title, final String type,
			final String lng, final String lat,final String stopsId) {
		// The request identifies the point by user id, title, type and coordinates; stopsId is not
		// sent and is used only for the event after a successful delete.
		String userId = UserConfig.getInstance(context).getUserID();
		this.delDialog = Window.progressDialog(this.context, null,
				this.context.getString(R.string.please_wait), null);
		this.delDialog.show();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster
				.getInstance().spliceDeleteMyPoiInfoList(userId, title, type,
						lng, lat), new Callback() {
			
			@Override
			public void handle(Object data) {
				String d = data.toString();
				try {
					JSONObject json = new JSONObject(d);
					// The result is read from the first element's RESULT object in
					// DELETE_MYPOI_FLAG. If RETURN_CODE is absent the code stays -1 and counts as
					// a failure. For example "0" succeeds and "-2" fails.
					if (!json.isNull("DELETE_MYPOI_FLAG")) {
						JSONArray array = json.getJSONArray("DELETE_MYPOI_FLAG");
						if (array.length() > 0) {
							JSONObject flag = array.getJSONObject(0).getJSONObject("RESULT");
							int returnCode = -1;
							if (!flag.isNull("RETURN_CODE")) {
								Log.d("returnCode", flag.getString("RETURN_CODE"));
								returnCode = Integer.parseInt(flag
										.getString("RETURN_CODE"));
							}
							Log.d("returnCode",String.valueOf(returnCode));
							if (returnCode < 0) { // 失败
								// The failure dialog appears only when RETURN_STR is present, and
								// it shows a fixed message rather than that text.
								if (!flag.isNull("RETURN_STR")) {
									Window.confirm_ex(
											context,
											context.getString(R.string.title2),
											context.getString(R.string.travel_prompt17),
											context.getString(R.string.sure));
								}
							} else {
								Log.d("refreshData","refreshData");
								// Deleting a bicycle point posts a BusAndBikeCollectionInfo with
								// its KINDID and delete state, so EventBus subscribers can update
								// their own collection state.
								if(type.equals("ZXC")){
									BusAndBikeCollectionInfo info=new BusAndBikeCollectionInfo();
									info.setKINDID(stopsId);
									info.setDeleteState(true);
									EventBus.getDefault().post(info);
								}
								//删除后,重新获取数据
								refreshData();
							}
						}
					}
					// This runs for any response that parses, before the reload has returned, so
					// it redraws the current items.
					adapter.notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					Log.d("SignInActivity", d);
					if (delDialog != null) {
						delDialog.dismiss();
						delDialog = null;
					}
				}
			}

			@Override
			public void error(Object data) {
				// A network failure shows the generic message and then closes the wait dialog.
				Window.confirm_ex(context, context
						.getString(R.string.title2), context
						.getString(R.string.message2), context
						.getString(R.string.sure));
				delDialog.dismiss();
				delDialog = null;
			}

		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; the row's buttons carry all its actions.
		return false;
	}

	/**
	 * Replaces the whole list without redrawing it, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setItems(JSONArray items) {
		this.items = items;
	}

	public JSONArray getItems() {
		return items;
	}

	/**
	 * Returns at once while a query is pending; otherwise it marks loading and queries for the
	 * current user's id.
	 */
	public void refreshData() {
		if (loading) {
			return;
		}
		this.loading = true;
		String userId = UserConfig.getInstance(this.context).getUserID();
		requestData(userId);
	}

	private void requestData(String userId) {
		int pageIndex = PAGE_INDEX, pageSize = PAGE_SIZE;
		loadingDialog = Window.progressDialog(this.context, null,
				this.context.getString(R.string.please_wait), null);
		loadingDialog.show();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster
				.getInstance().spliceMyPoiInfoByPageList(
						userId, pageIndex, pageSize),
				new Callback() {

					@Override
					public void handle(Object response) {
						// Cleared first, so a response that fails to parse still allows a later
						// refresh.
						loading = false;
						JSONArray data = new JSONArray();
						String responXml = response.toString();
						JSONObject json;
						try {
							json = new JSONObject(responXml);
							// Records are copied one by one into a fresh array. If the key is
							// absent, a no-collection prompt is shown and the empty array still
							// replaces the old items.
							if (!json.isNull("QUERY_MYPOI_BYPAGE")) {
								JSONArray flag = json
										.getJSONArray("QUERY_MYPOI_BYPAGE");

								for (int i = 0; i < flag.length(); i++) {
									JSONObject y = flag.getJSONObject(i);
									data.put(y);
								}

							} else {
								Window.confirm_ex(MyCollectionTab2Adapter.this.context,
										MyCollectionTab2Adapter.this.context
												.getString(R.string.title2),
										MyCollectionTab2Adapter.this.context
												.getString(R.string.no_my_collection_info),
										MyCollectionTab2Adapter.this.context
												.getString(R.string.sure));
							}
							// Replaces the old records wholesale, then redraws the list.
							adapter.setItems(data);
							adapter.notifyDataSetChanged();
							loaded = true;

						} catch (JSONException e) {
							// On a parse failure the raw response text is shown in the dialog, and
							// both items and loaded stay unchanged.
							Window.confirm_ex(MyCollectionTab2Adapter.this.context,
									MyCollectionTab2Adapter.this.context
											.getString(R.string.title2),
									responXml, MyCollectionTab2Adapter.this.context
											.getString(R.string.sure));
							e.printStackTrace();
						} finally {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}

						}

					}

					@Override
					public void error(Object response) {
						// Clears the guard so the user can retry, then shows the generic network
						// message.
						loading = false;
						Window.confirm_ex(MyCollectionTab2Adapter.this.context,
								MyCollectionTab2Adapter.this.context
										.getString(R.string.title2),
								MyCollectionTab2Adapter.this.context
										.getString(R.string.message2),
								MyCollectionTab2Adapter.this.context
										.getString(R.string.sure));
						loadingDialog.dismiss();
						loadingDialog = null;
					}
				});
	}

}
