/*
 * Shows two index tabs, freight and shipping, on one screen: the chosen tab's fragment sits in a
 * shared container and the tab bar is recoloured to match. onCreate wires the views, recovers any
 * fragments the FragmentManager restored by their tags, then opens tab 1. Each tab click, and that
 * first call, goes through changeTab, which hides every known fragment and then shows or lazily
 * adds the chosen one in a single transaction. The two fragment fields are the shared state: null
 * means that tab's fragment has not been added yet.
 */
package com.welvitor.nbt.apps.industryindex;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.industryindex.fragment.FreightFragment;
import com.welvitor.nbt.apps.industryindex.fragment.ShippingFragment;

public class IndustryIndexActivity extends BaseActivity implements View.OnClickListener{
    // 布局区
	private TextView backBtn,title;
	private LinearLayout layoutFreight;
	private LinearLayout layoutShapping;
	private TextView  textFreight;
	private TextView  textShapping;
	private ImageView imgFreight , imgShapping;
	
	/**
	 * Each stays null until its tab is first opened; its tag, "freight" or "shipping", is how it
	 * is found again after recreation.
	 */
	private Fragment  fragmentFreight ;
	private Fragment  fragmentShipping ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_industryindex);
		initView();
		initEvent();
		// After recreation the fragment manager has already re-added the fragments, so picking
		// them up by tag lets changeTab show them instead of adding a second copy to the
		// container.
		if (savedInstanceState != null) {
			fragmentFreight = getSupportFragmentManager().findFragmentByTag("freight");
			fragmentShipping = getSupportFragmentManager().findFragmentByTag("shipping");
		}
		changeTab(1);
	}
	
	private void initView(){
		backBtn = (TextView)findViewById(R.id.app_left_textview);
		title = (TextView)findViewById(R.id.app_title_textview);
		title.setText("货运价格指数");
		backBtn.setOnClickListener(this);
		
		layoutFreight = (LinearLayout)findViewById(R.id.layout_freight);
		layoutShapping = (LinearLayout)findViewById(R.id.layout_shapping);
		textFreight = (TextView)findViewById(R.id.id_text_freight);
		textShapping = (TextView)findViewById(R.id.id_text_shipping);
		imgFreight = (ImageView)findViewById(R.id.id_img_freight);
		imgShapping = (ImageView)findViewById(R.id.id_img_shipping);
		imgFreight.setBackgroundResource(R.drawable.freight_blue);
		imgShapping.setBackgroundResource(R.drawable.shipping_grey);
	}
	
	private void initEvent(){
		layoutFreight.setOnClickListener(this);
		layoutShapping.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.layout_freight:
			changeTab(1);
			break;
		case R.id.layout_shapping:
			changeTab(2);
			break;
		case R.id.app_left_textview:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	private void  changeTab(int pos){
		
		FragmentManager fm = getSupportFragmentManager();
		// 开启Fragment事务
		FragmentTransaction ft = fm.beginTransaction();
		// 隐藏所有的fragment
		hideFragment(ft);
		// Tab 1 is freight and tab 2 is shipping; any other value commits a transaction that only
		// hides both fragments.
		if(pos == 1){
			title.setText("货运价格指数");
			textFreight.setTextColor(Color.parseColor("#1e90f0"));
			imgFreight.setBackgroundResource(R.drawable.freight_blue);
			textShapping.setTextColor(Color.parseColor("#818181"));
			imgShapping.setBackgroundResource(R.drawable.shipping_grey);
			if (fragmentFreight == null) {
				fragmentFreight = new FreightFragment();
				// 添加fragment布局
				ft.add(R.id.id_industry_fragment, fragmentFreight, "freight");
			} else {
				// 如果fragment存在，显示出来
				ft.show(fragmentFreight);
			}
		}else if(pos == 2){
			title.setText("交通经济指数");
			textFreight.setTextColor(Color.parseColor("#818181"));
			imgFreight.setBackgroundResource(R.drawable.freight_grey);
			textShapping.setTextColor(Color.parseColor("#1e90f0"));
			imgShapping.setBackgroundResource(R.drawable.shipping_blue);
			if(fragmentShipping == null){
				fragmentShipping = new ShippingFragment();
				// 添加fragment布局
				ft.add(R.id.id_industry_fragment, fragmentShipping, "shipping");
			} else {
				// 如果fragment存在，显示出来
				ft.show(fragmentShipping);
			}
		}
		// The hides and the show or add are committed together, so only the chosen fragment is
		// visible afterwards.
		ft.commit();
	}
	
	/**
	 * Hides only fragments already created; a null field means that tab was never added, so there
	 * is nothing to hide.
	 */
	public void hideFragment(FragmentTransaction ft) {
		if (fragmentFreight != null) {
			ft.hide(fragmentFreight);
		}
		
		if (fragmentShipping != null) {
			ft.hide(fragmentShipping);
		}
	}

}
