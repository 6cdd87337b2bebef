/*
 * Builds a side menu of icon-and-label entries, a swipe-driven push toggle and a pick-list dialog
 * for sharing. onAttach creates the progress dialog and the pick-list dialog before onCreateView
 * runs. onCreateView reads the UMENG_CHANNEL manifest metadata, and that channel name decides
 * which entries are built. isNeedSoftwareUpdateMenu also decides how a clicked grid position maps
 * back to a handler in ListViewItemClickListener. The push toggle flips the flag in SystemConfig
 * and resumes or stops the service through PushTools. showChooseList fills the pick-list from a
 * remote content list, and the entry picked there is shared.
 */
package com.welvitor.nbt.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welvitor.nbt.AboutActivity;
import com.welvitor.nbt.FeedbackActivity;
import com.welvitor.nbt.NbtMainActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.SystemConfig;
import com.welvitor.nbt.TwoDimensionCodeActivity;
import com.welvitor.nbt.adapter.RightFragmentAdapter;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.common.MyDialog;
import com.welvitor.nbt.apps.map.OfflineMapActivity;
import com.welvitor.nbt.apps.util.CommonUtils;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.UMSocialController;
import com.welvitor.nbt.common.Window;
import com.welvitor.push.PushTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class RightFragment extends Fragment {

	private String TAG = "RightFragment";
	private ListView dropListView;
	private AlertDialog dropAlertDialog = null;
	private RightFragmentAdapter arrayAdapter = null;
	/**
	 * Entries of the pick-list dialog. showChooseList clears and refills this same list in place,
	 * then notifies the adapter built over it in onAttach.
	 */
	public ArrayList<String> localData = null;
	private View dialogView = null;
	private String versionName;
	private Context context;
	private ProgressDialog progressDialog;

	/**
	 * Parallel to stringId, so index i pairs an icon with a label. The order of both arrays is the
	 * full-menu order that the switch in ListViewItemClickListener uses as case numbers.
	 */
	private int[] imgId = { R.drawable.icon_right_001_2,
			R.drawable.icon_right_002, R.drawable.icon_right_001,
			R.drawable.icon_right_009, R.drawable.icon_right_011,
			R.drawable.icon_right_003, R.drawable.icon_right_010 };
	private int[] stringId = { R.string.right_list_item1_1,
			R.string.right_list_item2, R.string.right_list_item3,
			R.string.right_list_item5, R.string.right_list_item7,
			R.string.right_list_item4, R.string.right_list_item6 };
	private MyDialog myDialog = null;
	private String channelName = null;

	// 推送设置按钮
	private ImageButton msgPushButton = null;

	// system configuration
	private SystemConfig mSystemConfig;

	/**
	 * Finger position recorded on ACTION_DOWN. Moves are measured from this point, because it is
	 * not updated while the finger moves.
	 */
	private float lastX;
	private float lastY;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 动画
		progressDialog = Window.progressDialog(activity, null,
				getString(R.string.please_wait), null);

		// The pick-list dialog and its list are created once per attach, so showChooseList only
		// has to refill data and show it.
		localData = new ArrayList<String>();
		// 选择菜单
		dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.drop_list_2, null);
		dropListView = (ListView) dialogView.findViewById(R.id.drop_list_2);
		arrayAdapter = new RightFragmentAdapter(getActivity(), localData);
		dropListView.setAdapter(arrayAdapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(null);
		builder.setView(dialogView);
		dropAlertDialog = builder.create();

		dropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped row's string is shared through UMSocialController before the dialog
				// closes.
				UMSocialController.getInstance().shareAppToFriend(
						localData.get(arg2).toString());
				dropAlertDialog.dismiss();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.right_list, null);
		// System Configuration instance
		mSystemConfig = SystemConfig.getInstance();

		GridView listView = (GridView) layout.findViewById(R.id.right_grid_view);
		
		// 推送设置按钮
		msgPushButton = (ImageButton) layout.findViewById(R.id.message_push_setting_btn);
		// 绑定推送设置条目的点击监听
		initPushEvent();
		
		context = getActivity();
		// 获取渠道号是否为指定渠道，是的话不显示查找更多 版本更新
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
	    }
		// If the package lookup failed, channelName stays null, and both isNeed checks then return
		// true, so every entry is shown.
		if(appInfo != null) {
			channelName = appInfo.metaData.getString("UMENG_CHANNEL");
		}
		
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < imgId.length; i++) {
			if (stringId[i] == R.string.right_list_item8) {
				if (!isNeedAppRecommendMenu()) {
					continue;
				}
			}
			// An entry is dropped from the grid data, so grid positions after it shift down by
			// one. ListViewItemClickListener undoes that shift.
			if (stringId[i] == R.string.right_list_item3) {
				if (!isNeedSoftwareUpdateMenu()) {
					continue;
				}
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("key", getString(stringId[i]));
			map.put("img", imgId[i]);
			data.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), data,
				R.layout.right_list_item, new String[] { "img", "key" },
				new int[] { R.id.list_imageview, R.id.list_itemtext });

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ListViewItemClickListener());

		return layout;
	}
	
	/**
	 * 绑定推送设置按钮的监听事件
	 */
	private void initPushEvent() {
		
		if (mSystemConfig.isPushed()) {
			
			msgPushButton.setBackgroundResource(R.drawable.icon_right_008);
		} else {
			
			msgPushButton.setBackgroundResource(R.drawable.icon_right_007);
		}
		
		// A horizontal swipe toggles push. A right swipe turns it on, and a left swipe turns it
		// off.
		msgPushButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
		            lastY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// The distance is measured from the ACTION_DOWN point. For example, a press at
					// x=50 that moves to x=65 gives disX=-15, which is 10 or more to the right, so
					// push is switched on if it was off. Further moves in the same gesture do
					// nothing, because the flag now matches the direction.
					float disX = lastX - event.getX();
					if (disX < 0) {
						if (Math.abs(disX) >= 10 && !mSystemConfig.isPushed()) {
							mSystemConfig.setPushedConfig(true);

							// 开启推送服务
							PushTools.resumeService();
							v.setBackgroundResource(R.drawable.icon_right_008);
							
							// Returns true only on the move that actually toggles the flag. Every
							// other event returns false.
							return true;
						}
					} else if (disX > 0) {
						if (Math.abs(disX) >= 10 && mSystemConfig.isPushed()) {
							mSystemConfig.setPushedConfig(false);

							// 停止推送服务
							PushTools.stopService();
							v.setBackgroundResource(R.drawable.icon_right_007);
							
							return true;
						}
					}
					return false;
				default:
					return false;
				}
				
				return false;
			}
		});

		
	}

	// 是否需要显示"查找更多"菜单
	private boolean isNeedAppRecommendMenu() {
        // The comparison ignores case. Any channel other than the five named in string resources
        // keeps the entry, and so does a null channel.
        return channelName == null || (!channelName.equalsIgnoreCase(getString(R.string.anzhi))
                && !channelName.equalsIgnoreCase(getString(R.string.sanxing))
                && !channelName.equalsIgnoreCase(getString(R.string.liantongwo))
                && !channelName.equalsIgnoreCase(getString(R.string.yidongmm))
                && !channelName.equalsIgnoreCase(getString(R.string.leshangdian))); 
	}
	
    // 是否需要显示 版本更新
	private boolean isNeedSoftwareUpdateMenu() {
        // Only the liantongwo channel hides the update entry. The same test drives the position
        // remapping in ListViewItemClickListener.
        return channelName == null || (!channelName.equalsIgnoreCase(getString(R.string.liantongwo)));
	}

	private void showChooseList() {
		// The progress dialog stays up until the request answers, through either error or handle.
		progressDialog.show();
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL,
				ProtocolSpliceMaster.getInstance().spliceGetContentList(),
				new Callback() {

					@Override
					public void error(Object result) {
						Window.confirm_ex(getActivity(),
								getString(R.string.title2),
								getString(R.string.message2),
								getString(R.string.sure));
						progressDialog.dismiss();
					}

					@Override
					public void handle(Object jsonString) {
						String str = jsonString.toString();
						JSONArray result = ProtocolSplitMaster.getInstance()
								.splitGetContentList(str);
						// Old entries are cleared before parsing, so a response without a usable
						// array leaves the dialog empty.
						localData.clear();
						if (result != null) {
							try {
								try {
									// Each element must hold a "content" string. A JSONException
									// ends the loop, and the entries read before it are kept.
									for (int i = 0; i < result.length(); i++) {
										String content = result
												.getJSONObject(i).getString(
														"content");
										localData.add(content);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} finally {
								progressDialog.dismiss();
							}
						}
						// The adapter is notified after the refill so the dialog shows the new
						// rows.
						arrayAdapter.notifyDataSetChanged();

						dropAlertDialog.show();
					}
				});

	}

	/**
	 * 检查软件更新
	 */
	private void checkUpdate() {
		try {
			// The query is handed off by a cast, so the host activity must be a NbtMainActivity.
			PackageInfo info = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			// The update query runs in the main screen, which tells the result. A missing package
			// shows a message and skips the update query.
			versionName = info.versionName;
			((NbtMainActivity) getActivity()).checkUpdate(true);
		} catch (PackageManager.NameNotFoundException e) { // 获取不到时，不查询更新
			e.printStackTrace();
			Window.confirm_ex(getActivity(), getString(R.string.title2),
					getString(R.string.version_update_msg3),
					getString(R.string.sure));
		}
	}

	// 菜单被隐藏时，点击位置先换算为完整菜单中的序号再处理
	class ListViewItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The clicked position is first mapped to the entry's index in the full menu. For
			// example, with the update entry hidden, position 2 is the share entry and runs case
			// 3's code.
			int index = position;
			// Only positions at or after the hidden update slot (index 2) are shifted by one.
			// Positions 0 and 1 are the same in both layouts.
			if (!isNeedSoftwareUpdateMenu() && index >= 2) {
				index++;
			}
			switch (index) {
			case 0:
				// Fast repeated taps are ignored, so the map screen is not started twice.
				if (!CommonUtils.isFastDoubleClick()) {
					startActivity(new Intent(getActivity(), OfflineMapActivity.class));
				}
				break;

			case 1:
				// 意见反馈
				Intent content2 = new Intent(context, FeedbackActivity.class);
				startActivity(content2);
				break;

			case 2:
				// 检查版本更新
				// 是否隐藏版本更新
				if (isNeedSoftwareUpdateMenu()) {
					checkUpdate();
					break;
				}

			case 3:
				// 分享应用
				Log.d(TAG, "isNeedSoftwareUpdateMenu: " + isNeedSoftwareUpdateMenu());
					// Shares the download link as plain text. The share sheet offers four
					// platforms, and the callback only logs.
					final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welvitor.nbt&g_f=991653";
					new ShareAction(getActivity()).withText(url)
							.setDisplayList(SHARE_MEDIA.WEIXIN,
									SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
							.setCallback(new UMShareListener() {

								@Override
								public void onStart(SHARE_MEDIA share_media) {
									Log.d(TAG, "ShareonStart: ");
								}

								@Override
								public void onResult(SHARE_MEDIA share_media) {
									Log.d(TAG, "ShareonResult: ");
								}

								@Override
								public void onError(SHARE_MEDIA share_media,
										Throwable throwable) {
									Log.d(TAG, "ShareonError: ");
								}

								@Override
								public void onCancel(SHARE_MEDIA share_media) {
									Log.d(TAG, "ShareonCancel: ");
								}
							}).open();
				break;

			case 4:
				// 应用评分
				// 应用评分始终显示
					Uri uri = Uri.parse("market://details?id="
							+ getActivity().getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// The store page is opened through a market URI that names this app's package.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// If no app on the device handles the market scheme, startActivity throws
					// ActivityNotFoundException, and a toast is shown instead of a crash.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getActivity(), getString(R.string.not_find_app_market), Toast.LENGTH_LONG).show();
					}
					break;

			case 5:

				// 关于
				Intent content5 = new Intent(context, AboutActivity.class);
				startActivity(content5);
				break;
				
			case 6:

				// 二维码
				Intent content6 = new Intent(context, TwoDimensionCodeActivity.class);
				startActivity(content6);
				break;
			}
		}
	}

}
