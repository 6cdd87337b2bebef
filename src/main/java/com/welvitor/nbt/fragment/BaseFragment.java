/*
 * Base fragment whose onCreateView inflates getLayoutId(), then calls initView and
 * setStatusBarColor in that order.
 */
package com.welvitor.nbt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面片段基类：按 getLayoutId() 加载布局，再交给 initView(View) 初始化。
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(getLayoutId(), container, false);
		initView(view);
		setStatusBarColor();
		return view;
	}

	/** 布局资源 */
	public abstract int getLayoutId();

	/** 初始化布局中的控件 */
	public abstract void initView(View view);

	/** 设置状态栏颜色 */
	public abstract void setStatusBarColor();
}
