/*
 * Hosts the custom-bus feature as five tabs whose pages are fragments swapped into
 * R.id.fragment_tab_realcontent, plus two pages pushed on the back stack: a "more" page (entry
 * "bbb") and an order-detail page (entry "aaa"). Each tab switch runs through tabChangeListener:
 * it pops those back-stack pages, detaches every tagged fragment, then adds or reattaches the
 * chosen one in a single transaction. The "myOrder" and "myInvestigation" tabs require a login,
 * checked through UserConfig, with a confirm dialog that leads to SignInActivity. A broadcast
 * receiver, onNewIntent and onActivityResult switch tabs or refresh the order list from outside,
 * and the fragments share order data through the listener callbacks.
 */
package com.welvitor.nbt.apps.bus.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.bus.custom.fragment.BusCustomMoreFragment;
import com.welvitor.nbt.apps.bus.custom.fragment.BusCustomMyInvestigation;
import com.welvitor.nbt.apps.bus.custom.fragment.BusCustomMyOrderFragment;
import com.welvitor.nbt.apps.bus.custom.fragment.BusOrderDetailFragment;
import com.welvitor.nbt.apps.bus.custom.fragment.NewLineRecruitFragment;
import com.welvitor.nbt.apps.bus.custom.fragment.OnBusCustomFragmentChangeListener;
import com.welvitor.nbt.apps.bus.custom.fragment.OpenedLineFragment;
import com.welvitor.nbt.apps.bus.custom.fragment.TravelInvestigateFragment;
import com.welvitor.nbt.apps.bus.obj.BusCustomOrderInfo;
import com.welvitor.nbt.apps.common.MyDialog;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.DummyTabContent;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

