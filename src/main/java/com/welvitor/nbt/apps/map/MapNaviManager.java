/*
 * Wraps the Baidu navigation SDK. Construction first prepares a folder on external storage and,
 * only if that works, initializes the navigation engine. When the engine reports success, it
 * applies display and voice settings and notifies the listener, which is expected to call
 * routeplanToNavi with the route points. That method turns the points into route nodes and
 * launches planning, and the inner listener then opens the guide activity or shows a failure
 * toast. The context must be an Activity, as it is cast for init, launch and startActivity.
 */
package com.welvitor.nbt.apps.map;

import android.app.Activity;
import android.content.Context;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapNaviManager {
	private static final String APP_FOLDER_NAME = "NingBoApp";

	/**
	 * Root of external storage, or null when it isn't mounted, in which case the engine is never
	 * initialized.
	 */
	private String mSDCardPath = null;
	private String authinfo = null;
	/**
	 * Set from the SDK init callback and read by routeplanToNavi.
	 */
	private boolean hasInitSuccess = false;
	
	
	
	
	private Context mContext;
	
	private IBaiduNaviListener naviListener;
	

	public MapNaviManager(Context con,IBaiduNaviListener listener) {
		mContext = con;
		naviListener = listener;
		
		if (initDirs()) {
			initNavi();
		}
	}

	private void initNavi() {
		BaiduNaviManager.getInstance().init((Activity) mContext, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {

			public void onAuthResult(int status, String msg) {
				// Status 0 marks key verification as passed; any other status stores the SDK's
				// message after the failure text.
				if (0 == status) {
					authinfo = "key校验成功!";
				} else {
					authinfo = "key校验失败, " + msg;
				}
			}

			public void initSuccess() {
				hasInitSuccess = true;
				// Settings are applied before the listener is told, so they are in place when
				// route planning begins.
				initSetting();
				if(naviListener!=null){
				    // Null points are passed because the listener supplies its own stored route.
				    naviListener.routeplanToNavi(null, null);
				}
			}

			public void initStart() {
			}

			public void initFailed() {
				
			}
		}
				,null,ttsHandler, ttsPlayStateListener);
	}
	
	
	
	public void routeplanToNavi(ArrayList<LatLng> mapData,int con) {
		if (!hasInitSuccess) {
			Toast.makeText(mContext, "还未初始化!", Toast.LENGTH_SHORT).show();
		}
		// An empty list gives no nodes, since there is no first or last point to use.
		if(mapData ==null || mapData.isEmpty()){
		    return;
		}
		List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
		// Nodes take longitude before latitude and declare BD09LL, so the SDK reads the LatLng
		// values as Baidu coordinates.
		BNRoutePlanNode sNode = new BNRoutePlanNode(mapData.get(0).longitude, mapData.get(0).latitude, "我所在位置", null, BNRoutePlanNode.CoordinateType.BD09LL);
		list.add(sNode);
		// Only points strictly between the first and last become waypoints; with two points the
		// loop doesn't run, and with one point that location is both start and end.
		for(int i=1;i<mapData.size()-1;i++){
		    BNRoutePlanNode node = new BNRoutePlanNode(mapData.get(i).longitude, mapData.get(i).latitude, "途径点", null, BNRoutePlanNode.CoordinateType.BD09LL);
		    list.add(node);
		}
		BNRoutePlanNode eNode = new BNRoutePlanNode(mapData.get(mapData.size()-1).longitude, mapData.get(mapData.size()-1).latitude, "目的位置", null, BNRoutePlanNode.CoordinateType.BD09LL);
		list.add(eNode);
		if(!list.isEmpty()){
		    // The start node is handed to the route listener so it can forward it to the guide
		    // activity.
		    BaiduNaviManager.getInstance().launchNavigator((Activity)mContext,list, con,true, new DemoRoutePlanListener(sNode));
		}
	}

	

	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		public void onJumpToNavigator() {
			
			Intent intent = new Intent(mContext, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			// The start node reaches the guide activity as a Serializable extra under the key
			// "routePlanNode".
			bundle.putSerializable("routePlanNode", 
					(BNRoutePlanNode) mBNRoutePlanNode);
			intent.putExtras(bundle);
			((Activity) mContext).startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(mContext, "算路失败", Toast.LENGTH_SHORT).show();
		}

	}

	private void initSetting(){
		BNaviSettingManager.setShowTotalRoadConditionBar(1);
		BNaviSettingManager.setVoiceMode(1);
		BNaviSettingManager.setRealRoadCondition(1);
	}
	
	 /**
     * 内部TTS播报状态回传handler
     */
    private Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                default:
                    break;
            }
        }
    };
    
    /**
     * 内部TTS播报状态回调接口
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
        }

        public void playStart() {
        }
    };
    
	 @SuppressWarnings("deprecation")
	    private  boolean initDirs() {
	        mSDCardPath = getSdcardDir();
	        // Returning false here makes the constructor skip initNavi.
	        if (mSDCardPath == null) {
	            return false;
	        }
	        File f = new File(mSDCardPath, APP_FOLDER_NAME);
	        // An existing folder is accepted as is; only an exception from mkdir makes this return
	        // false.
	        if (!f.exists()) {
	            try {
	                f.mkdir();
	            } catch (Exception e) {
	                e.printStackTrace();
	                return false;
	            }
	        }
	        return true;
	    }
	 
	 
	    
	    /**
	     * 获取内置SD卡路径
	     */
	    private  String getSdcardDir() {
	        // The storage state is compared, ignoring case, with the mounted constant; any other
	        // state yields null.
	        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
	            return Environment.getExternalStorageDirectory().toString();
	        }
	        return null;
	    }
}
