/*
 * Hosts the coach ticket screens in a single container, switched by four bottom tabs: search, my
 * orders, settings and more. A tab switch pops the named booking-flow back stack entries, detaches
 * every fragment found by tag, then attaches the chosen one or adds it if new. Booking fragments
 * call back through the listener interfaces to push the next screen and hand over search, ticket
 * and order objects, which are kept in fields and read back through the getters. A payment result
 * from onActivityResult posts an order state update, then refreshes the orders tab or sets a flag
 * that onResume consumes.
 */
package com.welvitor.nbt.apps.coachTicket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.coachTicket.fragment.CoachTicketBuyNoticeFragment;
import com.welvitor.nbt.apps.coachTicket.fragment.CoachTicketDetailFragment;
import com.welvitor.nbt.apps.coachTicket.fragment.CoachTicketInfoFragment;
import com.welvitor.nbt.apps.coachTicket.fragment.CoachTicketMoreFragment;
import com.welvitor.nbt.apps.coachTicket.fragment.CoachTicketOrderPaymentFragment;
import com.welvitor.nbt.apps.coachTicket.fragment.CoachTicketOrderSettingFragment;
import com.welvitor.nbt.apps.coachTicket.fragment.CoachTicketSettingFragment;
import com.welvitor.nbt.apps.coachTicket.fragment.MyCoachTicketOrdersFragment;
import com.welvitor.nbt.apps.coachTicket.fragment.OnFragmentChangeListener;
import com.welvitor.nbt.apps.coachTicket.fragment.OnIntentDataListener;
import com.welvitor.nbt.apps.coachTicket.fragment.OnTabContentListener;
import com.welvitor.nbt.apps.coachTicket.fragment.OnUpdateOrderInfoListener;
import com.welvitor.nbt.apps.coachTicket.fragment.SearchTicketFragment;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketInfoObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketOrderSettingObj;
import com.welvitor.nbt.apps.coachTicket.obj.CoachTicketSearchObj;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.view.TabContentView;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.Window;

public class CoachTicketMainActivity extends BaseActivity implements OnFragmentChangeListener, OnIntentDataListener,OnTabContentListener,OnUpdateOrderInfoListener{
	