public class BusCustomMainActivity extends BaseActivity implements View.OnClickListener, OnBusCustomFragmentChangeListener {
	private TabHost tabHost;
	/**
	 * Created lazily on the first showHelpMsgWindow call and reused afterwards; it cannot be
	 * cancelled, so only its button closes it.
	 */
	private MyDialog myDialog = null;
	private TextView mTitle,btn_back, rightButton;
	private MyReceiver myReceiver;
	private FrameLayout tabTravelInvestigate,tabNewBusLineRecruit,tabOpenedBusLine,tabMyOrder,tabMyInvestigation;
	private TravelInvestigateFragment travelInvestigateFragment;
	private NewLineRecruitFragment newLineRecruitFragment;
	private OpenedLineFragment openedLineFragment;
	private BusCustomMyOrderFragment myOrderFragment;
	private BusCustomMyInvestigation myInvestigationFragment;
	private BusCustomMoreFragment moreFragment;
	private BusOrderDetailFragment busOrderDetailFragment;
	/**
	 * Shared by onTabChanged and the isTab* helpers: onTabChanged begins it, the helpers add to
	 * it, and onTabChanged commits it, so the helpers are only valid between those two steps.
	 */
	private FragmentTransaction mFragmentTransaction;
	/**
	 * Set by onSetOrderInfo and read back by onGetOrderInfo; it stays null until a fragment sets
	 * it.
	 */
	private BusCustomOrderInfo orderInfo;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tab_layout);
		// Views and tabs must exist before the help dialog is shown over them.
		initView();
		showHelpMsgWindow();
	}
	/**
	 * 显示帮助说明dialog内容
	 */
	private void showHelpMsgWindow() {
		if(myDialog == null){
			myDialog = new MyDialog(BusCustomMainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, R.layout.bus_custom_help_layout);
			myDialog.setCancelable(false);
		}
		myDialog.show();

		// The button's click is routed to this activity's onClick, which dismisses the dialog.
		Button btn = (Button) myDialog.findViewById(R.id.bus_custom_i_know_btn);
		btn.setOnClickListener(this);
	}
	/***
	 * 屏幕控件初始化
	 */
	private void initView() {
		mTitle = (TextView)findViewById(R.id.app_title_textview);
		mTitle.setText(R.string.bus_custom_tab1_str);
		btn_back = (TextView) findViewById(R.id.app_left_textview);
		rightButton = (TextView) findViewById(R.id.app_right_textview);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.tabString10);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The right button hides itself while the "more" page is shown; onTabChanged makes
				// it visible again.
				v.setVisibility(View.GONE);
				addTabMore();
			}
		});

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Relies on the layout's structure: the TabHost's first child is a LinearLayout whose
		// third child (index 2) is the TabWidget.
		LinearLayout layout = (LinearLayout) tabHost.getChildAt(0);
		TabWidget tabWidget = (TabWidget) layout.getChildAt(2);
		// Passing the TabWidget as parent with attach=false gives the indicator proper layout
		// params without adding it yet; addTab adds it later.
		tabTravelInvestigate = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		// The tab_indicator layout holds a RelativeLayout whose child 0 is the icon and child 1 is
		// the label; the same lookup repeats for every tab.
		RelativeLayout rtemp = (RelativeLayout) tabTravelInvestigate.getChildAt(0);
		TextView tvTab1 = (TextView) rtemp.getChildAt(1);
		ImageView ivTab1 = (ImageView) rtemp.getChildAt(0);
		ivTab1.setBackgroundResource(R.drawable.bus_custom_tab_travel_investigate);
		tvTab1.setText(R.string.bus_custom_tab1_str);

		tabNewBusLineRecruit = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		RelativeLayout rtemp1 = (RelativeLayout) tabNewBusLineRecruit.getChildAt(0);
		TextView tvTab2 = (TextView) rtemp1.getChildAt(1);
		ImageView ivTab2 = (ImageView) rtemp1.getChildAt(0);
		ivTab2.setBackgroundResource(R.drawable.bus_custom_tab_new_line_recruit);
		tvTab2.setText(R.string.bus_custom_tab2_str);

		tabOpenedBusLine = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		RelativeLayout rtemp2 = (RelativeLayout) tabOpenedBusLine.getChildAt(0);
		TextView tvTab3 = (TextView) rtemp2.getChildAt(1);
		ImageView ivTab3 = (ImageView) rtemp2.getChildAt(0);
		ivTab3.setBackgroundResource(R.drawable.bus_custom_tab_bus_line_open);
		tvTab3.setText(R.string.bus_custom_tab3_str);

		tabMyOrder = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		RelativeLayout rtemp3 = (RelativeLayout) tabMyOrder.getChildAt(0);
		TextView tvTab4 = (TextView) rtemp3.getChildAt(1);
		ImageView ivTab4 = (ImageView) rtemp3.getChildAt(0);
		ivTab4.setBackgroundResource(R.drawable.bus_custom_tab_my_bus_line);
		tvTab4.setText(R.string.bus_custom_hint32_str);

		tabMyInvestigation = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
		RelativeLayout rtemp4 = (RelativeLayout) tabMyInvestigation.getChildAt(0);
		TextView tvTab5 = (TextView) rtemp4.getChildAt(1);
		ImageView ivTab5 = (ImageView) rtemp4.getChildAt(0);
		ivTab5.setBackgroundResource(R.drawable.bus_custom_tab_more);
		tvTab5.setText(R.string.bus_custom_hint16_str);

		// setup() is needed because the TabHost was found by id and not through a TabActivity;
		// tabs cannot be added before it.
		tabHost.setup();
		// 设置默认显示第一页
		tabHost.setCurrentTab(0);

		// The listener is registered before initTab, so when the first addTab selects tab 0,
		// "lineOpen", its fragment is attached through tabChangeListener.
		tabHost.setOnTabChangedListener(tabChangeListener);
		initTab();
		tabHost.setCurrentTab(0);

		((TextView) findViewById(R.id.app_left_textview)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentManager fm = getSupportFragmentManager();
				//回退栈中的条目数
				int count = fm.getBackStackEntryCount();
				// With nothing on the back stack the back button closes the activity; otherwise it
				// leaves the "more" or order-detail page at once.
				if(count == 0){
					finish();
				}else{
					fm.popBackStackImmediate();
				}
			}
		});
	}

	/**
	 * Keeps exactly one tab fragment attached to the content area, reattaching existing fragments
	 * so their state is kept between tab switches.
	 */
	private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(final String tabId) {

			rightButton.setVisibility(View.VISIBLE);
			FragmentManager fm = getSupportFragmentManager();
			// Removes the order-detail ("aaa") and "more" ("bbb") pages so the tab's fragment is
			// not left under a replaced page.
			if(fm.getBackStackEntryCount() != 0){
				fm.popBackStack("aaa", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fm.popBackStack("bbb", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

			travelInvestigateFragment = (TravelInvestigateFragment) fm.findFragmentByTag("investigate");
			newLineRecruitFragment = (NewLineRecruitFragment) fm.findFragmentByTag("recruit");
			openedLineFragment = (OpenedLineFragment) fm.findFragmentByTag("lineOpen");
			myOrderFragment = (BusCustomMyOrderFragment) fm.findFragmentByTag("myOrder");
			myInvestigationFragment = (BusCustomMyInvestigation) fm.findFragmentByTag("myInvestigation");

			busOrderDetailFragment = (BusOrderDetailFragment) fm.findFragmentByTag("order_detail");
			moreFragment = (BusCustomMoreFragment) fm.findFragmentByTag("more");
			mFragmentTransaction = fm.beginTransaction();
			// Every known fragment is detached first, whatever tab was showing before, so only the
			// newly selected one ends up attached.
			if(moreFragment != null){
				mFragmentTransaction.detach(moreFragment);
			}
			if(travelInvestigateFragment != null){
				mFragmentTransaction.detach(travelInvestigateFragment);
			}
			if (newLineRecruitFragment != null){
				mFragmentTransaction.detach(newLineRecruitFragment);
			}
			if(openedLineFragment != null){
				mFragmentTransaction.detach(openedLineFragment);
			}
			if(myOrderFragment != null){
				mFragmentTransaction.detach(myOrderFragment);
			}
			if( myInvestigationFragment != null){
				mFragmentTransaction.detach(myInvestigationFragment);
			}
			if(busOrderDetailFragment != null){
				mFragmentTransaction.detach(busOrderDetailFragment);
			}

			if (tabId.equalsIgnoreCase("investigate")) {
				isTabTravelInvestigate();
			} else  if (tabId.equalsIgnoreCase("recruit")) {
				isTabNewLineRecruit();
			} else if (tabId.equalsIgnoreCase("lineOpen")) {
				isTabOpenedLine();
			}else  if (tabId.equalsIgnoreCase("myOrder")) {
				// When not logged in, nothing is attached and the transaction commits with the
				// content area empty; checkLogIn's dialog then offers sign-in or goes back to tab
				// 0.
				if(checkLogIn()){
					isTabMyOrder();
				}
			}else if (tabId.equalsIgnoreCase("myInvestigation")) {
				if(checkLogIn()){
					isTabMyInvestigation();
				}
			}
			// Allowing state loss lets a tab switch from the receiver or onResume commit even
			// after the state has been saved.
			mFragmentTransaction.commitAllowingStateLoss();
		}
	};

	/**
	 * Shows the "more" page in place of the current tab content; the back button or a tab switch
	 * removes it again.
	 */
	private void addTabMore() {
		mTitle.setText(getString(R.string.tabString10));
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(fm.getBackStackEntryCount() != 0){
			fm.popBackStack("aaa", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStack("bbb", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		if(moreFragment == null){
			moreFragment = new BusCustomMoreFragment();
		}
		ft.replace(R.id.fragment_tab_realcontent, moreFragment, "more");
		// Named "bbb" so that tab switches can pop this entry by name.
		ft.addToBackStack("bbb");
		ft.commit();
	}

	/**
	 * These helpers only add or attach to mFragmentTransaction and never commit it; a tag absent
	 * from the manager means a new instance is added under that tag.
	 */
	private void isTabMyInvestigation() {
		if(myInvestigationFragment == null){
			mFragmentTransaction.add(R.id.fragment_tab_realcontent, new BusCustomMyInvestigation(), "myInvestigation");
		}else{
			mFragmentTransaction.attach(myInvestigationFragment);
		}

		mTitle.setText(getString(R.string.bus_custom_hint16_str));
	}

	private void isTabMyOrder() {
		if(myOrderFragment == null){
			mFragmentTransaction.add(R.id.fragment_tab_realcontent, new BusCustomMyOrderFragment(), "myOrder");
		}else{
			mFragmentTransaction.attach(myOrderFragment);
		}

		mTitle.setText(getString(R.string.bus_custom_hint32_str));
	}

	private void isTabOpenedLine() {
		if(openedLineFragment == null){
			mFragmentTransaction.add(R.id.fragment_tab_realcontent, new OpenedLineFragment(), "lineOpen");
		}else{
			mFragmentTransaction.attach(openedLineFragment);
		}
		mTitle.setText(getString(R.string.bus_custom_tab3_str));
	}

	private void isTabNewLineRecruit() {
		if(newLineRecruitFragment == null){
			mFragmentTransaction.add(R.id.fragment_tab_realcontent, new NewLineRecruitFragment(), "recruit");
		}else{
			mFragmentTransaction.attach(newLineRecruitFragment);
		}

		mTitle.setText(getString(R.string.bus_custom_tab2_str));
	}

	private void isTabTravelInvestigate() {
		if(travelInvestigateFragment == null){
			mFragmentTransaction.add(R.id.fragment_tab_realcontent, new TravelInvestigateFragment(), "investigate");
		}else{
			mFragmentTransaction.attach(travelInvestigateFragment);
		}
		mTitle.setText(getString(R.string.bus_custom_tab1_str));
	}

	/**
	 * The order of the addTab calls fixes the indices used elsewhere: 0 "lineOpen", 1 "recruit", 2
	 * "investigate", 3 "myOrder", 4 "myInvestigation".
	 */
	private void initTab(){
		TabHost.TabSpec tSpecLineOpen = tabHost.newTabSpec("lineOpen");
		tSpecLineOpen.setIndicator(tabOpenedBusLine);
		// The tab content is a placeholder; the visible page is the fragment placed in
		// fragment_tab_realcontent by the listener.
		tSpecLineOpen.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecLineOpen);
		
		TabHost.TabSpec tSpecLineRecruit = tabHost.newTabSpec("recruit");
		tSpecLineRecruit.setIndicator(tabNewBusLineRecruit);
		tSpecLineRecruit.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecLineRecruit);
		
		TabHost.TabSpec tSpecInvestigate = tabHost.newTabSpec("investigate");
		tSpecInvestigate.setIndicator(tabTravelInvestigate);
		tSpecInvestigate.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecInvestigate);

		TabHost.TabSpec tSpecMyLine = tabHost.newTabSpec("myOrder");
		tSpecMyLine.setIndicator(tabMyOrder);
		tSpecMyLine.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecMyLine);

		TabHost.TabSpec tSpecMore = tabHost.newTabSpec("myInvestigation");
		tSpecMore.setIndicator(tabMyInvestigation);
		tSpecMore.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecMore);
	}

	/**
	 * 检测是否登录，true:已登录，false:未登录
	 */
	private boolean checkLogIn() {
		// Returns at once, without waiting for the dialog: false means the caller must not show
		// the protected page; a later answer either opens sign-in or switches to tab 0.
		boolean flag = true;
		UserConfig userConfig = UserConfig.getInstance(this);
		if (!userConfig.isLogged()) {
			flag = false;
			Window.confirm(this, this
					.getString(R.string.title9), this.getString(
							R.string.coach_ticket_str123),
							new Callback() {
						@Override
						public void handle(Object result) {
							Intent intent = new Intent(BusCustomMainActivity.this,SignInActivity.class);
							startActivity(intent);
						}
						@Override
						public void error(Object reason) {}
					}, new Callback(){
				@Override
				public void handle(Object result) {
					// Cancelling the sign-in prompt leaves the protected tab and returns to the
					// first tab.
					tabHost.setCurrentTab(0);
				}

				@Override
				public void error(Object reason) {}
			}, this.getString(R.string.sure),
			this.getString(R.string.cancel));
		}

		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		int index = tabHost.getCurrentTab();
		FragmentManager fm = getSupportFragmentManager();
		UserConfig userConfig = UserConfig.getInstance(this);
		// Index 3 is "myOrder", per the order in initTab.
		if (index == 3) {//显示我的预约页面
			if(!userConfig.isLogged()){
				tabHost.setCurrentTab(0);
				// Returning here also skips the receiver registration below on this resume; it
				// happens on a later one.
				return;
			}else{
				BusCustomMyOrderFragment myOrderFragment = (BusCustomMyOrderFragment) fm.findFragmentByTag("myOrder");
				// After a return from sign-in the tab's earlier switch attached nothing, so the
				// order fragment is added now if none exists under "myOrder".
				if(myOrderFragment == null){
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.fragment_tab_realcontent, new BusCustomMyOrderFragment(), "myOrder");
					ft.commitAllowingStateLoss() ;
				}
			}
		}
		// Registered only once, as the null check keeps repeated resumes from adding more
		// receivers; onDestroy unregisters it and clears the field.
		if(myReceiver == null){
			IntentFilter filter = new IntentFilter(); 
			filter.addAction("com.welvitor.nbt.bus_order_subscribe");
			myReceiver = new MyReceiver();
			registerReceiver(myReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		if(myReceiver!=null){
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		// Cancels HTTP requests started with this activity as context so no response arrives after
		// destruction.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bus_custom_i_know_btn:
			myDialog.dismiss();
			break;
		}
	}

	/***
	 * 广播内部类，收到预约广播后切换到我的预约tab，未登录时回到第一个tab
	 */
	class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			// A subscription broadcast opens "myOrder" (index 3) when logged in; otherwise
			// checkLogIn shows its prompt and the first tab is selected.
			if(intent.getAction().equals("com.welvitor.nbt.bus_order_subscribe")){
				getSupportFragmentManager();
				if(!checkLogIn()){
					tabHost.setCurrentTab(0);
				}else{
					tabHost.setCurrentTab(3);
				}
			}
		}
	}

	/**
	 * 接收其他intent传来的信息，从而定位到出行调查tab
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle bundle = intent.getExtras();
		if( null != bundle ){
			// getBoolean returns false when the extra is missing, so only an explicit true
			// switches to "investigate" (index 2).
			if(bundle.getBoolean("joinInvestigate")){
				tabHost.setCurrentTab(2);
			}
		}
	}
	/**
	 * 从出行调查页面移除日期
	 * @param date
	 */
	public void removeTravelInvestigateDate(String date){
		// Found by tag, so this does nothing while the investigation tab has never been opened.
		TravelInvestigateFragment fragment = (TravelInvestigateFragment) getSupportFragmentManager().findFragmentByTag("investigate");
		if(fragment != null){
			fragment.removeDateFromTextView(date);
		}
	}
	/**
	 * 向出行调查页面添加日期
	 * @param date
	 */
	public void addTravelInvestigateDate(String date){
		TravelInvestigateFragment fragment = (TravelInvestigateFragment) getSupportFragmentManager().findFragmentByTag("investigate");
		if(fragment != null){
			fragment.showDateToTextView(date);
		}
	}
	/**
	 * 切换到订单详情页面（BusOrderDetailFragment）
	 */
	@Override
	public void onBusOrdersFragmentChange() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The field keeps one detail instance, so later calls replace the content with that same
		// fragment.
		if(busOrderDetailFragment == null){
			busOrderDetailFragment = new BusOrderDetailFragment();
		}
		ft.replace(R.id.fragment_tab_realcontent, busOrderDetailFragment, "order_detail");
		// Named "aaa" so onBusOrdersListFragmentChange and tab switches can pop it by name.
		ft.addToBackStack("aaa");
		ft.commit();
	}

	@Override
	public BusCustomOrderInfo onGetOrderInfo() {
		return orderInfo;
	}

	/***
	 * 返回订单列表页面（BusCustomMyOrderFragment）
	 */
	@Override
	public void onBusOrdersListFragmentChange() {
		FragmentManager fm = getSupportFragmentManager();
		// Popping "aaa" inclusively removes the detail page and restores the order list beneath
		// it.
		if(fm.getBackStackEntryCount() != 0){
			fm.popBackStack("aaa", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	public void onSetOrderInfo(BusCustomOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/***
	 * 显示返回的结果信息，并刷新我的预约列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry data show a toast, and the list refreshes only while "myOrder"
		// (index 3) is the current tab.
		if(data != null){
			String resMsg = data.getStringExtra("result");
			Toast.makeText(this, resMsg, Toast.LENGTH_LONG).show();
			if(tabHost.getCurrentTab() == 3){
				FragmentManager fm = getSupportFragmentManager();
				myOrderFragment = (BusCustomMyOrderFragment) fm.findFragmentByTag("myOrder");
				if(myOrderFragment != null){
					myOrderFragment.updateOrderList();
				}
			}
		}
	}

}
