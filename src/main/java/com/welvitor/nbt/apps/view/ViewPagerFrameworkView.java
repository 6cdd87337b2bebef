/*
 * Adds helpers on top of ViewPagerFrameworkViewEx by looking up its pager and three tab layouts by
 * id once the parent constructor has run. Most methods forward: an OnPageChangedListener is
 * wrapped as a ViewPagerInterface, setPages calls initView, and setCanScroll goes to the pager.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.List;

/**
 * ViewPagerFrameworkViewEx（三个标签加一个 ViewPager）再加上：按 OnPageChangedListener 通知、
 * 关闭手势翻页、标签文字颜色、setPages / setCurrentItem。
 */
public class ViewPagerFrameworkView extends ViewPagerFrameworkViewEx {

	private LockableViewPager viewPager;
	private LinearLayout[] tabLayouts;

	public ViewPagerFrameworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = (LockableViewPager) findViewById(R.id.viewpager_view_ex);
		// Exactly three tabs are assumed; setTabTextColor walks this array.
		tabLayouts = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.viewpager_ll1_ex),
				(LinearLayout) findViewById(R.id.viewpager_ll2_ex),
				(LinearLayout) findViewById(R.id.viewpager_ll3_ex) };
	}

	/**
	 * 和 setPageChangedListener(ViewPagerInterface) 相同，只是回调接口不同
	 */
	public void setPageChangedListener(final OnPageChangedListener listener) {
		setPageChangedListener(new ViewPagerInterface() {
			@Override
			public void onPagerChanged(int index) {
				listener.onPageChanged(index);
			}
		});
	}

	/**
	 * 同 initView
	 */
	public void setPages(List<View> views, String title1, String title2, String title3) {
		initView(views, title1, title2, title3);
	}

	/**
	 * 切到第 index 页，高亮对应标签并通知监听者；已经在这一页时也通知一次
	 */
	public void setCurrentItem(int index) {
		// ViewPager reports no selection when asked for the page already shown, so onPageSelected
		// is called directly in that case.
		if (viewPager.getCurrentItem() == index) {
			onPageSelected(index);
		} else {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * false：手指滑动不再翻页，只能点标签或由代码切换
	 */
	public void setCanScroll(boolean canScroll) {
		viewPager.setCanScroll(canScroll);
	}

	/**
	 * 三个标签文字的颜色（一般是按选中状态变化的颜色表）
	 */
	public void setTabTextColor(ColorStateList colors) {
		for (LinearLayout tab : tabLayouts) {
			((TextView) ((LinearLayout) tab.getChildAt(0)).getChildAt(0)).setTextColor(colors);
		}
	}
}
