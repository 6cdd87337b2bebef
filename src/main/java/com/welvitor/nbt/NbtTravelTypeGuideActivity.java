/*
 * Shows a first-run guide with three swipeable pages, each a grid of travel types built from
 * paired icon and title arrays. A page's grid is filled only when the pager reports it through
 * onPageChanged, which records currentPage and refills that page's adapter. Tapping the start
 * button saves the titles of the current page in order through TravelTypeSaver, turns the guide
 * off in UserSettings and replaces this screen with the main activity.
 */
package com.welvitor.nbt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.view.OnPageChangedListener;
import com.welvitor.nbt.apps.view.ViewPagerFrameworkView;
import com.welvitor.nbt.common.GuideShareManager;
import com.welvitor.nbt.common.UserSettings;
import com.welvitor.nbt.travel.TravelTypeAdapter;
import com.welvitor.nbt.travel.TravelTypeSaver;

import java.util.ArrayList;
import java.util.List;

public class NbtTravelTypeGuideActivity extends BaseActivity implements View.OnClickListener, OnPageChangedListener {
	
	/**
	 * Index 0–2 of the page last reported by the pager. onClick uses it to choose which title list
	 * to save. It starts at 0 to match setCurrentItem(0).
	 */
	private int currentPage = 0;
	
	private List<View> pageViews = new ArrayList<View>();
	
	/**
	 * Page 0 titles, passed to setData together with iconResIds; both arrays hold 11 entries in
	 * matching order.
	 */
	private int[] titleResIds = new int[] { 
			R.string.grid_view_item2_1,
			R.string.grid_view_item25_1,
			R.string.grid_view_item4_1,
			R.string.grid_view_item8_1,
			R.string.grid_view_item7_1,
			R.string.grid_view_item9_1,
			R.string.grid_view_item27_1,
			R.string.grid_view_item5_1,
			R.string.grid_view_item28_1,
			R.string.grid_view_item29_1,
			R.string.grid_view_item30_1
             };
	
	private int[] iconResIds = new int[] { 
			R.drawable.icon_master_002,
			R.drawable.icon_master_024,
			R.drawable.icon_master_004,
			R.drawable.icon_master_008,
			R.drawable.icon_master_007,
			R.drawable.icon_master_009,
			R.drawable.icon_master_026,
			R.drawable.icon_master_005,
			R.drawable.icon_master_027,
			R.drawable.icon_master_028,
			R.drawable.icon_master_029
             };

	/**
	 * Page 1 titles, paired with secondIconResIds; both arrays hold 8 entries.
	 */
	private int[] secondTitleResIds = new int[] { 
			R.string.grid_view_item6_1,
			R.string.grid_view_item14_1,
			R.string.grid_view_item18_1,
			R.string.grid_view_item8_1,
			R.string.grid_view_item15_1,
			R.string.grid_view_item9_1,
			R.string.grid_view_item26_1,
			R.string.grid_view_item16_1
	};
	
	private int[] secondIconResIds = new int[] { 
			R.drawable.icon_master_006,
			R.drawable.icon_master_014,
			R.drawable.icon_master_018,
			R.drawable.icon_master_008,
			R.drawable.icon_master_015,
			R.drawable.icon_master_009,
			R.drawable.icon_master_025,
			R.drawable.icon_master_016
	};
	
	/**
	 * Page 2 titles, paired with thirdIconResIds; both arrays hold 8 entries.
	 */
	private int[] thirdTitleResIds = new int[] { 
			R.string.grid_view_item2_1,
			R.string.grid_view_item25_1,
			R.string.grid_view_item10_1,
			R.string.grid_view_item8_1,
			R.string.grid_view_item7_1,
			R.string.grid_view_item9_1,
			R.string.grid_view_item26_1,
			R.string.grid_view_item5_1,
	};
	
	private int[] thirdIconResIds = new int[] { 
			R.drawable.icon_master_002,
			R.drawable.icon_master_024,
			R.drawable.icon_master_010,
			R.drawable.icon_master_008,
			R.drawable.icon_master_007,
			R.drawable.icon_master_009,
			R.drawable.icon_master_025,
			R.drawable.icon_master_005,
	};
	
	/**
	 * Each adapter is created with its page and only receives its arrays in updateAdapter.
	 */
	private TravelTypeAdapter firstAdapter = null;
	private TravelTypeAdapter secondAdapter = null;
	private TravelTypeAdapter thirdAdapter = null;
	
	private int firstTabIndex = 1;
	private int secondTabIndex = 2;
	private int thirdTabIndex = 4;
	
