/*
 * Shows the signed-in user's bus orders on two swipeable pages, history at index 0 and current
 * orders at index 1, with both pages backed by the one list mDataList. Switching page resets
 * paging and the list, then fetches orders six at a time from the order service; a pull-down
 * refresh fetches the next page and merges it in. Tapping an order passes it to the host activity.
 * The current-orders adapter calls orderPay, which checks expiry, may first update the order state
 * on the server, and then starts the payment plugin.
 */
package com.welvitor.nbt.apps.bus.custom.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bestpay.plugin.Plugin;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.adapter.MyCurrentBusOrdersAdapter;
import com.welvitor.nbt.apps.bus.custom.adapter.MyHistoryBusOrdersAdapter;
import com.welvitor.nbt.apps.bus.custom.view.LoadingResultDisplayView;
import com.welvitor.nbt.apps.bus.obj.BusCustomBestPayObj;
import com.welvitor.nbt.apps.bus.obj.BusCustomOrderInfo;
import com.welvitor.nbt.apps.bus.obj.BusCustomOrderInfoResult;
import com.welvitor.nbt.apps.bus.util.BestPayUtil;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.util.CommonUtils;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.PullRefreshListView;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkView;
import com.welvitor.nbt.apps.view.ViewPagerInterface;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.common.http.requestobj.BusCustomOrderRequestParameters;
import com.welvitor.nbt.common.http.requestobj.PageInfoParameters;
import com.welvitor.nbt.obj.BusCustomOrderResult;
import com.welvitor.nbt.obj.PagingInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

/**
 * 可约车我的订单
 */
