/*
 * Fragment that only logs each lifecycle callback under TAG and supplies no view. onCreateView
 * returns null, so hosting it adds nothing to the screen. Every IRule hook is empty, so it loads
 * no data and registers no handlers.
 */
package com.welvitor.nbt.apps.comprehensivetravelmode;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.common.IRule;

public  class ComprehensiveTravelMyCollectFragment extends Fragment implements IRule {
	/**
	 * Log tag shared by every lifecycle callback below.
	 */
	private static final String TAG = "ComprehensiveTravelMyCollectFragment";
	@Override
	public void onAttach(Activity activity) {
		LogUtils.d(TAG,"onAttach");
		super.onAttach(activity);
	}
	
	// 创建View时回调
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.d(TAG,"onCreateView");
		// A null view means this fragment has no UI, so the container it is added to shows nothing
		// for it.
		return null;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG,"onCreate");
		super.onCreate(savedInstanceState);
	}

	/**
	 * 当Activity中的onCreate方法执行完后调用
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogUtils.d(TAG,"onActivityCreated");

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 当Activity可见时调用
	 */
	@Override
	public void onStart() {
		LogUtils.d(TAG,"onStart");
		super.onStart();

	}

	/**
	 * 当Activity可见时调用
	 */
	@Override
	public void onResume() {
		LogUtils.d(TAG,"onResume");
		super.onResume();

	}

	/**
	 * 当Activity不在前台时调用
	 */
	@Override
	public void onPause() {
		LogUtils.d(TAG,"onPause");
		super.onPause();

	}

	/**
	 * 当Activity不在可见时调用
	 */
	@Override
	public void onStop() {
		LogUtils.d(TAG,"onStop");
		super.onStop();

	}

	/**
	 * The IRule hooks here, and initView(View) at the end, are empty, so nothing calls into this
	 * fragment beyond its lifecycle logging.
	 */
	@Override
	public void initContent() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initDataSet() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initHandler() {

	}

	/**
	 * 当Fragment销毁时调用
	 */
	@Override
	public void onDestroy() {
		LogUtils.d(TAG,"onDestroy");
		super.onDestroy();
	}

	/**
	 * 当Fragment的View被移除时调用
	 */
	@Override
	public void onDestroyView() {
		LogUtils.d(TAG,"onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void initView(View container) {
		
	}
}
