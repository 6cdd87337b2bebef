/*
 * Set-up hooks that a screen implements for its views, content, data, events and handler.
 */
package com.welvitor.nbt.common;

import android.view.View;

/**
 *
 * @Description: 界面初始化接口
 *
 */
public interface IRule {
	public void initView();
	public void initView(View v);
	public void initContent();
	public void initDataSet();
	public void initEvent();
	public void initHandler();
}