	private String TAG = "CoachTicketMainActivity";
	private Listener listener;
	private TextView titleTextView;
	private SearchTicketFragment searchTicketFragment = null;//车票查询FRAGMENT
	private MyCoachTicketOrdersFragment ticketOrdersFragment = null;//我的订单FRAGMENT
	private CoachTicketSettingFragment ticketSettingFragment = null;//设置FRAGMENT
	private CoachTicketMoreFragment ticketMoreFragment = null;//更多FRAGMENT
	private CoachTicketBuyNoticeFragment buyNoticeFragment = null;//购票须知FRAGMENT
	private CoachTicketDetailFragment ticketDetailFragment = null; //价格明细FRAGMENT
	private CoachTicketInfoFragment ticketInfoFragment = null;//备注信息FRAGMENT
	private CoachTicketOrderSettingFragment orderSettingFragment =  null;//预订界面FRAGMENT
	private CoachTicketOrderPaymentFragment  orderPaymentFragment = null;//支付界面FRAGMENT
	private FragmentTransaction mTransaction = null;
	private TabContentView tabContentView;
	private View searchTicketView,myOrderView,settingView,moreView;
	//从其它Activity传递过来的出发站点
	private String startStation;
	//到达区域
	private String endRegion;
	private CoachTicketSearchObj  searchObj;
	private CoachTicketInfoObj  ticketInfoObj;
	private CoachTicketOrderSettingObj orderSettingObj;
	private String orderId;
	private String busOrderId;
	/**
	 * True when the launching intent's MSG_FROM_PUSH extra equals 1002. Like myOrderFlag, it makes
	 * the next onResume open the orders tab, and both are cleared there whether or not login
	 * succeeds.
	 */
	boolean isFsgFromPush = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_ticket_main2);
		Log.d(TAG, "onCreate");
		// getExtras() is null when the intent carries no extras; the fields then keep their
		// defaults and the search tab opens.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			startStation = bundle.getString("startStation");
			int msgFromPush = bundle.getInt("MSG_FROM_PUSH",0);
			isFsgFromPush = 1002 == msgFromPush;
			// getBoolean defaults to false when the key is absent.
			myOrderFlag = bundle.getBoolean("MY_ORDER_FLAG");
		}

		// Order matters: initHandler sets listeners on the tab views created here, and isSearch
		// writes to titleTextView, which is also looked up here.
		initView();
		initHandler();
		isSearch();
	}
	
	@Override
	public void onPause(){
		Log.d(TAG, "onPause");
		super.onPause();
	}
	/**
	 * The selected flags on the four tab views are the only record of the current tab; onResume
	 * and reloadOrdersAfterPay read them through isSelected().
	 */
	private void selectedSearchTicketView(){
		searchTicketView.setSelected(true);
		myOrderView.setSelected(false);
		settingView.setSelected(false);
		moreView.setSelected(false);
	}
	private void selectedMyOrderView(){
		searchTicketView.setSelected(false);
		myOrderView.setSelected(true);
		settingView.setSelected(false);
		moreView.setSelected(false);
	}
	private void selectedSettingView(){
		searchTicketView.setSelected(false);
		myOrderView.setSelected(false);
		settingView.setSelected(true);
		moreView.setSelected(false);
	}
	private void selectedMoreView(){
		searchTicketView.setSelected(false);
		myOrderView.setSelected(false);
		settingView.setSelected(false);
		moreView.setSelected(true);
	}
	
	private void initView(){
		TextView topTextView =(TextView)findViewById(R.id.app_title_textview);
		topTextView.setText(R.string.grid_view_item7);
		
		listener = new Listener();
		TextView backButton = (TextView)findViewById(R.id.app_left_textview);
		backButton.setOnClickListener(listener);
		// Uses the same view id as topTextView, so both references point at one title view.
		titleTextView = (TextView)findViewById(R.id.app_title_textview);
		
		tabContentView=(TabContentView)findViewById(R.id.coach_ticket_tab_content_view);
		// Each initView call creates one tab view from a background drawable and a label string
		// and returns it for selection and click handling.
		searchTicketView=tabContentView.initView(R.drawable.coach_ticket_tab_search_background,R.string.tabString7);
		myOrderView=tabContentView.initView(R.drawable.coach_ticket_tab_orders_background,R.string.tabString8);
		settingView=tabContentView.initView(R.drawable.coach_ticket_tab_setting_background,R.string.tabString9);
		moreView=tabContentView.initView(R.drawable.coach_ticket_tab_more_background,R.string.ticket_help);
	}
	
	/**
	 * Only the orders and settings tabs require a login; search and more always switch directly.
	 */
	private void initHandler(){
		searchTicketView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSearch();
			}
		});
		myOrderView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkLogIn()){
					isTabOrder();
				}
			}
		});
		settingView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkLogIn()){
					isTabSetting();
				}
			}
		});
		moreView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isTabMore();
			}
		});
	}
	
	/**
	 * Leaves mTransaction open and uncommitted. Every caller must add or attach its fragment to it
	 * and then commit. The back stack pops are queued before that commit, so the booking flow is
	 * cleared first.
	 */
	private void resetFragment(){
		FragmentManager fm = getSupportFragmentManager();

		// Inclusive pops remove the named entry and every entry above it. Popping all five names
		// therefore removes the booking flow whatever its depth.
		fm.popBackStack("bbb", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.popBackStack("aaa", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.popBackStack("ccc", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.popBackStack("ddd", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.popBackStack("buyNotice", FragmentManager.POP_BACK_STACK_INCLUSIVE);

		// The fields are refreshed from the manager. A fragment that is not currently added
		// becomes null here, and the tab methods will create a new instance for it.
		searchTicketFragment = (SearchTicketFragment) fm.findFragmentByTag("qryTicket");
		ticketOrdersFragment = (MyCoachTicketOrdersFragment) fm.findFragmentByTag("myOrders");
		ticketSettingFragment = (CoachTicketSettingFragment) fm.findFragmentByTag("setting");
		ticketMoreFragment = (CoachTicketMoreFragment) fm.findFragmentByTag("more");
		buyNoticeFragment = (CoachTicketBuyNoticeFragment) fm.findFragmentByTag("buyNotice");
		ticketDetailFragment = (CoachTicketDetailFragment) fm.findFragmentByTag("ticket_detail");
		ticketInfoFragment = (CoachTicketInfoFragment)fm.findFragmentByTag("ticket_info");
		orderSettingFragment =  (CoachTicketOrderSettingFragment) fm.findFragmentByTag("order_setting");
		orderPaymentFragment = (CoachTicketOrderPaymentFragment) fm.findFragmentByTag("order_payment");
		mTransaction = fm.beginTransaction();
		if (searchTicketFragment != null)
			mTransaction.detach(searchTicketFragment);
		if (ticketOrdersFragment != null)
			mTransaction.detach(ticketOrdersFragment);
		if (ticketSettingFragment != null)
			mTransaction.detach(ticketSettingFragment);
		if (ticketMoreFragment != null)
			mTransaction.detach(ticketMoreFragment);
		if (buyNoticeFragment != null) 
			mTransaction.detach(buyNoticeFragment);
		if (ticketDetailFragment != null)
			mTransaction.detach(ticketDetailFragment);
		if (ticketInfoFragment != null) 
			mTransaction.detach(ticketInfoFragment);
		if (orderSettingFragment != null) 
			mTransaction.detach(orderSettingFragment);
		if (orderPaymentFragment != null) 
			mTransaction.detach(orderPaymentFragment);
	}
	
	/**
	 * Example: on the first call nothing is tagged "qryTicket", so a new search fragment is added.
	 * After switching to another tab and back, the existing instance is reattached and its state
	 * is kept.
	 */
	public void isSearch(){
		resetFragment();
		titleTextView.setText(getString(R.string.grid_view_item7));
		if (searchTicketFragment == null)
			mTransaction.add(R.id.coach_ticket_fragment_rootn,
					SearchTicketFragment.newInstance(), "qryTicket");
		else 
			mTransaction.attach(searchTicketFragment);
		// commitAllowingStateLoss lets this run from onResume or from dialog callbacks without
		// throwing if state was already saved.
		mTransaction.commitAllowingStateLoss();
		selectedSearchTicketView();
	}
	/**
	 * Set from the MY_ORDER_FLAG extra and consumed once by onResume.
	 */
	boolean myOrderFlag = false;

	public void isTabOrder(){
		resetFragment();
		titleTextView.setText(getString(R.string.left_list_item5));
		if (ticketOrdersFragment == null)
			mTransaction.add(R.id.coach_ticket_fragment_rootn,
					new MyCoachTicketOrdersFragment(), "myOrders");
		else 
			mTransaction.attach(ticketOrdersFragment);
		mTransaction.commitAllowingStateLoss();
		selectedMyOrderView();
	}

	public void isTabSetting(){
		resetFragment();
		titleTextView.setText(getString(R.string.right_list_item1));
		if (ticketSettingFragment == null)
			mTransaction.add(R.id.coach_ticket_fragment_rootn,
					new CoachTicketSettingFragment(), "setting");
		else 
			mTransaction.attach(ticketSettingFragment);
		mTransaction.commitAllowingStateLoss();
		selectedSettingView();
	}

	/**
	 * Unlike the other tabs, this keeps the newly created fragment in ticketMoreFragment.
	 * onBuyNoticeFragmentChange uses that field to detach it.
	 */
	public void isTabMore(){
		resetFragment();
		titleTextView.setText(getString(R.string.right_list_title));
		boolean isFragmentExist = true;
		if (ticketMoreFragment == null) {
			isFragmentExist = false;
			ticketMoreFragment = new CoachTicketMoreFragment();
		}
		if (isFragmentExist)
			mTransaction.attach(ticketMoreFragment);
		else 
			mTransaction.add(R.id.coach_ticket_fragment_rootn, 
					ticketMoreFragment, "more");
		mTransaction.commitAllowingStateLoss();
		selectedMoreView();
	}
	
	/**
	 * Returns false at once when logged out. The dialog answers later: confirming starts
	 * SignInActivity, and cancelling falls back to the search tab. The caller does not switch tabs
	 * in that case.
	 */
	private boolean checkLogIn(){
		UserConfig userConfig = UserConfig.getInstance(this);
		if (!userConfig.isLogged()) {
			Window.confirm(this, getString(R.string.title9),
					getString(R.string.coach_ticket_str123),
					new Callback() {
						public void handle(Object data) {
							Intent intent = new Intent(
									CoachTicketMainActivity.this,
									SignInActivity.class);
							startActivity(intent);
						}

						public void error(Object data) {}
					}, new Callback() {
						public void handle(Object data) {
							isSearch();
						}

						public void error(Object data) {}
					}, getString(R.string.sure), getString(R.string.cancel));
			return false;
		}else{
			return true;
		}
	}

	@Override
	public String getStartStation() {
		return startStation;
	}

	@Override
	public String getEndRegion() {
		return endRegion;
	}

	@Override
	public void onResume(){
		FragmentManager fm = getSupportFragmentManager();
		UserConfig userConfig = UserConfig.getInstance(this);
		// A payment finished while the search tab was shown, so the booking-flow entries are
		// popped right away. The user then returns to the search screen instead of the payment
		// page.
		if (payResultFlag&&searchTicketView.isSelected()) {
			payResultFlag = false;
			fm.popBackStackImmediate("bbb", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStackImmediate("aaa", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStackImmediate("ccc",FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fm.popBackStackImmediate("ddd",FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// After returning from another activity, for example sign-in, a logged-out user is sent
		// back to search. Otherwise the orders fragment is recreated by replace if the manager no
		// longer has it.
		if (myOrderView.isSelected()) {
			if(!userConfig.isLogged()){
				isSearch();
				super.onResume();
				return;
			}
			MyCoachTicketOrdersFragment orderFragment = (MyCoachTicketOrdersFragment) fm.findFragmentByTag("myOrders");
			if(orderFragment == null){
				FragmentTransaction ft = fm.beginTransaction();
				titleTextView.setText(getString(R.string.left_list_item5));
				ft.replace(R.id.coach_ticket_fragment_rootn, new MyCoachTicketOrdersFragment(), "myOrders");
				ft.commitAllowingStateLoss();
			}
		}
		if (settingView.isSelected()) {
			if(!userConfig.isLogged()){
				isSearch();
				super.onResume();
				return;
			}
			CoachTicketSettingFragment settingFragment = (CoachTicketSettingFragment) fm.findFragmentByTag("setting");
			if(settingFragment == null){
				FragmentTransaction ft = fm.beginTransaction();
				titleTextView.setText(getString(R.string.right_list_item1));
				ft.replace(R.id.coach_ticket_fragment_rootn, new CoachTicketSettingFragment(), "setting");
				ft.commitAllowingStateLoss();
			}
		}
		// checkLogIn shows its dialog when logged out, so the orders tab opens here only for a
		// user who is already logged in.
		if (isFsgFromPush || myOrderFlag) { 
			if(checkLogIn()){
				isTabOrder();
			}
			isFsgFromPush = false;
			myOrderFlag = false;
		}
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * pay_result is compared case-insensitively against success, fail and cancel. Any other value
	 * leaves msg empty, but the orders still reload and the toast is still shown. Results without
	 * pay_result go to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");
			if(str == null){
				super.onActivityResult(requestCode, resultCode, data);
			}else{
				if (str.equalsIgnoreCase("success")) {
					msg = "支付成功！";
					// 修改订单状态,传递状态码为支付成功
					// 订单状态修改应答后再刷新我的订单
					HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, 
							ProtocolSpliceMaster.getInstance().spliceUpdateOrderState(orderId, busOrderId), new Callback() {
								public void handle(Object obj) {
									reloadOrdersAfterPay();
								}
								public void error(Object obj) {
									reloadOrdersAfterPay();
								}
							});
				}else if (str.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				}else if (str.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				// Non-success results skip the server update and reload at once. Success reloads
				// only from the callback, after the state change.
				if (!str.equalsIgnoreCase("success")) {
					reloadOrdersAfterPay();
				}
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
		}
	}

	//支付后刷新我的订单
	private void reloadOrdersAfterPay() {
		// With the orders tab visible, the tagged fragment reloads in place. Otherwise
		// payResultFlag defers the cleanup to onResume.
		if(myOrderView.isSelected()){
			MyCoachTicketOrdersFragment orderFragment = (MyCoachTicketOrdersFragment) getSupportFragmentManager().findFragmentByTag("myOrders");
			if(orderFragment != null){
			    Log.d("NBT", "coachticketmain activity result ticketframgent !=null");
				orderFragment.reLoadMyOrder();
			}
		}else{
			payResultFlag = true;
		}
	}
	/**
	 * Set after a payment result while another tab is shown, and cleared by onResume once the
	 * search tab's booking entries are popped.
	 */
	private boolean payResultFlag = false;
	
	/**
	 * Handles the title bar's left button. It pops one back stack entry if there is any; with an
	 * empty stack it finishes the activity.
	 */
	class Listener implements OnClickListener{
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.app_left_textview:
					FragmentManager fm = getSupportFragmentManager();
				    int count = fm.getBackStackEntryCount();
				    if(count == 0){
				    	CoachTicketMainActivity.this.finish();
				    }else{
				    	fm.popBackStackImmediate();
				    }
			}
		}
	}
	
	@Override
	public void onBuyNoticeFragmentChange() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(ticketMoreFragment != null)
			ft.detach(ticketMoreFragment);
		boolean isFragmentExist = true;
		if(buyNoticeFragment == null){
			isFragmentExist = false;
			buyNoticeFragment = new CoachTicketBuyNoticeFragment();
		}
		if(!buyNoticeFragment.isAdded()){
			if (isFragmentExist) 
				ft.attach(buyNoticeFragment);
			else 
				ft.add(R.id.coach_ticket_fragment_rootn, 
						buyNoticeFragment, "buyNotice");
			ft.addToBackStack("buyNotice");
			ft.commitAllowingStateLoss();
			
		}

	}
	
	//备注信息FRAGMENT
	@Override
	public void onTicketInfoFragmentChange(CoachTicketSearchObj obj) {
		// Stored before the transaction so the info fragment can read it through getSearchObj when
		// it is created.
		this.searchObj = obj;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(ticketInfoFragment == null){
			ticketInfoFragment = new CoachTicketInfoFragment();
		}
		// replace removes whatever fills the container and reuses the cached instance if one
		// exists. Popping "ddd" restores the previous content.
		ft.replace(R.id.coach_ticket_fragment_rootn, ticketInfoFragment, "ticket_info");
		ft.addToBackStack("ddd");
		ft.commitAllowingStateLoss();
	}
	/**
	 * 获得订票查询信息
	 */
	@Override
	public CoachTicketSearchObj getSearchObj(){
		return searchObj;
	}
	//乘客信息FRAGMENT
	@Override
	public void onTicketDetailFragmentChange(CoachTicketInfoObj obj) {
		// Read back by the detail fragment through getTicketInfoObj.
		this.ticketInfoObj = obj;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(ticketDetailFragment == null){
			ticketDetailFragment = new CoachTicketDetailFragment();
		}
		ft.replace(R.id.coach_ticket_fragment_rootn, ticketDetailFragment, "ticket_detail");
		ft.addToBackStack("ccc");
		ft.commitAllowingStateLoss();
		// Makes the tab bar visible again, in case an earlier screen hid it through
		// hideTabContentView.
		tabContentView.setVisibility(View.VISIBLE);
	}
	/**
	 * 获得所选班车信息
	 */
	@Override
	public CoachTicketInfoObj getTicketInfoObj(){
		return ticketInfoObj;
	}
	
	//预订FRAGMENT
	@Override
	public void onOrderSettingFragmentChange() {
		FragmentManager fm = getSupportFragmentManager();
		// Pops the current top entry before pushing the order screen, so going back from the order
		// screen skips that entry. The pop and the commit are queued in order, so the pop runs
		// first.
		fm.popBackStack();
		fm.beginTransaction();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(orderSettingFragment == null){
		    orderSettingFragment = new CoachTicketOrderSettingFragment();
		}
		ft.replace(R.id.coach_ticket_fragment_rootn, orderSettingFragment, "order_setting");
		ft.addToBackStack("aaa");
		ft.commitAllowingStateLoss();
	}
	/**
	 * 获得预订信息
	 */
	@Override
	public CoachTicketOrderSettingObj getTicketOrderSettingObj(){
		// Returns the object stored by onOrderPaymentFragmentChange; it stays null until that
		// method runs.
		return orderSettingObj;
	}
	//支付FRAGMENT
	@Override
	public void onOrderPaymentFragmentChange(CoachTicketOrderSettingObj obj) {
		// Stored so the payment fragment can read it through getTicketOrderSettingObj.
		this.orderSettingObj = obj;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(orderPaymentFragment == null){
			orderPaymentFragment = new CoachTicketOrderPaymentFragment();
		}
		ft.replace(R.id.coach_ticket_fragment_rootn, orderPaymentFragment, "order_payment");
		ft.addToBackStack("bbb");
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onRemoveFragmentChange() {
		// Pops the entries immediately, from the top-most name down. Each inclusive pop also
		// removes anything above it, so the container returns to the screen that was shown before
		// the booking flow.
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStackImmediate("bbb", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.popBackStackImmediate("aaa", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.popBackStackImmediate("ccc",FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.popBackStackImmediate("ddd",FragmentManager.POP_BACK_STACK_INCLUSIVE);
	
	}
	
	@Override
	public void showTabContentView() {
		tabContentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideTabContentView() {
		tabContentView.setVisibility(View.GONE);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onUpdateOrderInfo(String orderId, String busOrderId) {
		// Kept for the order state update sent when onActivityResult receives a successful
		// payment.
		this.orderId = orderId;
		this.busOrderId = busOrderId;
				
	}

}
