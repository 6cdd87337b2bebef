/*
 * Side-menu fragment that builds up to six icon-and-label entries and opens a screen for each
 * tapped position; four of them require login. Login state comes from UserConfig: when logged in,
 * the first entry shows the user name and a logout link appears. The fragment subscribes to
 * EventBus from onCreateView until onDestroy and refreshes its header on "login" events. Logout
 * clears the stored user data, resets the list and posts a "logout" event. onResume updates the
 * unread-message count that the adapter shows.
 */
package com.welvitor.nbt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.UserInfoSettingActivity;
import com.welvitor.nbt.adapter.LeftListAdapter;
import com.welvitor.nbt.apps.coachTicket.CoachTicketMainActivity;
import com.welvitor.nbt.apps.personal.DailyRoutineActivity;
import com.welvitor.nbt.apps.personal.MsgBoxActivity;
import com.welvitor.nbt.apps.personal.MyCollectionActivity;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.SignInUtil;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.pointsexchange.PointsExchangeActivity;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.PushMessageOperator;
import com.welvitor.nbt.obj.BusAndBikeCollectionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeftFragment extends Fragment {
	private static final String TAG = LeftFragment.class.getSimpleName();

	ListView listView = null;
	LeftListAdapter leftAdapter = null;
	TextView logout = null;
	/**
	 * imgId and stringId are parallel arrays: getData pairs icon i with label i, and the list
	 * position picks the branch in ListViewItemClickListener, so the order and length of both must
	 * stay in step.
	 */
	private int[] imgId = new int[] { R.drawable.icon_left_001,
			 R.drawable.icon_left_003, R.drawable.icon_left_004, R.drawable.icon_left_005,
			R.drawable.icon_left_007, R.drawable.icon_left_008 };

	private int[] stringId = new int[] { R.string.left_list_item1,
			R.string.left_list_item2, R.string.left_list_item4, R.string.left_list_item5,
			R.string.left_list_item6, R.string.left_list_item7 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registering here lets onLogin receive posted events; the matching unregister is in
		// onDestroy.
		EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.left_list, container, false);
		initView(view);
		return view;
	}

	/**
	 * 初始化view
	 */
	public void initView(View view) {
		listView = (ListView) view.findViewById(R.id.left_list);
		listView.setOnItemClickListener(new ListViewItemClickListener());

		// 加载数据
		ArrayList<Map<String, Object>> l = getData();
		leftAdapter = new LeftListAdapter(l, getActivity());
		// The count starts at 0; refreshMsg, called from onResume, sets the real unread count.
		leftAdapter.setMessagesCount(0);
		listView.setAdapter(leftAdapter);
		logout = (TextView) view.findViewById(R.id.left_list_logout);
		UserConfig userConfig = UserConfig.getInstance(getActivity());
		if (userConfig.isLogged()) {
			String name = userConfig.getUserName();
			// Replacing the first label with the user name is what the position-0 click handler
			// checks to choose between sign-in and user settings.
			l.get(0).put("key", name);
			logout.setVisibility(View.VISIBLE);
		} else {
			logout.setVisibility(View.GONE);
		}
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = getActivity();
				Window.confirm(context, getString(R.string.title2), getString(R.string.message5), new Callback() {

					@Override
					public void handle(Object obj) {
						// The result callbacks do nothing with the outcome; local state is cleared
						// right after by onSysLogout, without waiting for them.
						SignInUtil.getInstance(getActivity()).logout(new Callback() {
							@Override
							public void handle(Object obj) {
								obj.toString();
							}

							@Override
							public void error(Object obj) {
								obj.toString();
							}
						});
						onSysLogout();
						// The "logout" type tells other subscribers about the change; onLogin here
						// ignores it because it reacts only to "login".
						BusAndBikeCollectionInfo busAndBikeCollectionInfo = new BusAndBikeCollectionInfo();
						busAndBikeCollectionInfo.setTYPE("logout");
						EventBus.getDefault().post(busAndBikeCollectionInfo);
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
				}, getString(R.string.sure), getString(R.string.cancel));
			}
		});
	}

	/**
	 * Returns the login state at once; when logged out it also shows a prompt whose first callback
	 * opens SignInActivity, so callers just skip navigation on false.
	 */
	private boolean checkLogInState() {
		Activity activity = getActivity();
		UserConfig userConfig = UserConfig.getInstance(activity);
		boolean isLogged = userConfig.isLogged();
		if (!isLogged) {
			Window.confirm(activity, getString(R.string.title9), getString(R.string.coach_ticket_str123), new Callback() {

				@Override
				public void handle(Object obj) {
					Intent intent = new Intent(getActivity(),
							SignInActivity.class);
					startActivity(intent);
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
			}, getString(R.string.sure), getString(R.string.cancel));
		}
		return isLogged;
	}

	/**
	 * MAIN thread mode runs the UI updates on the main thread whatever thread posted the event;
	 * the user name arrives in the POINTNAME field.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN )
	public void onLogin(BusAndBikeCollectionInfo obj) {
		if (obj.getTYPE() != null && obj.getTYPE().equals("login")) {
			onSysLogin(obj.getPOINTNAME());
		}
	}

	/**
	 * 该登录为成功登录后的方法
	 */
	private void onSysLogin(String name) {
		// A fresh list restores the default labels before the name is placed in the first entry.
		ArrayList<Map<String, Object>> l = getData();
		l.get(0).put("key", name);
		LeftListAdapter adapter = (LeftListAdapter) listView.getAdapter();
		adapter.setD(l);
		adapter.notifyDataSetChanged();
		logout.setVisibility(View.VISIBLE);
	}

	/**
	 * getData returns the default labels, so the first row goes back to the sign-in text. Setting
	 * the adapter again rebuilds the rows.
	 */
	private void onSysLogout() {
		ArrayList<Map<String, Object>> l = getData();
		leftAdapter.setD(l);
		listView.setAdapter(leftAdapter);
		logout.setVisibility(View.GONE);
		UserConfig userConfig = UserConfig.getInstance(getActivity());
		// Emptying the stored user fields and id and clearing the logged flag makes later isLogged
		// checks fail, so the gated items prompt again. The home/company history records are
		// deleted as well.
		userConfig.saveUserInfo("", "", false, "", "", "");
		userConfig.saveUserId("");
		userConfig.setLogged(false);

		DatabaseBox.getInstance().getHomeCompanyHistoryOperator().deleteAll();
	}

	/**
	 * 获取数据
	 */
	private ArrayList<Map<String, Object>> getData() {

		String channelId = null;

		// If the package lookup fails, channelId stays null and every menu entry is kept.
		PackageManager packageManager = getActivity().getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(getActivity()
					.getPackageName(), PackageManager.GET_META_DATA);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (applicationInfo != null) {
			channelId = applicationInfo.metaData.getString("UMENG_CHANNEL");
		}

		ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < imgId.length; i++) {

			// Only the last index (5 of 6) is dropped, and only when the channel meta-data equals,
			// ignoring case, either of the two channel strings from resources. Positions 0 to 4
			// keep their click actions.
			boolean commonOpen = i == imgId.length - 1
					&& (channelId != null && (channelId
							.equalsIgnoreCase(getString(R.string.Nduo)) || channelId.equalsIgnoreCase(getString(R.string.lephone))));
			if (commonOpen) {
				continue;
			}

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("key", getString(stringId[i]));
			map.put("img", imgId[i]);
			listItem.add(map);
		}

		return listItem;

	}

	/**
	 * 刷新消息
	 */
	public void refreshMsg() {
		UserConfig userConfig = UserConfig.getInstance(getActivity());
		int messagesCount = 0;
		if (userConfig.isLogged()) {
			PushMessageOperator messageOperator = DatabaseBox.getInstance().getPushMessageOperator();
			messagesCount = messageOperator.queryUnReadMessageCount();
		}
		// This guard covers calls made before initView has created the adapter.
		if(leftAdapter == null) {
			return;
		}
		// The adapter is notified only when the count actually changes, which avoids a redraw on
		// every resume.
		if(messagesCount != leftAdapter.getMessagesCount()) {
			leftAdapter.setMessagesCount(messagesCount);
			leftAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshMsg();
	}

	/**
	 * 监听item选中
	 */
	class ListViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// arg2 is the list position, which follows the order of getData. Position 0 opens
			// sign-in while the row still shows the default label, and user settings once the user
			// name has replaced it. Positions 1 to 4 are gated by checkLogInState; position 5 is
			// not.
			switch (arg2) {
			case 0:
				TextView titile = (TextView) arg1.findViewById(R.id.left_list_itemtext);
				String itemTitile = titile.getText().toString();

				if(getResources().getString(R.string.left_list_item1).equals(itemTitile)){
					Intent intent = new Intent(getActivity(),
							SignInActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(getActivity(), UserInfoSettingActivity.class));
				}

				break;

			case 1:

				boolean isLogged = checkLogInState();
				if (isLogged) {
					Intent intent = new Intent(getActivity(),
							MsgBoxActivity.class);
					startActivity(intent);
				}

				break;

			case 2:

				isLogged = checkLogInState();
				if (isLogged) {
					Intent intent = new Intent(getActivity(),
							MyCollectionActivity.class);
					startActivity(intent);

				}

				break;

			case 3:
				isLogged = checkLogInState();
				if (isLogged) {
					Intent intent = new Intent(getActivity(),
							CoachTicketMainActivity.class);
					Bundle bundle = new Bundle();
					// Position 3 opens the coach-ticket screen with MY_ORDER_FLAG set to true in
					// its extras.
					bundle.putBoolean("MY_ORDER_FLAG", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}

				break;

			case 4:
				isLogged = checkLogInState();
				if (isLogged) {
					Intent intent = new Intent(getActivity(),
							DailyRoutineActivity.class);
					startActivity(intent);
				}

				break;

			case 5:
				startActivity(new Intent(getActivity(), PointsExchangeActivity.class));

				break;

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to, and holding, the destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
	}
}