public class BusCustomMyOrderFragment extends Fragment implements
        ViewPagerInterface, PullRefreshListView.OnRefreshListener, OrderPayInterface {

    /**
     * Both adapters are built on the same mDataList; after a load, only the adapter attached to
     * the visible page is refreshed.
     */
    private MyHistoryBusOrdersAdapter myHistoryBusOrdersAdapter;
    private MyCurrentBusOrdersAdapter myCurrentBusOrdersAdapter;
    private ViewPagerFrameworkView myViewPager;
    private PullRefreshListView listView;
    private LoadingResultDisplayView displayView;
    /**
     * Holds the two page views in pager order: index 0 is the history page and index 1 the
     * current-orders page. requestMyOrders looks pages up here by that same index.
     */
    private ArrayList<View> viewList = new ArrayList<View>();
    /**
     * Page cursor shared by both tabs. It is cleared on each tab request and advanced after every
     * successful load, so successive loads ask for consecutive pages.
     */
    private PagingInfo mPagingInfo;
    private ProgressDialog progressDialog;
    private OnBusCustomFragmentChangeListener fragmentChangeListener;
    /**
     * Index of the visible page (0 history, 1 current). It decides which service call, adapter and
     * merge rule apply.
     */
    private int currentIndex = 0;
    /**
     * Accumulates every page loaded for the visible tab; it is cleared whenever a tab is requested
     * again.
     */
    ArrayList<BusCustomOrderInfo> mDataList = new ArrayList<BusCustomOrderInfo>();
    private String TAG = "BusCustomAboutMeFragment";
    /**
     * Kept as a field because the parameters built in orderPay are needed again in the
     * state-update callback before paying.
     */
    private BusCustomBestPayObj bestPayObj;
    // 支付前订单需处于此状态，否则先更新订单状态
    private String ORDERSTATE = "B";
    /**
     * Formats the current time so that stripping the dashes and spaces leaves a 14-digit
     * yyyyMMddHHmmss number for the expiry check in orderPay.
     */
    private SimpleDateFormat dateFormate = new SimpleDateFormat(
            "yyyy-MM-dd HH-mm-ss");

    /**
     * The host activity must implement OnBusCustomFragmentChangeListener, otherwise attaching
     * fails with a ClassCastException. That is why itemClick calls the listener without a null
     * check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentChangeListener = (OnBusCustomFragmentChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement LocationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bus_custom_about_me, container,
                false);
        Log.d("Test", "onCreateView");
        // A fresh PagingInfo is made each time the view is created, so paging state does not carry
        // over from an earlier view; pages hold six orders.
        mPagingInfo = null;
        mPagingInfo = new PagingInfo();
        mPagingInfo.setPageSize(6);
        initView(v);
        return v;
    }

    /**
     * Builds the two pager pages from the same layout and registers this fragment as the
     * page-change listener. Old child views are removed first, so recreating the view does not
     * stack extra pages.
     */
    private void initView(View v) {
        viewList.clear();

        myViewPager = (ViewPagerFrameworkView) v
                .findViewById(R.id.about_me_view_pager_view);
        myViewPager.removeChildViews();

        myHistoryBusOrdersAdapter = null;
        myHistoryBusOrdersAdapter = new MyHistoryBusOrdersAdapter(
                getActivity(), mDataList);

        myCurrentBusOrdersAdapter = null;
        myCurrentBusOrdersAdapter = new MyCurrentBusOrdersAdapter(
                getActivity(), mDataList, this);

        View view3 = LayoutInflater.from(getActivity()).inflate(
                R.layout.bus_custom_my_order_layout, null);
        viewList.add(view3);

        View view1 = LayoutInflater.from(getActivity()).inflate(
                R.layout.bus_custom_my_order_layout, null);
        viewList.add(view1);

        myViewPager.setPageChangedListener(this);
        myViewPager.initView(viewList,
                getString(R.string.call_taxi_history_title),
                getString(R.string.call_taxi_curr_title), null);
        // The first page is selected here only when currentIndex is 0; onDestroy resets it to 0
        // for the next creation.
        if (currentIndex == 0) {
            myViewPager.selectByIndex(0);
        }

    }

    /**
     * The dialog is created on the first call and reused; later calls only show it again.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = Window.progressDialog(getActivity(),
                    getString(R.string.dialog_title),
                    getString(R.string.progress_info), null);
        }
        progressDialog.show();
    }

    private void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Merges a loaded page into mDataList. On the current-orders tab, an order whose ORDERSEQ is
     * already listed is skipped; on the history tab every row is appended. Example: the list holds
     * A,B and the page returns B,C, giving A,B,C on the current tab and A,B,B,C on history.
     */
    private void showListView(ArrayList<BusCustomOrderInfo> data) {
        for (BusCustomOrderInfo busOrderObj : data) {
            if (currentIndex == 1) {
                boolean isFound = false;
                for (BusCustomOrderInfo cObj : mDataList) {
                    if (cObj.getORDERSEQ().equals(busOrderObj.getORDERSEQ())) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    mDataList.add(busOrderObj);
                }
            } else {
                mDataList.add(busOrderObj);
            }
        }

        if (currentIndex == 0) {
            myHistoryBusOrdersAdapter.refreshData(mDataList);
        } else if (currentIndex == 1) {
            myCurrentBusOrdersAdapter.refreshData(mDataList);
        }
    }

    @Override
    public void onPause() {
        Log.d("Test", "onPause");
        // Dismissing here keeps the dialog from staying on screen after leaving, including when it
        // was left open for the payment plugin.
        closeProgressDialog();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d("Test", "onStop");
        closeProgressDialog();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Reset so that a recreated view starts on the history page (see initView).
        currentIndex = 0;
        closeProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.d("Test", "onResume");
        super.onResume();
    }

    /**
     * Fetches the page at mPagingInfo's current index for the given tab: 1 calls queryOrderInfo,
     * any other value calls queryOrderInfoHis, both with the logged-in user's id. requestMyOrders
     * must have bound listView and displayView first. The list is shown at the start and swapped
     * for the result view on failure or an empty first result.
     */
    private synchronized void loadMyOrder(int index) {
        listView.setVisibility(View.VISIBLE);
        displayView.setVisibility(View.GONE);
        PageInfoParameters pageInfo = new PageInfoParameters(
                mPagingInfo.getPageIndex(), mPagingInfo.getPageSize());
        BusCustomOrderRequestParameters parameters;
        if (index == 1) {
            parameters = new BusCustomOrderRequestParameters(
                    "OrderPayService", "queryOrderInfo", UserConfig
                    .getInstance(getActivity()).getUserID(), pageInfo);
        } else {
            parameters = new BusCustomOrderRequestParameters(
                    "OrderPayService", "queryOrderInfoHis", UserConfig
                    .getInstance(getActivity()).getUserID(), pageInfo);
        }
        AsyncHttpUtil
                .queryBusCustomOrderInfo(
                        getActivity(),
                        parameters,
                        new BaseJsonHttpResponseHandler<BusCustomOrderInfoResult>() {

                            @Override
                            public void onFailure(int arg0, Header[] arg1,
                                                  Throwable arg2,
                                                  String arg3,
                                                  BusCustomOrderInfoResult cc) {
                                // Views are reset before the activity check, so the refresh
                                // indicator stops even when the fragment is detached; only the
                                // error dialog needs an activity.
                                closeProgressDialog();
                                listView.setVisibility(View.GONE);
                                displayView.setVisibility(View.VISIBLE);
                                listView.onRefreshComplete();
                                if (getActivity() == null) {
                                    return;
                                }
                                Window.confirm_ex(
                                        getActivity(),
                                        getString(R.string.title2),
                                        getString(R.string.coach_ticket_str104),
                                        getString(R.string.sure));
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1,
                                                  String arg2,
                                                  BusCustomOrderInfoResult cc) {
                                closeProgressDialog();
                                // An empty response shows the result view only when nothing was
                                // loaded earlier; rows from older pages stay visible.
                                if (cc == null || cc.getDATA_LIST() == null) {
                                    if (mDataList.isEmpty()) {
                                        listView.setVisibility(View.GONE);
                                        displayView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    showListView(cc.getDATA_LIST());
                                }
                                // The page index advances even when no data came back, so the next
                                // pull-down asks for the following page.
                                mPagingInfo.addPageIndex();
                                listView.onRefreshComplete();
                            }

                            @Override
                            protected BusCustomOrderInfoResult parseResponse(
                                    String response, boolean arg1)
                                    throws Throwable {
                                // Converts the JSON body into the typed result that is handed to
                                // the success or failure callback.
                                return (BusCustomOrderInfoResult) JsonUtil.jsonToBean(response,
                                        BusCustomOrderInfoResult.class);
                            }
                        });
    }

    /**
     * Hands the tapped order to the host activity before asking it to switch fragments.
     */
    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            BusCustomOrderInfo obj = (BusCustomOrderInfo) parent
                    .getItemAtPosition(position);
            fragmentChangeListener.onSetOrderInfo(obj);
            fragmentChangeListener.onBusOrdersFragmentChange();
        }
    };

    /**
     * Binds listView and displayView to the page at index, resets paging and mDataList, attaches
     * that tab's adapter with cleared data, and starts the first load. It must run before
     * loadMyOrder, which uses these views.
     */
    private void requestMyOrders(int index) {
        View view = viewList.get(index);
        listView = (PullRefreshListView) view
                .findViewById(R.id.my_bus_custom_orders_listView);
        listView.setOnItemClickListener(itemClick);
        displayView = (LoadingResultDisplayView) view
                .findViewById(R.id.bus_custom_orders_result_display_view);
        // Hides the second and third children of the result view's first layout, so that layout
        // needs at least three children.
        LinearLayout ll = (LinearLayout) displayView.getChildAt(0);
        ll.getChildAt(1).setVisibility(View.GONE);
        ll.getChildAt(2).setVisibility(View.GONE);

        mPagingInfo.clearPageIndex();
        mDataList.clear();

        showProgressDialog();
        if (index == 0) {
            listView.setAdapter(myHistoryBusOrdersAdapter);
            myHistoryBusOrdersAdapter.refreshData(null);
        } else if (index == 1) {
            listView.setAdapter(myCurrentBusOrdersAdapter);
            myCurrentBusOrdersAdapter.refreshData(null);
        }
        // Registered once the adapter is set, so a pull-down on this page reloads currentIndex.
        listView.setonRefreshListener(this);
        loadMyOrder(index);
    }

    @Override
    public void onPagerChanged(int index) {
        // Stored before the request so that showListView and pull-down refresh use the new tab.
        currentIndex = index;
        requestMyOrders(index);
    }

    /**
     * Pull-up does nothing; further pages come only from a pull-down refresh.
     */
    @Override
    public void onPullUpRefresh() {
    }

    @Override
    public void onPullDownRefresh() {
        // Paging is not reset here, so this loads the page after the last one and merges it into
        // the list.
        loadMyOrder(currentIndex);
    }

    /**
     * Called by the current-orders adapter. It ignores rapid repeated taps, rejects expired
     * orders, and copies the order's payment fields into bestPayObj. It then either pays at once
     * or first moves the order to ORDERSTATE.
     */
    @Override
    public void orderPay(BusCustomOrderInfo obj) {
        if (!CommonUtils.isFastDoubleClick()) {
            // The current time becomes a yyyyMMddHHmmss number and is compared numerically with
            // VALID_DATE; a later time yields a larger number, so the order counts as expired when
            // the current value is greater. VALID_DATE must parse as a number, or Double.valueOf
            // throws NumberFormatException.
            double compareDate = Double.valueOf(dateFormate
                    .format(new Date()).replaceAll("-", "").replaceAll(" ", ""));
            double validDate = Double.valueOf(obj.getVALID_DATE());
            if (compareDate > validDate) {
                Toast.makeText(getActivity(), R.string.bus_custom_order_over_date, Toast.LENGTH_LONG).show();
            } else {
                bestPayObj = new BusCustomBestPayObj();
                bestPayObj.setBACKMERCHANTURL(obj.getBackMerchantUrl());
                bestPayObj.setBUSITYPE(obj.getBUSITYPE());
                bestPayObj.setCURTYPE(obj.getCURTYPE());
                bestPayObj.setCUSTOMERID(obj.getCUSTOMERID());
                bestPayObj.setKEY(obj.getCommKey());
                bestPayObj.setMERCHANTID(obj.getMERCHANTID());
                bestPayObj.setMERCHANTPWD(obj.getCommPwd());
                bestPayObj.setORDERAMOUNT(obj.getPAY_AMOUNT());
                // The order's VALID_DATE is sent as the payment request time.
                bestPayObj.setORDERREQTIME(obj.getVALID_DATE());
                bestPayObj.setORDERREQTRANSEQ(obj.getORDER_TRANS_NUM());
                bestPayObj.setORDERSEQ(obj.getORDERSEQ());
                bestPayObj.setORDERTIME(obj.getORDERTIME());
                bestPayObj.setPRODUCTDESC(obj.getPRODUCTDESC());
                bestPayObj.setUSERIP(obj.getUSERIP());
                // Orders in another state go through requestUpdateOrderState, which starts payment
                // only after the server reports success.
                if (!obj.getORDER_STATE().equals(ORDERSTATE)) {
                    requestUpdateOrderState(obj.getORDER_ID(),
                            obj.getLAST_ORDER_STATE(), ORDERSTATE);
                } else {
                    // The dialog stays open while the plugin runs; onPause or onStop dismisses it.
                    showProgressDialog();
                    Plugin.pay(getActivity(),
                            BestPayUtil.getBestPayParams(bestPayObj));
                }
            }
        }
    }

    /**
     * Asks the server to move orderId from lastOrderState to orderState. When FLAG is true it
     * starts payment with the bestPayObj prepared by orderPay; when FLAG is false it shows the
     * server message; on request failure it shows an error dialog.
     */
    private void requestUpdateOrderState(int orderId, String lastOrderState,
                                         String orderState) {
        showProgressDialog();
        AsyncHttpUtil
                .updateBestPayOrderState(
                        getActivity(),
                        orderId,
                        lastOrderState,
                        orderState,
                        new BaseJsonHttpResponseHandler<BusCustomOrderResult>() {

                            @Override
                            public void onFailure(int arg0, Header[] arg1,
                                                  Throwable arg2,
                                                  String arg3, BusCustomOrderResult cc) {
                                closeProgressDialog();
                                if (getActivity() == null) {
                                    return;
                                }
                                Window.confirm_ex(
                                        getActivity(),
                                        getString(R.string.title2),
                                        getString(R.string.bus_custom_hint54_str),
                                        getString(R.string.sure));
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] arg1,
                                                  String arg2, BusCustomOrderResult cc) {
                                // A null result leaves the screen unchanged: no payment and no
                                // message.
                                if (cc != null) {
                                    if (cc.getFLAG()) {
                                        Plugin.pay(getActivity(), BestPayUtil
                                                .getBestPayParams(bestPayObj));
                                    } else {
                                        closeProgressDialog();
                                        Window.info(getActivity(),
                                                cc.getMESSAGE());
                                    }
                                }
                            }

                            @Override
                            protected BusCustomOrderResult parseResponse(
                                    String response, boolean arg1)
                                    throws Throwable {
                                return (BusCustomOrderResult) JsonUtil.jsonToBean(response,
                                        BusCustomOrderResult.class);
                            }
                        });
    }

    /**
     * Public entry point that reloads the visible tab from its first page, discarding the rows
     * already loaded.
     */
    public void updateOrderList() {
        requestMyOrders(currentIndex);
    }

}
