/*
 * Shows the railway construction map screen by placing a ConstructionFragment into the
 * R.id.bicycle_map_ll container, titling the screen and making the left title view close it. The
 * fragment is created in onCreate and reused in onResume to turn on live traffic, so onCreate must
 * run first. On destroy it cancels this screen's HTTP requests and clears the map message handler.
 */
package com.welvitor.nbt.apps.construction;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.map.MapManager;
import com.welvitor.nbt.common.http.AsyncHttpUtil;

/**
 *
 * @Title:ConstructionActivity.java
 * @Description:施工地图内容
 */
public class ConstructionActivity extends BaseActivity implements
        View.OnClickListener {

    private ConstructionFragment conFragment;// 施工地图fragment


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction);
        initProgressView();
        initView();
    }

    public void initView() {
        // The label passed here has no effect on the created fragment.
        conFragment = ConstructionFragment.newInstance("congestion_map");
        getSupportFragmentManager().beginTransaction().replace(
                R.id.bicycle_map_ll, conFragment).commit();
        TextView titleView = (TextView) findViewById(R.id.app_title_textview);
        titleView.setText(getString(R.string.railway_construction));
        findViewById(R.id.app_left_textview).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // 关闭异步请求
        AsyncHttpUtil.cancelRequest(this);
        // Clearing the shared handler keeps map messages from reaching this screen after it is
        // gone.
        MapManager.setMsgHandler(null);
        dismissProgressView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // conFragment is non-null here because onCreate always assigns it through initView before
        // any resume.
        conFragment.enableTraffic();//实时路况
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_left_textview:
                finish();
                break;
            default:
                break;
        }
    }
}
