/*
 * Callback for a click on a collected RoadReportInfo item, passing the item and the clicked view.
 */
package com.welvitor.nbt.apps.roadreport;

import android.view.View;

import com.welvitor.nbt.obj.RoadReportInfo;

public interface RoadInfoCollectionListener {
	
    /**
     * 点击收藏播放语音
     * @param info 收藏对象
     */
    public void onCollectionClickListener(RoadReportInfo info,View btn);

}
