/*
 * Hosts three tabs whose content is swapped as fragments rather than tab views. onCreate sets the
 * layout, builds the tab-change listener in initEvent, then initView inflates one indicator per
 * tab, registers that listener and adds the tabs through initTab. On each tab change the listener
 * detaches every tab fragment it finds by tag, then re-attaches the one matching the tab id or
 * adds a new one under that tag into fragment_tab_realcontent, all in one transaction. The isTab
 * helpers rely on the fragment fields and mFragmentTransaction that the listener sets just before
 * calling them.
 */
package com.welvitor.nbt.apps.mycar;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.mycar.fragment.MyCarAvgFragment;
import com.welvitor.nbt.apps.mycar.fragment.MyCarDistanceFragment;
import com.welvitor.nbt.apps.mycar.fragment.MyCarRefuelFragment;
import com.welvitor.nbt.common.DummyTabContent;
import com.welvitor.nbt.common.IRule;

public class MyCarRefuelActivity extends BaseActivity
    implements IRule {
    private TextView mTitle;
    private View btn_back;
    private TabHost tabHost;
    /**
     * Last selected tab: 1 for avg, 2 for distance, 3 for refuel. It stays 0 until a known tab id
     * has been seen, which makes the listener's fallback pick avg.
     */
    private int CURRENT_TAB = 0;
    //tab indicator上的文字
    private FrameLayout tabnews, tabtotaldistance, tabtotalrefuel;
    private TabWidget tabWidget;
    private MyCarAvgFragment mAvgFragment;
    private MyCarRefuelFragment mRefuelFragment;
    private MyCarDistanceFragment mDistanceFragment;
    /**
     * Opened by the tab listener and shared with the isTab helpers; it is only usable between
     * beginTransaction and commit within one onTabChanged call.
     */
    private FragmentTransaction mFragmentTransaction;
    private LinearLayout bottom_layout;
    private TabHost.OnTabChangeListener tabChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEvent must run before initView, because initView hands tabChangeListener to the
        // TabHost; in the reverse order the field would still be null when registered.
        initContent();
        initEvent();
        initView();
    }

    @Override
    protected void onResume() {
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
    	mTitle = (TextView)findViewById(R.id.app_title_textview);
    	mTitle.setText(R.string.mycar_refuel_title);
    	btn_back = findViewById(R.id.app_left_textview);
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget)findViewById(android.R.id.tabs);
        LinearLayout layout = (LinearLayout)tabHost
                .getChildAt(0);
        // Reads the TabWidget from the inflated layout by child position (third child of the
        // first LinearLayout), so it depends on the layout structure of fragment_tab_layout.
        TabWidget tabWidget = (TabWidget)layout.getChildAt(2);
        // Each indicator is inflated with the TabWidget as parent for layout parameters but not
        // attached (false), because the TabHost attaches it when the tab is added. The label is
        // the second child of the indicator's first RelativeLayout.
        tabnews = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget,
            false);
				RelativeLayout r1 = (RelativeLayout)tabnews.getChildAt(0);
				// Image 和Text 布局
				TextView textView = (TextView)r1.getChildAt(1);
				textView.setText(R.string.mycar_refuel_avg);
	        tabtotaldistance = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.tab_indicator,
	            tabWidget, false);
	        RelativeLayout r2 = (RelativeLayout)tabtotaldistance.getChildAt(0);
					// Image 和Text 布局
					TextView textView2 = (TextView)r2.getChildAt(1);
					textView2.setText(R.string.mycar_refuel_total_distance);
	        tabtotalrefuel = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget,
	            false);
	        RelativeLayout r3 = (RelativeLayout)tabtotalrefuel.getChildAt(0);
					// Image 和Text 布局
					TextView textView3 = (TextView)r3.getChildAt(1);
					textView3.setText(R.string.mycar_refuel_total_refuel);
        // A TabHost found by id must be set up before tabs can be added to it.
        tabHost.setup();
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(tabChangeListener);
        // The listener is registered before the tabs are added, so later tab changes go through
        // the fragment logic.
        initTab();
        tabHost.setCurrentTab(0);
        btn_back.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
    }

    @Override
    public void initDataSet() {

    }

    @Override
    public void initEvent() {
        tabChangeListener = new TabHost.OnTabChangeListener(){

            @Override
            public void onTabChanged(String tabId){
                // Fragments are looked up by the same strings used as tab ids, so a fragment
                // created on an earlier switch is reused instead of added again.
                FragmentManager fm = getSupportFragmentManager();
                mAvgFragment= (MyCarAvgFragment)fm.findFragmentByTag("avg");
                // tab 切换刷新
                mDistanceFragment= (MyCarDistanceFragment)fm.findFragmentByTag("distance");
                mRefuelFragment= (MyCarRefuelFragment)fm.findFragmentByTag("refuel");
                // All found fragments are detached first, leaving only the chosen one attached
                // after commit; a detached fragment stays in the manager and can still be found by
                // its tag.
                mFragmentTransaction = fm.beginTransaction();
                if(mAvgFragment != null){
                    mFragmentTransaction.detach(mAvgFragment);
                }
                if(mDistanceFragment != null){
                    mFragmentTransaction.detach(mDistanceFragment);
                }
                if(mRefuelFragment != null){
                    mFragmentTransaction.detach(mRefuelFragment);
                }

                // Tab ids are compared ignoring case. Example: switching to "distance" while only
                // avg exists detaches avg, adds a new distance fragment under tag "distance", and
                // sets CURRENT_TAB to 2.
                if (tabId.equalsIgnoreCase("avg")){
                    isTabAvg();
                    CURRENT_TAB = 1;
                } else if (tabId.equalsIgnoreCase("distance")){
                	isTabDistance();
                    CURRENT_TAB = 2;
                }else if (tabId.equalsIgnoreCase("refuel")){
                    isTabRefuel();
                    CURRENT_TAB = 3;
                }else {
                    switch (CURRENT_TAB) {
                        case 1:
                            isTabAvg();
                            break;
                        case 2:
                            isTabDistance();
                            break;
                        case 3:
                            isTabRefuel();
                            break;
                        default:
                            isTabAvg();
                            break;
                    }
                }
                // The detach steps and the attach or add step are committed together, so they take
                // effect as one change.
                mFragmentTransaction.commit();
            }
        };
    }

    @Override
    public void initHandler() {
    }

    /**
     * Must only be called from the tab listener after mAvgFragment and mFragmentTransaction are
     * refreshed. A null field means no fragment tagged avg exists yet, so one is added under that
     * tag; otherwise the detached one is re-attached.
     */
    public void isTabAvg(){
        if(mAvgFragment == null){
             mFragmentTransaction.add(R.id.fragment_tab_realcontent,new MyCarAvgFragment(),"avg");
        }else{
             mFragmentTransaction.attach(mAvgFragment);
        }
    }
    /**
     * Same pattern as isTabAvg, for the fragment tagged distance.
     */
    public void isTabDistance(){
        if(mDistanceFragment == null){
            mFragmentTransaction.add(R.id.fragment_tab_realcontent,new MyCarDistanceFragment(),"distance");
        }else{
            mFragmentTransaction.attach(mDistanceFragment);
        }
    }
    /**
     * Same pattern as isTabAvg, for the fragment tagged refuel.
     */
    public void isTabRefuel(){
        if(mRefuelFragment == null){
            mFragmentTransaction.add(R.id.fragment_tab_realcontent,new MyCarRefuelFragment(),"refuel");
        }else{
            mFragmentTransaction.attach(mRefuelFragment);
        }
    }
    public void initTab(){

        // Tab ids here must match the tags the listener searches for and the isTab helpers add. A
        // TabSpec needs some content, so a DummyTabContent is set, while the visible content comes
        // from the fragments.
        TabHost.TabSpec tSpecAvg = tabHost.newTabSpec("avg");
        tSpecAvg.setIndicator(tabnews);
        tSpecAvg.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecAvg);

        TabHost.TabSpec tSpecBroadcast = tabHost.newTabSpec("distance");
        tSpecBroadcast.setIndicator(tabtotaldistance);
        tSpecBroadcast.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecBroadcast);

        TabHost.TabSpec tSpecMap = tabHost.newTabSpec("refuel");
        tSpecMap.setIndicator(tabtotalrefuel);
        tSpecMap.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(tSpecMap);

    }

	@Override
	public void initView(View v) {

	}
}
