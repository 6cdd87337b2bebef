package com.welvitor.nbt.apps.fm939;

import android.os.Bundle;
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
import com.welvitor.nbt.apps.core.CommentShareDialog;
import com.welvitor.nbt.apps.fm939.fragment.NoticeFragment;
import com.welvitor.nbt.apps.fm939.fragment.OnlineFragment;
import com.welvitor.nbt.apps.fm939.fragment.RoadReportFragment;
import com.welvitor.nbt.common.FileUtils;
import com.welvitor.nbt.common.RoadReportTabContent;

import java.io.IOException;

public class Fm939MainActivity extends BaseActivity {
    private String logTag = "Fm939MainActivity";
    private final String audioDir = "roadaudio";
    private TabHost.OnTabChangeListener tabChangeListener;
    private TabHost tabHost = null;
    private FrameLayout tabIndicator1 = null, tabIndicator2 = null, tabIndicator3 = null;

    RoadReportFragment roadReportFragment;
    NoticeFragment noticeFragment;
    OnlineFragment onlineFragment;

    /**
     * The fragment manager starts as null and nothing shown here assigns it. The show*Tab methods
     * call it directly.
     */
    android.support.v4.app.r fragmentManager = null;
    int currentTab = 0;

    CommentShareDialog commentDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");

        initLayout();
        // The listener must exist before initView, because initView registers tabChangeListener on
        // the tab host.
        initTabListener();
        initView();
    }

    public void initView() {
        Log.d(logTag, "initView");

        findViewById(R.id.app_left_textview).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.app_title_textview).setBackgroundResource(R.drawable.icon_fm939_001);

        TextView leaveMessageView = (TextView) findViewById(R.id.app_right_textview);
        leaveMessageView.setBackgroundResource(R.drawable.fm939_leavemessage);
        leaveMessageView.setVisibility(View.VISIBLE);
        leaveMessageView.setOnClickListener(new LeaveMessageClickListener(this));

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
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
        // setup() must run before any addTab call. The listener is attached before the tabs are
        // added, so adding the first tab may already fire it.
        tabHost.setup();
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(tabChangeListener);
        tabHost.addTab(tabHost.newTabSpec("roadReport").setIndicator(tabIndicator1)
                .setContent(new RoadReportTabContent(getBaseContext())));
        tabHost.addTab(tabHost.newTabSpec("online").setIndicator(tabIndicator2)
                .setContent(new RoadReportTabContent(getBaseContext())));

        tabHost.addTab(tabHost.newTabSpec("notice").setIndicator(tabIndicator3)
                .setContent(new RoadReportTabContent(getBaseContext())));

        // The tab is set to 0 again after all three tabs exist, because the earlier call ran while
        // the host had no tabs.
        tabHost.setCurrentTab(0);
    }

    final void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new CommentShareDialog(this, R.style.MyDialogStyleTop,
                    R.layout.pop_window_comment_and_share);
        }
        commentDialog.show();
        final Button shareButton = (Button) commentDialog.findViewById(R.id.pop_window_share);
        shareButton.setText(getString(R.string.fm939_pop_msg2));
        Button cancelButton = (Button) commentDialog.findViewById(R.id.pop_window_see_you);
        shareButton.setOnClickListener(clickListener);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new ShareDialogClickListener(this);

    /**
     * Child 1 of each indicator's inner FrameLayout is expected to be an ImageView, and child 0 is
     * the TextView set in initView. If more than one flag is true, the last true flag wins.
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
        if (roadReportFragment == null) {
            // The first time, the fragment is added under its tag. Its field stays null here, so
            // each call takes this branch unless the field is set elsewhere.
            fragmentManager.a(R.id.fm939_main_linearlayout, new RoadReportFragment(), "roadReport");
        } else {
            fragmentManager.c(roadReportFragment);
        }
        updateTabIcons(true, false, false);
    }

    /**
     * description: 显示公告片段(show the page of notice)
     */
    final void showNoticeTab() {
        if (noticeFragment == null) {
            fragmentManager.a(R.id.fm939_main_linearlayout, new NoticeFragment(), "notice");
        } else {
            fragmentManager.c(noticeFragment);
        }
        // The notice tab is the third indicator, so the third icon is shown even though this is
        // the second show method.
        updateTabIcons(false, false, true);
    }

    /**
     * description: 显示直播片段(show the page of online)
     */
    final void showOnlineTab() {
        if (onlineFragment == null) {
            fragmentManager.a(R.id.fm939_main_linearlayout, new OnlineFragment(), "online");
        } else {
            fragmentManager.c(onlineFragment);
        }
        // The online tab is the second indicator.
        updateTabIcons(false, true, false);
    }

    /**
     * 选项卡切换事件
     */
    public void initTabListener() {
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
        // Downloaded audio is deleted before super.onDestroy, so the files under
        // storagePath/roadaudio are removed on every exit from this screen.
        deleteDownloadedAudio();
        super.onDestroy();
    }

    public void initLayout() {
        setContentView(R.layout.fm939_main_layout);
    }

    private void deleteDownloadedAudio() {
        Log.d(logTag, "deleteAllDownloadResource");
        // The path ends in a double slash, for example storagePath + "roadaudio//".
        String audioPath = AppConfig.storagePath + audioDir + "//";
        try {
            FileUtils.deleteFiles(audioPath, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
