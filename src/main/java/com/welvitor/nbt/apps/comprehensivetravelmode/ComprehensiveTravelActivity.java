/*
 * Public transport screen with three tabs: nearby, transfer and my collection. TabHost tabs carry
 * only dummy content; the real content is fragments swapped into fragment_tab_realcontent by a
 * tab-change listener. onCreate must set the layout (initContent) and create that listener
 * (initEvent) before initView registers the listener and adds the tabs. The listener hides every
 * existing fragment and then adds or shows the chosen one, all in one shared transaction. The
 * mycollect tab shows no fragment; it opens MyCollectionActivity when the user is logged in and
 * prompts for sign-in otherwise. CURRENT_TAB stores a 1-based position that onResume turns back
 * into a tab index.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.base.ProgressViewListener;
import com.welvitor.nbt.apps.bus.BusQuery_Station;
import com.welvitor.nbt.apps.personal.MyCollectionActivity;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.DummyTabContent;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

/**
 * 公共交通
 */
public class ComprehensiveTravelActivity extends BaseActivity implements IRule, ProgressViewListener {

    /**
     * Opened fresh on each tab change and used by isTabNearby, isTabTransfer and isTabStation, so
     * those methods work only while a change is being handled.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * These three fields are re-read by tag on every tab change and stay null until their fragment
     * has been added once.
     */
    private ComprehensiveTravelNearbyFragment mFragmentOne;
    private ComprehensiveTravelTransferFragment mFragmentTwo;
    private ComprehensiveTravelMyCollectFragment mFragmentThree;