	private ViewPagerFrameworkView viewPager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.travel_type_guide);
		
		Intent intent = getIntent();
		
		// Defaults to false when the extra is missing, so the GuideShareManager calls below run
		// only when a caller sets it to true.
		boolean isFromGuideShareTo = intent.getBooleanExtra("isFromGuideShareTo", false);
		if (isFromGuideShareTo) {
			GuideShareManager.getInstance().init(this);
			GuideShareManager.getInstance().setActivity(null);
		}
		
		initViews();
	}
	
	private void initViews() {
		viewPager = (ViewPagerFrameworkView)this.findViewById(R.id.travel_type_select_viewpager);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// The order added here is the page index that updateAdapter and onClick rely on: first
		// page is 0, second is 1, third is 2. It must also match the order of the tab titles
		// passed to setPages.
		pageViews.clear();
		
		pageViews.add(createFirstPage(inflater));
		pageViews.add(createSecondPage(inflater));
		pageViews.add(createThirdPage(inflater));
		
		viewPager.setTabTextColor(this.getResources().getColorStateList(R.color.travel_type_text_color_selector));
		// The listener is registered before setCurrentItem(0), so any page-change report from that
		// call reaches onPageChanged.
		viewPager.setPageChangedListener(this);
		viewPager.setPages(pageViews, 
				getString(R.string.travel_type_title1),
				getString(R.string.travel_type_title2),
				getString(R.string.travel_type_title3));
		viewPager.setCurrentItem(0);
		
		this.findViewById(R.id.travel_type_start_main_page).setOnClickListener(this);
	}
	
	private View createFirstPage(LayoutInflater inflater) {
		// Each page inflates its own copy of the same layout and gets its own adapter. The three
		// create methods differ only in which adapter field they fill.
		View view = inflater.inflate(R.layout.travel_type_select_layout, null);
		
		GridView gridView = (GridView)view.findViewById(R.id.travel_type_gridview);
		
		firstAdapter = new TravelTypeAdapter(this);
		gridView.setAdapter(firstAdapter);
		
		return view;
	}
	
	private View createSecondPage(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.travel_type_select_layout, null);
		
		GridView gridView = (GridView)view.findViewById(R.id.travel_type_gridview);
		
		secondAdapter = new TravelTypeAdapter(this);
		gridView.setAdapter(secondAdapter);
		
		return view;
	}
	
	private View createThirdPage(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.travel_type_select_layout, null);
		
		GridView gridView = (GridView)view.findViewById(R.id.travel_type_gridview);
		
		thirdAdapter = new TravelTypeAdapter(this);
		gridView.setAdapter(thirdAdapter);
		
		return view;
	}
	
	/**
	 * Reloads the arrays for the given page each time it is reported. Indices outside 0–2 do
	 * nothing, and the null checks skip the call if a page has not been built yet.
	 */
	private void updateAdapter(int page) {
		if (page == 0) {
			if (firstAdapter != null) {
				firstAdapter.setData(iconResIds, titleResIds);
				firstAdapter.notifyDataSetChanged();
			}
		} else if (page == 1) {
			if (secondAdapter != null) {
				secondAdapter.setData(secondIconResIds, secondTitleResIds);
				secondAdapter.notifyDataSetChanged();
			}
		} else if (page == 2) {
			if (thirdAdapter != null) {
				thirdAdapter.setData(thirdIconResIds, thirdTitleResIds);
				thirdAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.travel_type_start_main_page:
			TravelTypeSaver saver = new TravelTypeSaver(this);
			
			// Clears any earlier selection so that only the chosen page's titles remain.
			saver.clear();
			
			if (currentPage == 0) {
				for (int i = 0; i < titleResIds.length; i++) {
					// Ranks are 1-based in array order; for example, on page 1 the eight titles
					// are saved with ranks 1 to 8.
					saver.save(getString(titleResIds[i]), i + 1);
				}
			} else if (currentPage == 1) {
				for (int i = 0; i < secondTitleResIds.length; i++) {
					saver.save(getString(secondTitleResIds[i]), i + 1);
				}
			} else if (currentPage == 2) {
				for (int i = 0; i < thirdTitleResIds.length; i++) {
					saver.save(getString(thirdTitleResIds[i]), i + 1);
				}
			}
			saver.commit();
			
			// Turns the guide off before starting the main activity. finish() removes the guide
			// from the back stack.
			UserSettings.getInstance(this).setShowGuide(false);
			
			Intent intent = new Intent(this, NbtMainActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onPageChanged(int page) {
		// Stored before the refill, so a later tap on start saves the page now shown.
		currentPage = page;
		updateAdapter(page);
	}

}
