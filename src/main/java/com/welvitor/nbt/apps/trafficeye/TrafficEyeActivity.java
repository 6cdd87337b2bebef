/*
 * Hosts a three-tab traffic screen whose tab bodies are placeholders; the visible content is a
 * fragment swapped into fragment_tab_realcontent. On every tab change the listener detaches the
 * news and broadcast fragments that exist, then attaches or adds the one chosen. The map tab has
 * no fragment of its own and re-shows whichever of news or broadcast CURRENT_TAB records. onCreate
 * must run initEvent before initView, because initView registers tabChangeListener and would
 * otherwise register null. The handler shows or hides a progress dialog on messages 9900 and 9901.
 */
package com.welvitor.nbt.apps.trafficeye;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.DummyTabContent;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.Window;

public class TrafficEyeActivity extends BaseActivity implements IRule {

	// 标题类
	private TextView mTitle;
	// 返回按钮
	private TextView btn_back;
	// 标签
	private TabHost tabHost;
	private FrameLayout tabnews, tabbroadcast, tabmap;
	private FragmentTransaction mFragmentTransaction;
	private TabWidget tabWidget;
	// 第几个tab页
	private int CURRENT_TAB = 0;

	private TabHost.OnTabChangeListener tabChangeListener;
	private TrafficEye_Broadcast mBroadcastFragment;

	private LinearLayout bottom_layout;

	private TrafficEye_News mNewsFragment;
	
	private ProgressDialog progressDialog;
	/**
	 * progressDialog is created at the end of initView, so these messages are only valid once
	 * onCreate has finished.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9900:
				progressDialog.show();
				break;
			case 9901:
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			}
			// 调用父类消息处理函数
			super.handleMessage(msg);
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initContent();
		initEvent();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void initContent() {
		setContentView(R.layout.fragment_tab_layout);
	}

	@Override
	public void initView() {
		mTitle = (TextView) findViewById(R.id.app_title_textview);
		mTitle.setText(R.string.grid_view_item1);
		// 返回按钮
		btn_back = (TextView) findViewById(R.id.app_left_textview);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// tab标签绑定图标及文字

		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// The tab bar is reached by position, the third child of the host's first child, so this
		// depends on the structure of fragment_tab_layout.
		LinearLayout tabLayout = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tabs = (TabWidget) tabLayout.getChildAt(2);
		// Each indicator is inflated with the tab bar as parent but not attached, so its layout
		// parameters suit the bar; addTab attaches it later.
		tabnews = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabs, false);
		// Inside tab_indicator the first child is a RelativeLayout whose child 0 is the icon and
		// child 1 the label; the same lookups repeat for the other two tabs.
		RelativeLayout r_news = (RelativeLayout) tabnews.getChildAt(0);
		TextView tvtabnews = (TextView) r_news.getChildAt(1);
		ImageView newsImageView = (ImageView) r_news.getChildAt(0);
		newsImageView.setBackgroundResource(R.drawable.trafficeye_news);
		tvtabnews.setText(R.string.trafficeye_news);

		tabbroadcast = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabs, false);
		RelativeLayout r_broadcast = (RelativeLayout) tabbroadcast.getChildAt(0);
		TextView tvtabbroadcast = (TextView) r_broadcast.getChildAt(1);
		ImageView broadcastImageView = (ImageView) r_broadcast.getChildAt(0);
		broadcastImageView.setBackgroundResource(R.drawable.trafficeye_broadcast);
		tvtabbroadcast.setText(R.string.trafficeye_broadcast);

		tabmap = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabs, false);
		RelativeLayout r_map = (RelativeLayout) tabmap.getChildAt(0);
		TextView tvtabmap = (TextView) r_map.getChildAt(1);
		ImageView mapImageView = (ImageView) r_map.getChildAt(0);
		mapImageView.setBackgroundResource(R.drawable.trafficeye_map);
		tvtabmap.setText(R.string.trafficeye_map);
		// add tab 标签页面切换

		tabHost.setup();
		tabHost.setCurrentTab(0);
		// The listener is registered before initTab, so adding the first tab, which TabHost
		// selects automatically, fires onTabChanged and loads the news fragment.
		tabHost.setOnTabChangedListener(tabChangeListener);

		// 标签初始化
		initTab();
		// first
		tabHost.setCurrentTab(0);
		// 返回操作
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		progressDialog = Window.progressDialog(this, getString(R.string.dialog_title),
				getString(R.string.progress_info));
	}

	@Override
	public void initHandler() {

	}

	@Override
	public void initDataSet() {
	}

	@Override
	public void initEvent() {
		tabChangeListener = new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Fragments are looked up by tag on each change rather than kept from the previous
				// one.
				FragmentManager fm = getSupportFragmentManager();
				mNewsFragment = (TrafficEye_News) fm.findFragmentByTag("news");
				mBroadcastFragment = (TrafficEye_Broadcast) fm.findFragmentByTag("broadcast");

				mFragmentTransaction = fm.beginTransaction();
				// Detaching keeps a fragment in the manager under its tag, so a later change can
				// find and re-attach it instead of creating a new one.
				if (mNewsFragment != null) {
					mFragmentTransaction.detach(mNewsFragment);
				}
				if (mBroadcastFragment != null) {
					mFragmentTransaction.detach(mBroadcastFragment);
				}
				if (tabId.equalsIgnoreCase("news")) {
					isTabNews();
					CURRENT_TAB = 1;
				} else if (tabId.equalsIgnoreCase("broadcast")) {
					isTabBroadcast();
					CURRENT_TAB = 2;
				} else {
					// Map tab: CURRENT_TAB is left as is, so with broadcast last shown (2)
					// broadcast is attached again, and with 0, before news or broadcast was
					// chosen, news is shown.
					switch (CURRENT_TAB) {
					case 1:
						isTabNews();
						break;
					case 2:
						isTabBroadcast();
						break;
					default:
						isTabNews();
						break;
					}
				}
				// All detach, attach and add steps of one tab change go out in a single commit.
				mFragmentTransaction.commit();
			}
		};
	}

	/**
	 * Must only be called while mFragmentTransaction is open, which is inside the tab listener.
	 */
	public void isTabNews() {
		if (mNewsFragment == null) {
			mFragmentTransaction.add(R.id.fragment_tab_realcontent, new TrafficEye_News(), "news");

		} else {
			mFragmentTransaction.attach(mNewsFragment);
		}
	}

	public void isTabBroadcast() {
		if (mBroadcastFragment == null) {
			mFragmentTransaction.add(R.id.fragment_tab_realcontent, new TrafficEye_Broadcast(), "broadcast");
		} else {
			mFragmentTransaction.attach(mBroadcastFragment);
		}
	}

	/**
	 * These tab ids must match the strings tested in the tab listener; any other id is handled as
	 * the map tab.
	 */
	public void initTab() {

		// 新闻标签
		TabHost.TabSpec tSpecNews = tabHost.newTabSpec("news");
		tSpecNews.setIndicator(tabnews);
		tSpecNews.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecNews);

		// 语音报告按钮
		TabHost.TabSpec tSpecBroadcast = tabHost.newTabSpec("broadcast");
		tSpecBroadcast.setIndicator(tabbroadcast);
		tSpecBroadcast.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecBroadcast);

		// 地图模式
		TabHost.TabSpec tSpecMap = tabHost.newTabSpec("map");
		tSpecMap.setIndicator(tabmap);
		tSpecMap.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecMap);
	}

	/**
	 * Lets other code send 9900 or 9901 to show or hide the progress dialog.
	 */
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void initView(View view) {
		
	}
}
