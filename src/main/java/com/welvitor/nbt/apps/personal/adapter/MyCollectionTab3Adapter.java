/*
 * Feeds an expandable list of collected road entries held in a JSONArray, with one group per entry
 * and one child per group. The group row shows the entry's ROADNAME and an expand/collapse icon.
 * The child row maps the entry's DESC code to an icon and a line from the trafficinfos string
 * array, and carries a delete button. Confirming a delete sends the entry's location fields to the
 * server; when the reply code is not negative, refreshData re-requests the first page and swaps in
 * the new array. The loading flag stops a second refresh from starting while one is in flight.
 */
package com.welvitor.nbt.apps.personal.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.PathDeleteRequestParameters;
import com.welvitor.nbt.obj.PathCollectInfo;
import com.welvitor.nbt.obj.PathCollectResult;
import com.welvitor.nbt.obj.PathObj;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionTab3Adapter extends BaseExpandableListAdapter{  
	/**
	 * Neither value is changed in this class, so every refresh asks for the first page of 20
	 * entries.
	 */
	private static int PAGE_INDEX = 0;
	private static int PAGE_SIZE = 20;
	
	private Context context;  
	private ProgressDialog delDialog;
	private ProgressDialog loadingDialog;
	/**
	 * Each element is one collected road as a JSONObject; getGroupCount calls length() on it, so
	 * it has to be set before the list is shown.
	 */
	private JSONArray items = null;

	/**
	 * getChildView reads indexes 0 to 4, so the trafficinfos array needs at least five entries.
	 */
	private String[] arr;
	/**
	 * Self-reference so the anonymous callbacks can call setItems and notifyDataSetChanged on this
	 * adapter.
	 */
	private MyCollectionTab3Adapter adapter;
	
	/**
	 * loaded becomes true only after a refresh reply parses; loading guards refreshData and is
	 * cleared in both the success and the error callback.
	 */
	private boolean loaded = false;
	private boolean loading = false;
	
	// 构造方法
	public MyCollectionTab3Adapter(Context context, JSONArray js) {
		this.context = context;
		this.items = js;
		this.adapter = this;
		this.arr = context.getResources().getStringArray(R.array.trafficinfos);
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	 // 取得组数
    @Override
    public int getGroupCount() {
        return items.length();
    }
    // 取得指定组的子元素数
    @Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}
    // 取得制定的组
	@Override
	public JSONObject getGroup(int groupPosition) {
		JSONObject js = null;
		try {
			// An index out of range or a non-object element is logged and null is returned.
			js = items.getJSONObject(groupPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  js;
	}

	// 取得指定组下面的子元素所关联的数据
	@Override
	public  JSONObject getChild(int groupPosition, int childPosition) {
		JSONObject js = null;
		try {
			// childPosition is ignored: since each group has one child, the child data is the
			// group's own JSONObject.
			js = items.getJSONObject(groupPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  js;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With childPosition always 0, group 3 gets id 30, so ids stay distinct across groups.
		return groupPosition * 10 + childPosition;
	}

	// 当对底层数据改变时组件的变化
	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 处理GroupView
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View groupView = null;
		if (convertView != null) {
			groupView = convertView;
		}else {
			// Inflates a new row only when no recycled view is offered.
			groupView = LayoutInflater.from(context).inflate(R.layout.activity_rail_transit_group, null);
		}
	  
		TextView group_text = (TextView) groupView.findViewById(R.id.rail_transit_group_textView);  
		try {
			// If ROADNAME is missing the exception is logged and the text keeps whatever a
			// recycled view last showed.
			group_text.setText(getGroup(groupPosition).getString("ROADNAME"));
		} catch (JSONException e) {
			e.printStackTrace();
		}  
		
		ImageView img = (ImageView) groupView.findViewById(R.id.rail_transit_group_imageView);
		if (isExpanded) {
			img.setImageResource(R.drawable.icon_bus_009);
		}else {
			img.setImageResource(R.drawable.icon_bus_007);
		}
		return groupView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, 
			View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		}else {
			view = LayoutInflater.from(context).inflate(R.layout.activity_my_collection_way, null);
		
			Button delBtn = (Button) view.findViewById(R.id.my_collection_way_button1);
			// The delete button is stored as the row's tag when inflated, so recycled rows reach
			// it without another lookup.
			view.setTag(delBtn); 
		}
		
		JSONObject js = getChild(groupPosition, childPosition);
		
		// The default "A" falls through to the final else branch, so a missing DESC shows arr[0]
		// with the mishu_qietu_07 icon.
		String desc = "A";
		try {
			desc = js.getString("DESC");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ImageView img = (ImageView) view.findViewById(R.id.my_collection_way_image);
		TextView info = (TextView) view.findViewById(R.id.my_collection_way_info);
		
		 // Codes B to E pick arr[1] to arr[4]; for example DESC "D" shows arr[3] with the
		 // mishu_qietu_05 icon, which C and E also use.
		 if("B".equals(desc)){
			img.setImageResource(R.drawable.mishu_qietu_03); 
			info.setText(arr[1]);
		}else if("C".equals(desc)){
			img.setImageResource(R.drawable.mishu_qietu_05);  
			info.setText(arr[2]);
		}else if("D".equals(desc)){
			img.setImageResource(R.drawable.mishu_qietu_05);
			info.setText(arr[3]);
		}else if("E".equals(desc)){
			img.setImageResource(R.drawable.mishu_qietu_05);
			info.setText(arr[4]);
		}else{
			img.setImageResource(R.drawable.mishu_qietu_07); 
			info.setText(arr[0]);
		}
		
		Button delBtn = (Button) view.getTag();
		// The position is stored on the button at every bind, so a click deletes the entry the row
		// now shows, not the one it was first built for.
		delBtn.setTag(groupPosition);
		
		delBtn.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				final int position = (Integer) v.getTag();
				// Only the confirm callback acts; the cancel callback and both error callbacks do
				// nothing.
				Window.confirm(context, context.getString(R.string.title2),
						context.getString(R.string.delete_record), new Callback() {

					@Override
					public void handle(Object obj) {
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
				}, context.getString(R.string.sure), context.getString(R.string.cancel));
			}
		});
		
		return view;
	}

	// 子视图是否可选中，如果为false，子视图点击无响应
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * If a key is missing, the exception is logged, that field and the ones read after it stay
	 * null, and delete still runs with them.
	 */
	private void deleteItem(int pos) {
		JSONObject js = getGroup(pos);
		String province = null, city = null, county = null, roadName = null, trafficId = null;
		try {
			province = js.getString("PROVINCE");
			city = js.getString("CITY");
			county = js.getString("COUNTY");
			roadName = js.getString("ROADNAME");
			trafficId = js.getString("TRAFFIC_OFFICAL_ID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		delete(province, city, county, roadName, trafficId);
	}
	
	private void delete(String province, String city, String county, String roadName,
			String trafficId) {
		String userid = UserConfig.getInstance(context).getUserID();
		// Kept in delDialog so the response callbacks can dismiss it.
		delDialog = Window.progressDialog(context, null, context.getString(R.string.please_wait), null);
		delDialog.show();
		
		// Only the location fields and the traffic id are set; the three middle arguments are
		// passed as null.
		PathObj obj = new PathObj(province, city, county, roadName, null, null, null, trafficId);
		PathDeleteRequestParameters params = new PathDeleteRequestParameters(userid, obj);
		AsyncHttpUtil.deletePathInfo(context, params, new BaseJsonHttpResponseHandler<PathCollectResult>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, PathCollectResult response) {

                // Only the first element of DELETE_MYPATH_FLAG is read; when it has no RESULT,
                // code stays -1 and the failure prompt is shown.
                if(response != null && response.getDELETE_MYPATH_FLAG() != null && !response.getDELETE_MYPATH_FLAG().isEmpty()) {
                    int code = -1;
                    PathCollectInfo.PathCollectObj obj = response.getDELETE_MYPATH_FLAG().get(0).getRESULT();
                    if(obj != null) {

                        code = Integer.parseInt(obj.getRETURN_CODE());
                    }

                    // A negative RETURN_CODE counts as failure; any other value triggers a reload
                    // of the list from the server.
                    if(code < 0) {
                        Window.confirm_ex(context, context.getString(R.string.title2), 
                                context.getString(R.string.travel_prompt17), context.getString(R.string.sure));
                    } else {
                        // 刷新数据
                        refreshData();
                    }
                }
                // Runs whether or not the response held a flag, redrawing from the current items.
                adapter.notifyDataSetChanged();

                if (delDialog != null) {
                    delDialog.dismiss();
                    delDialog = null;
                }
            }

            @Override
            protected PathCollectResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Turns the raw JSON into a PathCollectResult through JsonUtil; the handler passes
                // that object to onSuccess or onFailure.
                return JsonUtil.jsonToBean(rawJsonData, PathCollectResult.class);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, PathCollectResult errorResponse) {

                Window.confirm_ex(context, context.getString(R.string.title2),
                        context.getString(R.string.message2), context.getString(R.string.sure));
                delDialog.dismiss();
                delDialog = null;
            }
        });

	}

	public JSONArray getItems() {
		return items;
	}

	/**
	 * Replaces the array without notifying the list; requestData calls notifyDataSetChanged itself
	 * right after.
	 */
	public void setItems(JSONArray items) {
		this.items = items;
	}
	
	public void refreshData() {
		// Skips the call while a request is in flight; handle or error clears the flag.
		if (!loading) {
			
			loading = true;
			
			String userid = UserConfig.getInstance(context).getUserID();
			requestData(userid, PAGE_INDEX, PAGE_SIZE);
		}
	}
	
	private void requestData(String userid, int pageIndex, int pageSize) {
		
		loadingDialog = Window.progressDialog(context, null, context.getString(R.string.please_wait), null);
		loadingDialog.show();
		
		// Posts a page query built by ProtocolSpliceMaster to the configured service URL; the
		// reply arrives in handle or error.
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, 
				ProtocolSpliceMaster.getInstance().spliceRoadInfoByPageList(userid, pageIndex, pageSize), 
				new com.welvitor.nbt.common.Callback() {
			
			@Override
			public void handle(Object obj) {
				try {
					// Cleared before parsing, so a later refresh is allowed even if this reply
					// fails to parse.
					loading = false;
					JSONArray js = new JSONArray();
					String info = obj.toString();
					try {
						JSONObject json = new JSONObject(info);
						// When QUERY_MYPATH_BYPAGE is absent or null, an empty array is installed
						// and the user is told nothing is collected, so the list shows no groups.
						if (!json.isNull("QUERY_MYPATH_BYPAGE")) {
							JSONArray content = json.getJSONArray("QUERY_MYPATH_BYPAGE");
							for (int i = 0; i < content.length(); i++) {
								JSONObject value = content.getJSONObject(i);
				                js.put(value);
							}
						} else {
							Window.confirm_ex(context, context.getString(R.string.title2),
									context.getString(R.string.no_my_collection_info), context.getString(R.string.sure));
						}

						adapter.setItems(js);
						adapter.notifyDataSetChanged();
						
						// Set even when the reply held no entries.
						loaded = true;
						
					} catch (JSONException e) {
						// On an unparsable reply the raw text is shown as the message and items
						// keeps its previous contents.
						Window.confirm_ex(context, context.getString(R.string.title2),
								info, context.getString(R.string.sure));
						e.printStackTrace();
					}
				} finally {
					// Runs from finally, so the dialog closes whether parsing succeeded or threw.
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
				}
			}
			
			@Override
			public void error(Object obj) {
				loading = false;
				Window.confirm_ex(context, context.getString(R.string.title2),
						context.getString(R.string.message2), context.getString(R.string.sure));
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		});
	}
}
