/*
 * Shows a chart built from a fixed set of values inside a support-library Fragment. onCreateView
 * inflates the layout, locates the LinearLayout reserved for the chart, asks a RefuelChart to turn
 * chartRats into a View through the IChart execute method, and adds the result to that layout. The
 * remaining lifecycle overrides only log the callback through LogUtils and call the superclass.
 */
package com.welvitor.nbt.apps.mycar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.mycar.chart.IChart;
import com.welvitor.nbt.apps.mycar.chart.RefuelChart;
import com.welvitor.nbt.apps.util.LogUtils;
import com.welvitor.nbt.common.IRule;

public class MyCarRefuelFragment extends Fragment implements IRule {

	/**
	 * A public no-argument constructor is required so the framework can re-create this fragment
	 * when it restores saved state.
	 */
	public MyCarRefuelFragment(){
		
	}
	
	private static final String TAG="MyCarRefuelFragment";
	
	/**
	 * Thirty-one values, given to the chart whenever the view is built.
	 */
	double chartRats[]={30.5,40.5,50.5,54.5,40.5,34.5,11.5,1.5,11.9,11.8,30.0,40.0,40.2,40.1,20.1,10.2,90.2,60.2,11.5,11.9,11.8,30.0,40.0,20.1,10.3,12.1,2.3,0.0,10.2,10.2,90.2};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtils.e(TAG,"onAttach");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e(TAG,"onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Passing false leaves attaching to the fragment manager, which adds the returned view to
		// the container; attaching here as well would give the view two parents.
		View v=inflater.inflate(R.layout.activity_mycar_refuel_fragment_layout, container, false);
		
		// A missing id or a view that is not a LinearLayout makes the cast or the addView below
		// fail.
		LinearLayout ll=(LinearLayout) v.findViewById(R.id.mycar_refuel_ll);
		
		IChart ichart=new RefuelChart();
		// getActivity() returns the host here because onCreateView is only called while the
		// fragment is attached. Each call creates a new chart view, so every re-created view gets
		// a chart of its own.
		View g=ichart.execute(getActivity(), chartRats);
		
		ll.addView(g);
		
		LogUtils.e(TAG, "onCreateView");
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.e(TAG, "onCreateView");
	}
	
	@Override
	public void onDetach() {
		LogUtils.e(TAG, "onDetach");
		super.onDetach();
	}
	
	@Override
	public void onDestroy() {
		LogUtils.e(TAG, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		LogUtils.e(TAG, "onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		LogUtils.e(TAG, "onInflate");
		super.onInflate(activity, attrs, savedInstanceState);
	}
	
	@Override
	public void onLowMemory() {
		LogUtils.e(TAG, "onLowMemory");
		super.onLowMemory();
	}
	
	@Override
	public void onPause() {
		LogUtils.e(TAG, "onPause");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		LogUtils.e(TAG, "onResume");
		super.onResume();
	}
	
	@Override
	public void onStart() {
		LogUtils.e(TAG, "onStart");
		super.onStart();
	}
	
	@Override
	public void onStop() {
		LogUtils.e(TAG, "onStop");
		super.onStop();
	}
	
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

	@Override
	public void initView(View v) {

	}
}