    private TextView mTitle;
    private LinearLayout bottom_layout;
    private TabHost tabHost;
    private TabWidget tabWidget;
    private FrameLayout tabOne, tabTwo, tabThree;
    /**
     * Each tab id also serves as the tag of that tab's fragment.
     */
    private static final String strOne = "nearby";
    private static final String strTwo = "transfer";
    private static final String strThree = "mycollect";
    /**当前选中的tab*/
    private int CURRENT_TAB = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before initView looks up views, and
        // tabChangeListener must be set before initView registers it.
        initContent();
        initEvent();
        initView();
    }


    @Override
    public void onResume() {
        // CURRENT_TAB is 1-based and tab indexes are 0-based; after the transfer tab CURRENT_TAB
        // is 2, so index 1 is selected again.
        tabHost.setCurrentTab(CURRENT_TAB - 1);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels any HTTP requests started with this activity as context.
        AsyncHttpUtil.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    public void initContent() {
        this.setContentView(R.layout.fragment_tab_layout_with_no_top);
        initProgressView();
    }

    @Override
    public void initView() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);

        tabWidget = (TabWidget) findViewById(android.R.id.tabs);


        // This local tabWidget hides the field of the same name; it is the second child of the
        // host's first LinearLayout and is used only as the inflation parent.
        LinearLayout layout = (LinearLayout) (tabHost.getChildAt(0));
        TabWidget tabWidget = (TabWidget) layout.getChildAt(1);

        /** 附近 */
        tabOne = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
        // The tab_indicator layout is expected to hold a RelativeLayout with the icon at child 0
        // and the label at child 1; reordering it breaks these casts.
        RelativeLayout rtemp = (RelativeLayout) tabOne.getChildAt(0);
        TextView tvTab1 = (TextView) rtemp.getChildAt(1);
        ImageView ivTab1 = (ImageView) rtemp.getChildAt(0);
        ivTab1.setBackgroundResource(R.drawable.btn_comprehensivetravel_nearby);
        tvTab1.setText(R.string.comprehensive_travel_tab1_str);

        /** 换乘 */
        tabTwo = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
        rtemp = (RelativeLayout) tabTwo.getChildAt(0);
        TextView tvTab2 = (TextView) rtemp.getChildAt(1);
        ImageView ivTab2 = (ImageView) rtemp.getChildAt(0);
        ivTab2.setBackgroundResource(R.drawable.btn_comprehensivetravel_transfer);
        tvTab2.setText(R.string.comprehensive_travel_tab2_str);

        /** 我的收藏 */
        tabThree = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false);
        rtemp = (RelativeLayout) tabThree.getChildAt(0);
        TextView tvTab3 = (TextView) rtemp.getChildAt(1);
        ImageView ivTab3 = (ImageView) rtemp.getChildAt(0);
        ivTab3.setBackgroundResource(R.drawable.btn_comprehensivetravel_collect);
        tvTab3.setText(R.string.comprehensive_travel_tab3_str);

        // TabHost requires setup() before tabs are added when it is not hosted by a TabActivity.
        tabHost.setup();
        tabHost.setCurrentTab(0);
        // The listener is registered before initTab adds the tabs.
        tabHost.setOnTabChangedListener(tabChangeListener);
        initTab();
    }

    @Override
    public void initDataSet() {
    }

    private OnTabChangeListener tabChangeListener;

    @Override
    public void initEvent() {
        tabChangeListener = new OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Looks up all three fragments by tag so that any already added can be hidden
                // before the selected one is shown.
                FragmentManager fm = getSupportFragmentManager();
                mFragmentOne = (ComprehensiveTravelNearbyFragment) fm.findFragmentByTag(strOne);
                mFragmentTwo = (ComprehensiveTravelTransferFragment) fm.findFragmentByTag(strTwo);
                mFragmentThree = (ComprehensiveTravelMyCollectFragment) fm.findFragmentByTag(strThree);
                mFragmentTransaction = fm.beginTransaction();
                if (mFragmentOne != null) {
                    mFragmentTransaction.hide(mFragmentOne);
                }
                if (mFragmentTwo != null) {
                    mFragmentTransaction.hide(mFragmentTwo);
                }
                if (mFragmentThree != null) {
                    mFragmentTransaction.hide(mFragmentThree);
                }

                if (tabId.equalsIgnoreCase(strOne)) {
                    isTabNearby();
                    // Records the 1-based position of the tab now shown, for use by onResume and
                    // the fallback branch.
                    CURRENT_TAB = 1;
                } else if (tabId.equalsIgnoreCase(strTwo)) {
                    isTabTransfer();
                    CURRENT_TAB = 2;
                }
                else if (tabId.equalsIgnoreCase(strThree)) {
                    // Set to 1 instead of 3, so returning to this screen or cancelling the login
                    // prompt selects the nearby tab (index 0). On this path the transaction hides
                    // every fragment and shows none.
                    CURRENT_TAB = 1;
                    // 点击我的收藏时判断是否已登陆，已登陆则展示我的收藏，未登陆则引导登陆
                    if (checkLogIn()) {
                        Intent i1 = new Intent(ComprehensiveTravelActivity.this, MyCollectionActivity.class);
                        i1.putExtra("tab", 3);
                        startActivity(i1);
                    }

                } else {
                    // Any other tab id falls back to the last recorded position; 0 and unknown
                    // values show the nearby tab.
                    switch (CURRENT_TAB) {
                        case 1:
                            isTabNearby();
                            break;
                        case 2:
                            isTabTransfer();
                            break;
                        case 3:
                            CURRENT_TAB = 1;
                            Intent i = new Intent(ComprehensiveTravelActivity.this, MyCollectionActivity.class);
                            i.putExtra("tab", 3);
                            startActivity(i);
                            break;
                        default:
                            isTabNearby();
                            break;
                    }
                }
                // Commits even after the activity's state has been saved; the change may then be
                // lost if the activity is later restored.
                mFragmentTransaction.commitAllowingStateLoss();
            }
        };
    }

    @Override
    public void initHandler() {

    }

    /**
     * Adds the nearby fragment on first use and otherwise shows the instance hidden earlier in the
     * same transaction.
     */
    public void isTabNearby() {
        if (mFragmentOne == null) {
            mFragmentTransaction.add(R.id.fragment_tab_realcontent, new ComprehensiveTravelNearbyFragment(), strOne);
        } else {
            mFragmentTransaction.show(mFragmentOne);
        }
    }


    public void isTabTransfer() {
        if (mFragmentTwo == null) {
            mFragmentTransaction.add(R.id.fragment_tab_realcontent, new ComprehensiveTravelTransferFragment(),
                    strTwo);
        } else {
            mFragmentTransaction.show(mFragmentTwo);
        }
    }

    /**
     * Same add-or-show pattern, putting a BusQuery_Station in the shared container under the
     * mycollect tag.
     */
    public void isTabStation() {
        if (mFragmentThree == null) {
            mFragmentTransaction.add(R.id.fragment_tab_realcontent, new BusQuery_Station(), strThree);
        } else {
            mFragmentTransaction.show(mFragmentThree);
        }
    }

    /**
     * Adding tabs in this order gives them indexes 0, 1 and 2, which match CURRENT_TAB minus one;
     * their content is a DummyTabContent because the fragments do the real display.
     */
    public void initTab() {
        // first tab
        TabSpec tSpecTransfer = tabHost.newTabSpec(strOne);
        tSpecTransfer.setIndicator(tabOne);
        tSpecTransfer.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecTransfer);

        // second tab
        TabSpec tSpecLine = tabHost.newTabSpec(strTwo);
        tSpecLine.setIndicator(tabTwo);
        tSpecLine.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecLine);

        // third tab
        TabSpec tSpecStation = tabHost.newTabSpec(strThree);
        tSpecStation.setIndicator(tabThree);
        tSpecStation.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecStation);
    }

    /**
     * Returns true only for a logged-in user; otherwise it shows a confirm dialog and returns
     * false at once, before the user answers.
     */
    private boolean checkLogIn() {
        if (!UserConfig.getInstance(this).isLogged()) {
            final Activity activity1 = this;
            // Choosing "sure" opens SignInActivity; choosing "cancel" selects tab index
            // CURRENT_TAB - 1 again.
            Window.confirm(this, getString(R.string.title9),
                    getString(R.string.coach_ticket_str123),new Callback() {  //弹出确定取消框

                public void handle(Object str) {
                    Intent intent = new Intent(activity1, SignInActivity.class);
                    activity1.startActivity(intent);
                }

                public void error(Object msg) {
                }
            }, new Callback() {   //点击取消
                public void handle(Object str) {
                    tabHost.setCurrentTab(CURRENT_TAB - 1);
                }

                public void error(Object msg) {
                }
            }
                    , getString(R.string.sure), getString(R.string.cancel));
            return false;
        }
        return true;
    }

    @Override
    public void initView(View container) {

    }
}
