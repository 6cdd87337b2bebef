/*
 * Base activity that, on creation, finds the mounted external storage root, creates a "NingBoApp"
 * folder there and initializes the Baidu navigation SDK with that root. When the SDK reports
 * success, NaviInitCallback sets isInitialized and applies the route display and voice settings.
 * startRouteNavigation turns a coordinate list into start, waypoint and end nodes and asks the SDK
 * to plan the route. RoutePlanCallback then opens BNDemoGuideActivity with the start node, or
 * shows a failure toast.
 */
package com.welvitor.nbt.apps.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.welvitor.nbt.apps.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BNBaseActivity extends BaseActivity{
	private String storagePath = null;
	String cachePath = null;
	/** 导航初始化是否成功 */
	boolean isInitialized = false;

	/**
	 * 导航TTS状态监听者
	 */
	private BaiduNaviManager.TTSPlayStateListener ttsListener = new TtsStateListener(
			this);

	private Handler naviHandler = new NaviMessageHandler(this);
	
	/**
	 *启动立即导航页面 
	 * @param list 坐标列表，首个为起点，末个为终点
	 * @param naviType 导航方式
	 */
	public void startRouteNavigation(ArrayList<LatLng> list, int naviType) {

		// isInitialized is set only by NaviInitCallback.initSuccess, so it stays false until the
		// SDK reports a successful init.
		if(!isInitialized)
			Toast.makeText(this, "还未初始化!", Toast.LENGTH_SHORT).show();
		
		if(list == null || list.isEmpty())
			return;
		
		List<BNRoutePlanNode> listPassedNode = new ArrayList<BNRoutePlanNode>();
		BNRoutePlanNode sNode = new BNRoutePlanNode(list.get(0).longitude, list.get(0).latitude, "我所在位置", null, BNRoutePlanNode.CoordinateType.BD09LL);
		// 起点加入节点
		listPassedNode.add(sNode);
		// The loop covers only the middle entries. For example, 4 points give indices 1 and 2 as
		// waypoints. A single point gives no loop pass, and that point becomes both start and end,
		// making 2 nodes.
		for(int i = 1; i < list.size() - 1; i++) {
			BNRoutePlanNode node = new BNRoutePlanNode(list.get(i).longitude, list.get(i).latitude, "途径点", null, BNRoutePlanNode.CoordinateType.BD09LL);
			listPassedNode.add(node);
		}
		// 终点
		BNRoutePlanNode eNode = new BNRoutePlanNode(list.get(list.size() - 1).longitude, list.get(list.size() - 1).latitude, "目的位置", null, BNRoutePlanNode.CoordinateType.BD09LL);
		listPassedNode.add(eNode);
		
		if(!listPassedNode.isEmpty()) {
			// All nodes use BD09LL coordinates. The callback keeps the start node so it can be
			// handed to the guide screen.
			BaiduNaviManager.getInstance().launchNavigator(this, listPassedNode,
					naviType, true, new RoutePlanCallback(sNode));
		}
	}

	public class RoutePlanCallback implements
			BaiduNaviManager.RoutePlanListener {
		
		private BNRoutePlanNode routeNode = null;
		public RoutePlanCallback(BNRoutePlanNode node) {
			routeNode = node;
		}
		
		@Override
		public void onJumpToNavigator() {
			Intent intent = new Intent(BNBaseActivity.this,
					BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			// The start node travels as a Serializable extra under the key "routePlanNode"; the
			// receiving activity must read that same key.
			bundle.putSerializable("routePlanNode", routeNode);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(BNBaseActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This runs from initSuccess, after the SDK has initialized, and sets all three options to 1.
	 */
	private void configureNaviSettings() {
		BNaviSettingManager
				.setShowTotalRoadConditionBar(1);
		BNaviSettingManager
				.setVoiceMode(1);
		BNaviSettingManager
				.setRealRoadCondition(1);
	}
	
	/**
	 * 初始化导航功能
	 */
	private void initNavi() {
		// storagePath is the SDK's root, and "NingBoApp" matches the folder made in
		// prepareStorageDir. The outcome is reported through NaviInitCallback, and naviHandler and
		// ttsListener go to the SDK here.
		BaiduNaviManager.getInstance().init(this, storagePath,
				"NingBoApp", new NaviInitCallback(this),
				null, naviHandler, ttsListener);
	}
	
	/**
	 * 检查是否有外部存储，获取存储路径
	 */
	private boolean prepareStorageDir() {
		boolean isSucess = false;
		// The value is null when external storage is not mounted; the method then returns false
		// and nothing is created.
		storagePath = getStoragePath();
		if (storagePath != null) {
			/**
			 * 创建应用目录
			 */
			File f = new File(storagePath, "NingBoApp");
			// The folder is created only when missing. Once storagePath is non-null, success is
			// returned unless mkdir throws.
			if (!f.exists()) {
				try {
					f.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					return isSucess;
				}
			}
			isSucess = true;
		}

		return isSucess;
	}

	/**
	 * 返回存储器路径
	 */
	private String getStoragePath() {
		/**
		 * 获得sdcard上 SD卡的存储空间的目录
		 */
		String sdcardPathDir = null;
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			/**
			 * 获取sd根目录
			 */
			sdcardPathDir = Environment.getExternalStorageDirectory().toString();
		}

		return sdcardPathDir;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Navigation is initialized only when a storage path was found; otherwise isInitialized
		// stays false.
		if (prepareStorageDir()) {
			/**
			 * 初始化导航
			 */
			initNavi();
		}
	}

	/**
	 * 导航初始化结果：成功后记下已初始化并应用导航设置
	 */
	static class NaviInitCallback implements BaiduNaviManager.NaviInitListener {
		private final BNBaseActivity activity;

		NaviInitCallback(BNBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAuthResult(int status, String msg) {
		}

		@Override
		public void initStart() {
		}

		@Override
		public void initSuccess() {
			activity.isInitialized = true;
			activity.configureNaviSettings();
		}

		@Override
		public void initFailed() {
		}
	}

	/**
	 * 内部TTS播报状态回传handler
	 */
	static class NaviMessageHandler extends Handler {
		/**
		 * The activity argument is not kept, and handleMessage does nothing with the messages it
		 * receives.
		 */
		NaviMessageHandler(BNBaseActivity activity) {
		}

		@Override
		public void handleMessage(Message msg) {
		}
	}

	/**
	 * 内部TTS播报状态回调接口
	 */
	static class TtsStateListener implements BaiduNaviManager.TTSPlayStateListener {
		/**
		 * The activity argument is not kept, and both play callbacks are empty.
		 */
		TtsStateListener(BNBaseActivity activity) {
		}

		@Override
		public void playEnd() {
		}

		@Override
		public void playStart() {
		}
	}
}
