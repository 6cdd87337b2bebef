/*
 * Backs an expandable list where each group is one saved place map (home or company) and its
 * single child row holds delete and setting buttons. refreshData fetches the user's places from
 * the remote service, resets every map's location keys, fills them from the reply, caches each
 * place in the local home/company table and redraws. The delete button is live only while a map
 * has both coordinates. Confirming a delete sends a request for that map's TYPE and, on a
 * non-negative return code, reloads through refreshData. The loading flag keeps one list request
 * in flight at a time, and loaded turns true after a reply parses fully.
 */
package com.welvitor.nbt.apps.personal;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.obj.HomeCompanyObj;
import com.welvitor.nbt.obj.LocationObj;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyRoutineAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Supplies the context for inflating rows and reading resources, and its
	 * showProgress/hideProgress bracket every network request.
	 */
	private DailyRoutineActivity activity;
	/**
	 * Group list; each map needs TITLE and TYPE, since getGroupView calls toString on both, and
	 * requestData writes into entries 0 and 1 in place.
	 */
	private ArrayList<Map<String, Object>> items;
	private SettingListener listener;
	/**
	 * Points at this instance so the anonymous callbacks in requestData can reach getItems,
	 * setItems and notifyDataSetChanged.
	 */
	private DailyRoutineAdapter adapter;
	/**
	 * Set only after a reply parses without a JSONException; stays false after a network or parse
	 * error.
	 */
	private boolean loaded = false;
	/**
	 * Guards refreshData against overlapping requests; cleared at the start of both callbacks in
	 * requestData.
	 */
	private boolean loading = false;

	public DailyRoutineAdapter(DailyRoutineActivity activity, ArrayList<Map<String, Object>> items){
		this.activity = activity;
		this.items = items;
		this.adapter = this;
	}
	
	public void setSettingListener(SettingListener listener){
		this.listener = listener;
	}
	
	public boolean isLoaded(){
		return loaded;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, which shows the same map as its group.
		return 1;
	}

	@Override
	public Map<String, Object> getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Map<String, Object> getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Derives a child id from the group position, e.g. group 3, child 0 gives 30; with one
		// child per group these ids never collide.
		return groupPosition * 10 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View layout;
		if (convertView != null) layout = convertView;
		else layout = LayoutInflater.from(activity).inflate(R.layout.activity_daily_routine_group, null);
		Map<String, Object> item = getGroup(groupPosition);
		TextView textView = (TextView)layout.findViewById(R.id.daily_routine_group_title);
		TextView addrView = (TextView)layout.findViewById(R.id.daily_routine_group_addr);
		ImageView icon = (ImageView)layout.findViewById(R.id.daily_routine_group_icon);
		textView.setText(item.get("TITLE").toString());
		// Address parts are joined with no separator in province, city, county, road order; after
		// a reply without a location they hold empty strings, so the placeholder text is shown.
		StringBuffer sb = new StringBuffer();
		if (item.containsKey("PROVINCE"))
			sb.append(item.get("PROVINCE"));
		if (item.containsKey("CITY"))
			sb.append(item.get("CITY"));
		if (item.containsKey("COUNTY"))
			sb.append(item.get("COUNTY"));
		if (item.containsKey("ROADNAME"))
			sb.append(item.get("ROADNAME"));
		String addr = sb.toString();
		if (addr.length() <= 0) addr="暂未设置";
		addrView.setText(addr);
		String type = item.get("TYPE").toString();
		// Company entries get the company icon; every other TYPE, home included, gets the other
		// one.
		if (type.equals(Config.TYRE_MY_COMPANY)){
			icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.gongsi));
		}else{
			icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pc_49));
		}
		ImageView image = (ImageView)layout.findViewById(R.id.daily_routine_group_img);
		// The arrow image follows the expanded state and is set on every bind, because a reused
		// view may carry the other image.
		if (isExpanded){
			image.setImageResource(R.drawable.icon_bus_009);
		}else{
			image.setImageResource(R.drawable.icon_bus_007);
		}
		return layout;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Captured as final for the click listeners, which run later and look the group up again
		// by this position.
		final int position = groupPosition;
		final Map<String, Object> map = getChild(groupPosition, childPosition);
		View layout;
		// Buttons are looked up once when a row is inflated and kept in an ItemBuffer tag, so
		// reused rows skip findViewById.
		if (convertView != null) layout = convertView;
		else{
			layout = LayoutInflater.from(activity).inflate(R.layout.activity_daily_routine_group_child, null);
			Button clear = (Button)layout.findViewById(R.id.daily_routine_group_child_del);
			Button setting = (Button)layout.findViewById(R.id.daily_routine_group_child_setting);
			ItemBuffer ib = new ItemBuffer();
			ib.clear = clear;
			ib.setting = setting;
			layout.setTag(ib);
		}
		ItemBuffer ib = (ItemBuffer) layout.getTag();
		Button clear = ib.clear;
		// deleting is only possible once a location has been set
		if ((map.get("LONGITUDE")!=null)
				&&(map.get("LATITUDE")!=null)){
			clear.setEnabled(true);
			clear.setTextColor(activity.getResources().getColor(R.color.black));
			// The listener is set on every bind because a recycled row may now show a different
			// group.
			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Window.confirm(activity, activity.getString(R.string.title2), 
							activity.getString(R.string.delete_record),
							new Callback() {
						@Override
						public void handle(Object obj) {
							// Runs only when the user picks the confirm button; the second
							// callback handles cancel and does nothing.
							deleteItem(position);
						}
						
						@Override
						public void error(Object obj) {
						}
					}, new Callback() {
						@Override
						public void handle(Object obj) {
						}
						
						@Override
						public void error(Object obj) {
						}
					}, activity.getString(R.string.sure),activity.getString(R.string.cancel));
				}
			});
		}else{
			clear.setEnabled(false);
			clear.setTextColor(activity.getResources().getColor(R.color.gray));
		}
		Button setting = ib.setting;
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping setting hands the whole group map to the listener; with no listener set
				// the tap is ignored.
				if (listener != null){
					Map<String, Object> item = getGroup(position);
					listener.onSet(item);
				}
			}
		});
		return layout;
	}
	/**
	 * Deletes by the group's TYPE rather than its position, so the request names the kind of place
	 * for the current user.
	 */
	private void deleteItem(int position){
		Map<String, Object> item = this.getGroup(position);
		String type = item.get("TYPE").toString();
		delete(type);
	}
	private void delete(String type){
		String userId = UserConfig.getInstance(activity).getUserID();
		activity.showProgress();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, ProtocolSpliceMaster.getInstance().spliceDeleteMyLifeInfoList(userId, type), 
				new Callback() {
			@Override
			public void handle(Object obj) {
				String retMsg = obj.toString();
				try {
					JSONObject json = new JSONObject(retMsg);
					if (!json.isNull("DELETE_MYLIFE_FLAG")){
						JSONArray jsons = json.getJSONArray("DELETE_MYLIFE_FLAG");
						if (jsons.length()>0){
							JSONObject itemsObj = jsons.getJSONObject(0);
							JSONObject resultObj = itemsObj.getJSONObject("RESULT");
							// A missing RETURN_CODE keeps -1 and counts as a failure; e.g. code 0
							// reloads the list, while code -2 shows RETURN_STR if the server sent
							// one.
							int result = -1;
							if (!resultObj.isNull("RETURN_CODE")){
								result = Integer.parseInt(resultObj.getString("RETURN_CODE"));
							}
							if (result<0){
								if (!resultObj.isNull("RETURN_STR")){
									Window.confirm_ex(activity, activity.getString(R.string.title2), 
											resultObj.getString("RETURN_STR"),
											activity.getString(R.string.sure));
								}
							}else{
								refreshData();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs on success and on JSON errors alike, so the progress indicator shown at
					// the start of delete is hidden on both paths.
					Log.d("SignInActivity", retMsg);
					activity.hideProgress();
				}
			}
			
			@Override
			public void error(Object obj) {
				Window.confirm_ex(activity, activity.getString(R.string.title2), 
						activity.getString(R.string.message2),
						activity.getString(R.string.sure));
				activity.hideProgress();
			}
		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public ArrayList<Map<String, Object>> getItems() {
		return items;
	}

	public void setItems(ArrayList<Map<String, Object>> items) {
		this.items = items;
	}
	
	public void refreshData(){
		// A second call while a request is outstanding returns without doing anything.
		if (loading) return;
		loading = true;
		String userId = UserConfig.getInstance(activity).getUserID();
		// Always requests with type "1", passed as it stands to the protocol builder.
		requestData(userId, "1");
	}

	/**
	 * View holder stored as a child row's tag.
	 */
	public class ItemBuffer{
		public Button clear;
		public Button setting;
	}
	/**
	 * Implemented by the screen that edits a place; receives the group map whose setting button
	 * was tapped.
	 */
	public interface SettingListener{
		public void onSet(Map<String, Object> item);
	}
	private void requestData(String userId, String type){
		activity.showProgress();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, 
				ProtocolSpliceMaster.getInstance().spliceMyLifeInfoList(userId, type), 
				new Callback() {
			@Override
			public void handle(Object obj) {
				loading = false;
				ArrayList<Map<String, Object>> items = adapter.getItems();
				String retMsg = obj.toString();
				Log.d("****", retMsg);
				try {
					// The local cache and every group's location are wiped before the reply is
					// parsed, so a place the server no longer returns ends up with null
					// coordinates (delete disabled) and no address keys (placeholder shown); if
					// parsing then fails, they stay wiped.
					DatabaseBox.getInstance().getHomeCompanyHistoryOperator().deleteAll();
					for (int i=0;i<items.size();i++){
						Map<String, Object> item = items.get(i);
						item.put("LONGITUDE", null);
						item.put("LATITUDE", null);
						item.remove("PROVINCE");
						item.remove("CITY");
						item.remove("COUNTY");
						item.remove("ROADNAME");
					}
					JSONObject json = new JSONObject(retMsg);
					if (!json.isNull("QUERY_MYLIFE_FLAG")){
						JSONArray jsons = json.getJSONArray("QUERY_MYLIFE_FLAG");
						for (int i=0;i<jsons.length();i++){
							JSONObject itemsObj = jsons.getJSONObject(i);
							String type = itemsObj.getString("TYPE");
							// home is kept at index 1, anything else at index 0
							Map<String, Object> item;
							// Precondition: items holds at least two maps whenever the reply has
							// entries, or get(1) throws.
							if (Config.TYRE_MY_HOME.equals(type)){
								item = items.get(1);
							}else{
								item = items.get(0);
							}
							JSONArray locationsObj = itemsObj.getJSONArray("LOCATION");
							String longitude = "";
							String latitude = "";
							String province = ""; String city = "";
							String county = ""; String roadName = "";
							// With an empty LOCATION array every field stays an empty string, and
							// the address keys are read only when a location is present.
							if (locationsObj.length() > 0){
								JSONObject jobj = locationsObj.getJSONObject(0);
								longitude = jobj.getString("longitude");
								latitude = jobj.getString("latitude");
								if (!itemsObj.isNull("PROVINCE"))
									province = itemsObj.getString("PROVINCE");
								if (!itemsObj.isNull("CITY"))
									city = itemsObj.getString("CITY");
								if (!itemsObj.isNull("COUNTY"))
									county = itemsObj.getString("COUNTY");
								if (!itemsObj.isNull("ROADNAME"))
									roadName = itemsObj.getString("ROADNAME");
							}
							String userId = itemsObj.getString("USERID");
							item.put("USERID", userId);
							item.put("TYPE", itemsObj.getString("TYPE"));
							item.put("LONGITUDE", longitude);
							item.put("LATITUDE", latitude);
							item.put("PROVINCE", province);
							item.put("CITY", city);
							item.put("COUNTY", county);
							item.put("ROADNAME", roadName);
							// The cached record carries one point built from the same strings,
							// possibly empty, which DailyRoutineDropList later parses with
							// Double.valueOf.
							ArrayList<LocationObj> locationData = new ArrayList<LocationObj>();
							locationData.add(new LocationObj(longitude, latitude));
							HomeCompanyObj hobj = new HomeCompanyObj(itemsObj.getString("TYPE"), 
									province, city, county, roadName, 
									null, locationData);
							DatabaseBox.getInstance().getHomeCompanyHistoryOperator().save(hobj);
						}
					}
					// items came from getItems and was changed in place, so this keeps the same
					// list; notifyDataSetChanged then redraws groups and children from it.
					adapter.setItems(items);
					adapter.notifyDataSetChanged();
					loaded = true;
				} catch (JSONException e2) {
					// On malformed JSON the raw reply text is shown in the dialog.
					Window.confirm_ex(activity, activity.getString(R.string.title2), retMsg,
							activity.getString(R.string.sure));
					e2.printStackTrace();
				}finally{
					activity.hideProgress();
				}
			}
			
			@Override
			public void error(Object obj) {
				// Clearing loading here lets a later refreshData retry after a network error.
				loading = false;
				Window.confirm_ex(activity, activity.getString(R.string.title2), 
						activity.getString(R.string.message2),
						activity.getString(R.string.sure));
				activity.hideProgress();
			}
		});
	}
}
