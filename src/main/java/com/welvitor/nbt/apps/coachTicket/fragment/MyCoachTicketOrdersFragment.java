/*
 * Shows the user's coach ticket orders in two pager tabs, current orders at index 0 and old orders
 * at index 1, each a pull-to-refresh list filled page by page from the remote service.
 * onPagerChanged binds the listView and textView fields to the selected tab's view, resets paging
 * and the shared ordersArray, and then calls loadMyOrder, which appends each returned page and
 * advances the page index. Orders in the current tab can be cancelled or paid through adapter
 * callbacks, and paying ends in a UnionPay payment screen. Tapping an old order opens its detail
 * screen. The host activity must implement OnUpdateOrderInfoListener.
 */
package com.welvitor.nbt.apps.coachTicket.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.coachTicket.CoachTicketHistoryDetailActivity;
import com.welvitor.nbt.apps.coachTicket.adapter.CoachTicketPrepaidOrderAdapter;
import com.welvitor.nbt.apps.coachTicket.adapter.CoachTicketUnpaidOrderAdapter;
import com.welvitor.nbt.apps.coachTicket.adapter.OnOrderListener;
import com.welvitor.nbt.apps.coachTicket.obj.OrdersObj;
import com.welvitor.nbt.apps.coachTicket.obj.OrdersResult;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.PullRefreshListView;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkView;
import com.welvitor.nbt.apps.view.ViewPagerInterface;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.ProtocolSplitMaster;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.obj.PagingInfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCoachTicketOrdersFragment extends Fragment implements PullRefreshListView.OnRefreshListener,ViewPagerInterface {
	private String TAG = "MyCoachTicketOrdersFragment";
	
	/**
	 * Query type sent to the server: loadMyOrder uses the first for tab 0 and the second for tab
	 * 1.
	 */
	private static final String QryOrdersInCurrent = "qryOrdersInCurrent";
	private static final String QryOrdersOfOld = "qryOrdersOfOld";
	
	private String userId;
	private ProgressDialog progressDialog;
	private ViewPagerFrameworkView pagerView;
	private PullRefreshListView listView;
	private TextView textView;
	private CoachTicketPrepaidOrderAdapter prepaidOrderAdapter;
	private CoachTicketUnpaidOrderAdapter unpaidOrderAdapter;
	
	/**
	 * Orders loaded so far for the visible tab, shared by both adapters; tab changes and reloads
	 * clear it, and each non-empty page is appended to it.
	 */
	private ArrayList<OrdersObj> ordersArray = new ArrayList<OrdersObj>();
	/**
	 * Pager pages in tab order, so onPagerChanged(index) can look up the page for that tab.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Also chooses the query and adapter used by reloads and pull-down, and item taps open details
	 * only when it is not 0.
	 */
	private int currentTabIndex;//当前页
	
	private OnUpdateOrderInfoListener updateOrderInfoListener;
	/**
	 * Paging state sent with each order query; tab changes and reloads clear its index, and each
	 * response advances it.
	 */
	private PagingInfo mPagingInfo;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Fails at attach time when the host does not implement the interface, because pay calls
		// it without a null check.
		try {
			updateOrderInfoListener = (OnUpdateOrderInfoListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+"must implement OnUpdateOrderInfoListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coach_ticket_fragment2, container, false);

		mPagingInfo = null; 
		// A fresh paging state each time the view is built, requesting 5 orders per page.
		mPagingInfo = new PagingInfo();
		mPagingInfo.setPageSize(5);

		initView(view,inflater);
		
		return view;
	}

	private void initView(View view,LayoutInflater inflater) {
		userId = UserConfig.getInstance(getActivity()).getUserID();
		pagerView = (ViewPagerFrameworkView) view.findViewById(R.id.coach_ticket_my_orders_pager_view);
		prepaidOrderAdapter = null;
		unpaidOrderAdapter = null;

		// Drops children and page views from any earlier build so the pager does not get extra
		// pages when the view is recreated.
		pagerView.removeChildViews();
		viewList.clear();
		pagerView.setPageChangedListener(this);

		View viewLeft = LayoutInflater.from(this.getActivity()).inflate(R.layout.coach_ticket_my_orders_layout, null);
		viewList.add(viewLeft);
		View viewRight = LayoutInflater.from(this.getActivity()).inflate(R.layout.coach_ticket_my_orders_layout, null);
		viewList.add(viewRight);

		// Only the prepaid adapter gets the listener, so cancel and pay actions come only from the
		// current-orders tab.
		prepaidOrderAdapter = new CoachTicketPrepaidOrderAdapter(getActivity(),inflater, null);
 		unpaidOrderAdapter = new CoachTicketUnpaidOrderAdapter(inflater, null);
		Listener listener = new Listener();
		prepaidOrderAdapter.setOnOrderListener(listener);

		pagerView.initView(viewList, getString(R.string.call_taxi_curr_title),getString(R.string.call_taxi_history_title), null);
		
		if(currentTabIndex == 0)
			pagerView.selectByIndex(0);
	}
	
	private void showProgressDialog(){
		// The dialog is built once and reused on later calls.
		if(progressDialog == null){
			progressDialog = Window.progressDialog(getActivity(), getString(R.string.dialog_title),getString(R.string.progress_info), null);
		}
		progressDialog.show();
	}
	
	private void closeProgressDialog(){
		// Does nothing when no dialog was ever shown, so every response path can call it.
		if( progressDialog!=null && progressDialog.isShowing()) 
			progressDialog.dismiss();
	}
	
	/**
	 * Needs listView and textView to be bound by onPagerChanged first; an index other than 0 or 1
	 * leaves type null.
	 */
	private synchronized void loadMyOrder(final int index){
		listView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.GONE);
		String type = null;
		if(index == 0){
			type = QryOrdersInCurrent;
		}else if(index == 1){
			type = QryOrdersOfOld;
		}
		
		// Requests the page at the current page index, with the page size set in onCreateView.
		ArrayList<NameValuePair> strProtocol = ProtocolSpliceMaster.getInstance().spliceQryMyOrder(userId,type,mPagingInfo.getPageIndex(),mPagingInfo.getPageSize());
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, strProtocol, new Callback() {
			
			@Override
			public void handle(Object obj) {
				closeProgressDialog();
				OrdersResult result = (OrdersResult)JsonUtil.jsonToBean(obj.toString(), OrdersResult.class);
				// A page counts only if it parsed and has DATA_COUNT and a non-empty ORDERS list;
				// the whole accumulated array is then given to the adapter for this tab.
				if(result != null && result.getDATA_COUNT() != null && result.getORDERS() !=null && !result.getORDERS().isEmpty()){
					ordersArray.addAll(result.getORDERS());
					if(index == 0){
						prepaidOrderAdapter.setData(ordersArray);
						prepaidOrderAdapter.notifyDataSetChanged();	
					}else if(index == 1){
						unpaidOrderAdapter.setData(ordersArray);
						unpaidOrderAdapter.notifyDataSetChanged();						
					}
				}else{
					// An empty page after earlier pages keeps the list visible; the empty text
					// shows only when nothing has been loaded.
					if(ordersArray.isEmpty()){
						listView.setVisibility(View.GONE);
						textView.setVisibility(View.VISIBLE);
					}
				}
				
				// Advances even after an empty page. For example, after a tab change clears the
				// index, the first load requests that cleared index and the next pull-down
				// requests the following one.
				mPagingInfo.addPageIndex();
				listView.onRefreshComplete();
			}
			
			@Override
			public void error(Object obj) {
				// Any failure hides the list and shows the empty text, even if earlier pages were
				// loaded.
				closeProgressDialog();
				listView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				listView.onRefreshComplete();
				Window.confirm_ex(getActivity(), getString(R.string.title2),getString(R.string.coach_ticket_str104), getString(R.string.sure));
			}
		});
	}
	
	/**
	 * Forwards adapter button actions to this fragment's cancel and pay logic.
	 */
	class Listener implements OnOrderListener{

		@Override
		public void cancelOrder(String orderNumber) {			
			celOrder(orderNumber);
		}

		@Override
		public void purchaseTicketByOrder(String phone,String punctualityNo,
				double ticketPrice,final String tn) {
			pay(phone, punctualityNo, ticketPrice, tn);
		}
	}
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the old-orders tab opens details; the tapped order is passed as the
			// "jsonDetail" extra.
			if(currentTabIndex != 0){
				Intent it = new Intent();
				it.setClass(getActivity(), CoachTicketHistoryDetailActivity.class);
				OrdersObj item = (OrdersObj)parent.getItemAtPosition(position);
				it.putExtra("jsonDetail", item);
				startActivity(it);
			}
		}
	};

	/**
	 * Reports phone and punctualityNo to the host first. With no tn it asks the server for a
	 * transaction number before paying; otherwise it pays with tn directly.
	 */
	private void pay(String phone,String punctualityNo,final double ticketPrice,final String tn){
		updateOrderInfoListener.onUpdateOrderInfo(phone, punctualityNo);
		
		if(tn == null || tn.equals("")){
			showProgressDialog();
			ArrayList<NameValuePair> strProtocol = ProtocolSpliceMaster.getInstance().splicePurchaseTicketByOrder(phone,punctualityNo,ticketPrice);
			HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, strProtocol, new Callback() {
				
				@Override
				public void handle(Object obj) {
					closeProgressDialog();
					String source = (String)obj;
					
					JSONObject context = ProtocolSplitMaster.getInstance().splitGetOrderTRANSNUM(source);
					
					try {
						if(context != null){
							String respCode = context.getString("RESPCODE");
							// RESPCODE "00" means the server returned a TRANSNUM to pay with; any
							// other code shows the server's RESPMSG.
							if(respCode.equals("00")){
								String TRANSNUM = context.getString("TRANSNUM");	
								startPay(TRANSNUM);
							}else{
								Window.confirm_ex(getActivity(), getString(R.string.title2), context.getString("RESPMSG"), getString(R.string.sure));
							}				
						}else{
							Window.confirm_ex(getActivity(), getString(R.string.title2),getString(R.string.coach_ticket_str94), getString(R.string.sure));
						}
					} catch (JSONException e) {
						// A missing key only prints the trace; the dialog is already closed, so
						// the user sees no message.
						e.printStackTrace();
					}					
				}
				
				@Override
				public void error(Object obj) {
					closeProgressDialog();
					Window.confirm_ex(getActivity(), getString(R.string.title2),getString(R.string.coach_ticket_str94), getString(R.string.sure));
				}
			});
			
		}else{
			startPay(tn);
		}
	}
	
	/**
	 * No progress dialog while cancelling; on success the current tab reloads from its first page.
	 */
	private void celOrder(String satrtId){		
		ArrayList<NameValuePair> strProtocol = ProtocolSpliceMaster.getInstance().spliceCancelOrder(satrtId);
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL, strProtocol, new Callback() {
			
			@Override
			public void handle(Object obj) {
				reLoadMyOrder();
			}
			
			@Override
			public void error(Object obj) {
				Window.confirm_ex(getActivity(), getString(R.string.title2), getString(R.string.coach_ticket_str95), getString(R.string.sure));
			}
		});
	}
	
	public void reLoadMyOrder(){
		// Clears the list and page index before loading, so the reloaded first page replaces the
		// stale orders.
		ordersArray.clear();
		mPagingInfo.clearPageIndex();
		showProgressDialog();
		loadMyOrder(currentTabIndex);
	}
	
	private void startPay(String TRANSNUM){
		// Opens the UnionPay payment activity for the transaction number in Config.PAY_MODE.
		UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null,null, TRANSNUM,Config.PAY_MODE);//银联
	}
	
	@Override
	public void onDestroy() {
		// Resets the selected tab to 0 when the fragment is destroyed.
		currentTabIndex = 0;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
		
	@Override
	public void onPullUpRefresh() {
		
	}

	@Override
	public void onPullDownRefresh() {
		// Does not reset the page index or orders, so a pull-down appends the next page.
		loadMyOrder(currentTabIndex);
	}
	
	/**
	 * Order matters: bind this tab's views, reset paging, clear orders and the adapter's data,
	 * attach the refresh listener, then load. Clearing the adapter empties the visible list before
	 * the first page arrives.
	 */
	@Override
	public void onPagerChanged(int index) {
		currentTabIndex = index;
		
		View v = viewList.get(index);
		listView = (PullRefreshListView) v.findViewById(R.id.my_ticket_order_listView);
		listView.setOnItemClickListener(itemClick);
		textView = (TextView) v.findViewById(R.id.my_ticket_order_textView);
		mPagingInfo.clearPageIndex(); 
		showProgressDialog();
		ordersArray.clear();
		if(index == 0){
			listView.setAdapter(prepaidOrderAdapter);
			prepaidOrderAdapter.setData(null);
			prepaidOrderAdapter.notifyDataSetChanged();
		}else if(index == 1){
			listView.setAdapter(unpaidOrderAdapter);
			unpaidOrderAdapter.setData(null);
			unpaidOrderAdapter.notifyDataSetChanged();
		}
		listView.setonRefreshListener(MyCoachTicketOrdersFragment.this);
		loadMyOrder(index);
	}
}
