/*
 * Hosts the FM939 screen: a TabHost with three tabs whose content is one of three fragments in
 * fm939_main_linearlayout. A tab change runs TabChangeListener, which finds any fragments already
 * added by tag, opens a transaction in the shared fragmentManager field, hides them all, asks one
 * show*Tab method to add or show the chosen fragment, then commits. The title bar's right button
 * opens a dialog whose share button starts the message-writing screen. When the activity is
 * destroyed, the downloaded road audio folder is deleted.
 */
package com.welvitor.nbt.apps.fm939;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.fm939.fragment.NoticeFragment;
import com.welvitor.nbt.apps.fm939.fragment.OnlineFragment;
import com.welvitor.nbt.apps.fm939.fragment.RoadReportFragment;
import com.welvitor.nbt.apps.widget.TopToastDialog;
import com.welvitor.nbt.common.FileUtils;
import com.welvitor.nbt.common.FinishClickListener;
import com.welvitor.nbt.common.RoadReportTabContent;

import java.io.IOException;

public class Fm939MainActivity extends BaseActivity {
    /**
     * Tag for the Log.d calls in this class.
     */
    private String logTag = "Fm939MainActivity";
    /**
     * Subfolder of AppConfig.storagePath that deleteDownloadedAudio clears.
     */
    private final String audioDir = "roadaudio";
    private TabHost.OnTabChangeListener tabChangeListener;
    private TabHost tabHost = null;
    private FrameLayout tabIndicator1 = null, tabIndicator2 = null, tabIndicator3 = null;

    RoadReportFragment roadReportFragment;
    NoticeFragment noticeFragment;
    OnlineFragment onlineFragment;

    /**
     * The transaction of the current tab change; TabChangeListener begins it before calling a
     * show*Tab method and commits it afterwards.
     */
    android.support.v4.app.FragmentTransaction fragmentManager = null;
    /**
     * 0 means road report, 1 online and 2 notice; set in TabChangeListener.
     */
    int currentTab = 0;

    /**
     * Created on first use in showCommentDialog and reused after that.
     */
    TopToastDialog commentDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");

