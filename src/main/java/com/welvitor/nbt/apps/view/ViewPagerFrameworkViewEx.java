/*
 * Wraps a ViewPager with up to three tab strips and keeps taps and swipes in step. The constructor
 * inflates the layout into this view, finds the tabs and the pager, and registers this view as the
 * listener for both. A tab tap moves the pager. The pager's page-selected callback then marks the
 * matching tab as selected and passes the index to an optional ViewPagerInterface. Call initView
 * to supply the pages and titles before the pager can show anything.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;

import java.util.List;

public class ViewPagerFrameworkViewEx extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener{

    private LinearLayout tab1Layout;
    private LinearLayout tab2Layout;
    private LinearLayout tab3Layout;
    private ViewPager viewPager;
    /**
     * Optional; while it is null, page changes are not reported.
     */
    private ViewPagerInterface pageChangedListener;

    public ViewPagerFrameworkViewEx(Context context) {
        this(context, null);
    }

    public ViewPagerFrameworkViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated children to this view. The four ids looked up below
        // must exist in that layout, or the listener calls that follow fail on a null.
        View tempview = LayoutInflater.from(context).inflate(R.layout.view_pager_framework_ex_layout, this, true);

        tab1Layout = (LinearLayout) tempview.findViewById(R.id.viewpager_ll1_ex);
        tab2Layout = (LinearLayout) tempview.findViewById(R.id.viewpager_ll2_ex);
        tab3Layout = (LinearLayout) tempview.findViewById(R.id.viewpager_ll3_ex);
        viewPager = (ViewPager) tempview.findViewById(R.id.viewpager_view_ex);

        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    public void setPageChangedListener(ViewPagerInterface listener) {
        this.pageChangedListener = listener;
    }

    /**
     * 设置ViewPager显示的板块
     * @param index
     */
    public void setPageSelectedByIndex(int index) {
        // Goes through the pager, so if the page really changes, onPageSelected highlights the tab
        // and notifies the listener.
        viewPager.setCurrentItem(index);
    }
    
    public void selectByIndex(int index)
    {
    	// Only notifies the listener with the index; neither the visible page nor the tab
    	// highlight changes.
    	pageSelected(index);
    }
    
    public void removeChildViews()
    {
    	// Removes the page views from the pager directly; the adapter set in initView stays
    	// attached.
    	viewPager.removeAllViews();
    }

    /**
     * 初始化ViewPager
     * @param views 每一个switch对应的布局
     * @param title1 第一个Tab的标题  不需要显示可以传null
     * @param title2 第二个Tab的标题  不需要显示可以传null
     * @param title3 第三个Tab的标题  不需要显示可以传null
     */
    public void initView(List<View> views, String title1, String title2, String title3) {
        // A null list keeps whatever adapter the pager already has.
        if (views != null) {
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
            viewPager.setAdapter(pagerAdapter);
        }

        // Each title TextView is the first child of the tab's first child, so the layout must nest
        // a LinearLayout and then a TextView. Giving title1 also marks tab 1 as selected, to match
        // the pager's starting page.
        if (title1 != null) {
            ((TextView)((LinearLayout)tab1Layout.getChildAt(0)).getChildAt(0)).setText(title1);
            tab1Layout.setSelected(true);
        }

        if (title2 != null) {
            ((TextView)((LinearLayout)tab2Layout.getChildAt(0)).getChildAt(0)).setText(title2);
        }

        // Only the third tab is hidden when its title is null; a null title1 or title2 just keeps
        // the text from the layout.
        if (title3 != null) {
            ((TextView)((LinearLayout)tab3Layout.getChildAt(0)).getChildAt(0)).setText(title3);
        } else {
            tab3Layout.setVisibility(View.GONE);
        }
    }

    /** 高亮显示选定的选项卡*/
    private void showHighlightTextByIndex(int index) {
        // An index other than 0, 1 or 2 leaves every tab's selected state unchanged.
        if (index == 0) {
            tab1Layout.setSelected(true);
            tab2Layout.setSelected(false);
            tab3Layout.setSelected(false);
        } else if (index == 1) {
            tab1Layout.setSelected(false);
            tab2Layout.setSelected(true);
            tab3Layout.setSelected(false);
        } else if (index == 2) {
            tab1Layout.setSelected(false);
            tab2Layout.setSelected(false);
            tab3Layout.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewpager_ll1_ex:
                // Tapping the tab that is already selected does nothing. Otherwise the pager
                // change fires onPageSelected, which does the highlighting.
                if (!v.isSelected()) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.viewpager_ll2_ex:
                if (!v.isSelected()) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.viewpager_ll3_ex:
                if (!v.isSelected()) {
                    viewPager.setCurrentItem(2);
                }
                break;
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Highlighting runs first, so the tabs already match the page when the listener is called.
        this.showHighlightTextByIndex(arg0);
    	pageSelected(arg0);
    }

    private void pageSelected(int arg0)
    {
    	 if (pageChangedListener != null)
         {
             pageChangedListener.onPagerChanged(arg0);
         }
    }
}
