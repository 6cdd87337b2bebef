/*
 * Adds nothing to FinishClickListener; the constructor only passes the activity on.
 */
package com.welvitor.nbt.apps.express;

import android.app.Activity;

import com.welvitor.nbt.common.FinishClickListener;

/**
 * 返回按钮：关闭所在的页面。
 */
public class BackClickListener extends FinishClickListener {

    public BackClickListener(Activity activity) {
        super(activity);
    }
}