        // The order matters: the content view must exist before initView looks up views, and
        // tabChangeListener must be created before initView registers it.
        initLayout();
        initTabListener();
        initView();
    }

    public void initView() {
        Log.d(logTag, "initView");

        // BackClickListener here is the nested class below, a FinishClickListener bound to this
        // activity.
        findViewById(R.id.app_left_textview).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.app_title_textview).setBackgroundResource(R.drawable.icon_fm939_001);

        TextView leaveMessageView = (TextView) findViewById(R.id.app_right_textview);
        leaveMessageView.setBackgroundResource(R.drawable.fm939_leavemessage);
        leaveMessageView.setVisibility(View.VISIBLE);
        leaveMessageView.setOnClickListener(new LeaveMessageClickListener(this));

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Each indicator is a FrameLayout whose first child is a FrameLayout holding the title
        // TextView at index 0 and a marker ImageView at index 1. updateTabIcons depends on that
        // layout.
        tabIndicator1 = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.fm939_tab_indicator, null);
        FrameLayout fLayout = (FrameLayout) tabIndicator1.getChildAt(0);
        TextView tView = (TextView) fLayout.getChildAt(0);
        tView.setText(R.string.fm939_title1);

        tabIndicator2 = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.fm939_tab_indicator, null);
        fLayout = (FrameLayout) tabIndicator2.getChildAt(0);
        tView = (TextView) fLayout.getChildAt(0);
        tView.setText(R.string.fm939_title2);

        tabIndicator3 = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.fm939_tab_indicator, null);
        fLayout = (FrameLayout) tabIndicator3.getChildAt(0);
        tView = (TextView) fLayout.getChildAt(0);
        tView.setText(R.string.fm939_title3);
        // setup() must come before addTab when the TabHost is found with findViewById.
        tabHost.setup();
        tabHost.setCurrentTab(0);
        // The listener is registered before any tab is added. When addTab adds the first tab and
        // selects it, TabChangeListener runs for "roadReport" and the first fragment is added.
        tabHost.setOnTabChangedListener(tabChangeListener);
        // Each tab's content is a RoadReportTabContent; the visible page is the fragment that
        // TabChangeListener swaps in.
        tabHost.addTab(tabHost.newTabSpec("roadReport").setIndicator(tabIndicator1)
                .setContent(new RoadReportTabContent(getBaseContext())));
        tabHost.addTab(tabHost.newTabSpec("online").setIndicator(tabIndicator2)
                .setContent(new RoadReportTabContent(getBaseContext())));

        tabHost.addTab(tabHost.newTabSpec("notice").setIndicator(tabIndicator3)
                .setContent(new RoadReportTabContent(getBaseContext())));

        tabHost.setCurrentTab(0);
    }

    /**
     * Shows the dialog, then looks up its two buttons and sets their text and listener each time
     * it opens.
     */
    final void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new TopToastDialog(this, R.style.MyDialogStyleTop,
                    R.layout.pop_window_comment_and_share);
        }
        // The buttons are looked up after show().
        commentDialog.show();
        final Button shareButton = (Button) commentDialog.findViewById(R.id.pop_window_share);
        shareButton.setText(getString(R.string.fm939_pop_msg2));
        Button cancelButton = (Button) commentDialog.findViewById(R.id.pop_window_see_you);
        shareButton.setOnClickListener(clickListener);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * One listener serves both dialog buttons and tells them apart by id.
     */
    View.OnClickListener clickListener = new ShareDialogClickListener(this);

    /**
     * Shows the marker of one indicator and hides the other two. Indicators 1, 2 and 3 belong to
     * the road report, online and notice tabs. If more than one flag is true, the last true one
     * wins.
     */
    private void updateTabIcons(boolean v1Show, boolean v2Show, boolean v3Show) {
        if (v1Show) {
            ((ImageView) ((FrameLayout) tabIndicator1.getChildAt(0)).getChildAt(1)).setVisibility(View.VISIBLE);
            ((ImageView) ((FrameLayout) tabIndicator2.getChildAt(0)).getChildAt(1)).setVisibility(View.INVISIBLE);
            ((ImageView) ((FrameLayout) tabIndicator3.getChildAt(0)).getChildAt(1)).setVisibility(View.INVISIBLE);
        }
        if (v2Show) {
            ((ImageView) ((FrameLayout) tabIndicator1.getChildAt(0)).getChildAt(1)).setVisibility(View.INVISIBLE);
            ((ImageView) ((FrameLayout) tabIndicator2.getChildAt(0)).getChildAt(1)).setVisibility(View.VISIBLE);
            ((ImageView) ((FrameLayout) tabIndicator3.getChildAt(0)).getChildAt(1)).setVisibility(View.INVISIBLE);
        }
        if (v3Show) {
            ((ImageView) ((FrameLayout) tabIndicator1.getChildAt(0)).getChildAt(1)).setVisibility(View.INVISIBLE);
            ((ImageView) ((FrameLayout) tabIndicator2.getChildAt(0)).getChildAt(1)).setVisibility(View.INVISIBLE);
            ((ImageView) ((FrameLayout) tabIndicator3.getChildAt(0)).getChildAt(1)).setVisibility(View.VISIBLE);
        }

    }

    /**
     * description: 显示路况播报片段(show the page of road report)
     */
    final void showRoadReportTab() {
        // Called only from TabChangeListener, with fragmentManager holding an open transaction
        // that has not been committed. The fragment field is null until a later tab change finds
        // the fragment by tag.
        if (roadReportFragment == null) {
            // The first time, the fragment is added under its tag; TabChangeListener looks it up
            // by that tag on later changes.
            fragmentManager.add(R.id.fm939_main_linearlayout, new RoadReportFragment(), "roadReport");
        } else {
            fragmentManager.show(roadReportFragment);
        }
        updateTabIcons(true, false, false);
    }

    /**
     * description: 显示公告片段(show the page of notice)
     */
    final void showNoticeTab() {
        // On the first visit the notice fragment is added under the tag "notice", the same tag
        // TabChangeListener looks up.
        if (noticeFragment == null) {
            fragmentManager.add(R.id.fm939_main_linearlayout, new NoticeFragment(), "notice");
        } else {
            fragmentManager.show(noticeFragment);
        }
        // Notice is the third tab, so the third marker is shown.
        updateTabIcons(false, false, true);
    }

    /**
     * description: 显示直播片段(show the page of online)
     */
    final void showOnlineTab() {
        // On the first visit the online fragment is added under the tag "online".
        if (onlineFragment == null) {
            fragmentManager.add(R.id.fm939_main_linearlayout, new OnlineFragment(), "online");
        } else {
            fragmentManager.show(onlineFragment);
        }
        // Online is the second tab, so the second marker is shown.
        updateTabIcons(false, true, false);
    }

    /**
     * 选项卡切换事件
     */
    public void initTabListener() {
        // Only creates the listener; initView attaches it to the TabHost.
        tabChangeListener = new TabChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The audio folder is cleared before super.onDestroy.
        deleteDownloadedAudio();
        super.onDestroy();
    }

    public void initLayout() {
        setContentView(R.layout.fm939_main_layout);
    }

    private void deleteDownloadedAudio() {
        Log.d(logTag, "deleteAllDownloadResource");
        // For example, storagePath "X/" gives "X/roadaudio//".
        String audioPath = AppConfig.storagePath + audioDir + "//";
        try {
            // An IOException from the delete is only printed, and destruction goes on.
            FileUtils.deleteFiles(audioPath, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes this activity when the title bar's left button is tapped.
     */
    static class BackClickListener extends FinishClickListener {
        BackClickListener(Fm939MainActivity activity) {
            super(activity);
        }
    }

    /**
     * 标题栏右侧：弹出“我要留言/取消”
     */
    static class LeaveMessageClickListener implements View.OnClickListener {
        private final Fm939MainActivity activity;

        LeaveMessageClickListener(Fm939MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The dialog is created on the first tap and reused after that.
            activity.showCommentDialog();
        }
    }

    /**
     * 弹框按钮：“我要留言”打开留言页，取消只关闭弹框
     */
    static class ShareDialogClickListener implements View.OnClickListener {
        private final Fm939MainActivity activity;

        ShareDialogClickListener(Fm939MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed for either button; only the share button goes on to open
            // Fm939MessageDealDialog.
            activity.commentDialog.dismiss();
            if (v.getId() == R.id.pop_window_share) {
                activity.startActivity(new Intent(activity, Fm939MessageDealDialog.class));
            }
        }
    }

    /**
     * 切换选项卡：隐藏已有的片段，显示（或首次加入）所选的片段
     */
    static class TabChangeListener implements TabHost.OnTabChangeListener {
        private final Fm939MainActivity activity;

        TabChangeListener(Fm939MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTabChanged(String tabId) {
            // The fields are refreshed from the FragmentManager each time, so fragments added in
            // an earlier transaction are found here.
            FragmentManager fm = activity.getSupportFragmentManager();
            activity.roadReportFragment = (RoadReportFragment) fm.findFragmentByTag("roadReport");
            activity.onlineFragment = (OnlineFragment) fm.findFragmentByTag("online");
            activity.noticeFragment = (NoticeFragment) fm.findFragmentByTag("notice");
            // The transaction is kept in the activity field so that the show*Tab method called
            // below adds to the same transaction.
            activity.fragmentManager = fm.beginTransaction();
            // All existing fragments are hidden first; the chosen one is then shown again or
            // added, so only one is visible after commit.
            if (activity.roadReportFragment != null) {
                activity.fragmentManager.hide(activity.roadReportFragment);
            }
            if (activity.onlineFragment != null) {
                activity.fragmentManager.hide(activity.onlineFragment);
            }
            if (activity.noticeFragment != null) {
                activity.fragmentManager.hide(activity.noticeFragment);
            }
            // Any tab id other than "online" or "notice" falls through to the road report tab.
            if ("online".equals(tabId)) {
                activity.currentTab = 1;
                activity.showOnlineTab();
            } else if ("notice".equals(tabId)) {
                activity.currentTab = 2;
                activity.showNoticeTab();
            } else {
                activity.currentTab = 0;
                activity.showRoadReportTab();
            }
            // Commits what the hide calls and the show*Tab method added. Without it none of the
            // changes would take effect.
            activity.fragmentManager.commit();
        }
    }
}
