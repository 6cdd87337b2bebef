/*
 * Hosts the convenience-service map fragment and answers its callbacks. The fragment asks this
 * activity for the category grid data, pushes search results back, asks for the search suggestions
 * to be reloaded and reads the typed search text. onCreate reads the repair/fuel mode from the
 * intent before initView, because the title, the search hint and the category set all depend on
 * it. The search button sends the typed text to the fragment, and the results popup lists whatever
 * onListContentListener last received. Tapping a row in that popup asks the fragment to highlight
 * that item on the map.
 */
package com.welvitor.nbt.apps.convenience;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.convenience.adapter.ConvenienceListAdapter;
import com.welvitor.nbt.apps.convenience.fragment.MapFragment;
import com.welvitor.nbt.apps.view.MyAutoCompleteTextView;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.obj.ConvenienceObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConvenienceActivity extends BaseActivity implements MapFragment.OnAppItemSelectedListener, MapFragment.OnAppContentListener, MapFragment.OnListContentListener, MapFragment.OnAutoCompleteTextViewAdapterListener, MapFragment.OnGetDataFromTextViewListener {

	private String TAG = "ConvenienceActivity";
	/**
	 * Passed to the search box's setDataType in initAutoCompleteTextView.
	 */
	private static final String ACTIVITY_TYPE = "CONVENIENCE";

	/**
	 * Intent extra keys; only PARAM_TYPE is read in this class, and its value "WXJP" switches on
	 * repair/fuel mode.
	 */
	public static final String PARAM_TYPE = "TYPE";
	public static final String PARAM_POINTNAME = "POINTNAME";
	public static final String PARAM_LATITUDE = "LATITUDE";
	public static final String PARAM_LONGITUDE = "LONGITUDE";
	public static final String PARAM_ADDRESS = "ADDRESS";
	public static final String PARAM_TEL = "TEL";

	private MyAutoCompleteTextView mAutoCompleteTextView = null;
	private MapFragment mRightFragment = null;
	private FragmentManager mFragmentMgr;
	private Listener listener;



	private float lastX, lastY, deltaX;
	/**
	 * Last result list received from the fragment; it stays null until onListContentListener runs,
	 * and while it is null the list button shows a toast instead of the popup.
	 */
	private ArrayList<ConvenienceObj> listData;
	private PopupWindow mInfoPopWindow;
	private ListView mInfoListView;
	private ConvenienceListAdapter listAdapter;
	
	/**
	 * true:公交维修加油页面
	 */
	private boolean appFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience);
		
		// Either the boolean extra "weixiu" or a TYPE extra equal to "WXJP" turns the mode on; the
		// TYPE check can only set the flag, never clear it.
		appFlag = getIntent().getBooleanExtra("weixiu", false);
		String type = getIntent().getStringExtra(PARAM_TYPE);
		if (type != null && type.equals("WXJP")) {
			appFlag = true;
		}

		mRightFragment = new MapFragment();
		// initView runs before the transaction is committed, so the search box and the list
		// adapter exist before the fragment can call back into this activity.
		initView();

		mFragmentMgr = getSupportFragmentManager();
		FragmentTransaction transaction = mFragmentMgr.beginTransaction();
		transaction.add(R.id.conv_fragment_root, mRightFragment);
		transaction.show(mRightFragment);
		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * One shared Listener handles all four clickable views and tells them apart by view id.
	 */
	private void initView() {
		listener = new Listener();
		findViewById(R.id.app_left_textview).setOnClickListener(listener); // 返回按钮事件
		findViewById(R.id.conv_list_btn).setOnClickListener(listener);
		findViewById(R.id.conv_input_button_relativelayout).setOnClickListener(listener);
		findViewById(R.id.conv_search_btn2).setOnClickListener(listener);

		TextView titleTextView = (TextView) findViewById(R.id.app_title_textview);
		if (appFlag) {
			titleTextView.setText(getString(R.string.grid_view_item12));
		} else {
			titleTextView.setText(getString(R.string.grid_view_item16));
		}

		initAutoCompleteTextView();
		initPopupWindow();
	}

	private void initPopupWindow() {
		// The null guard means a repeated call reuses the first popup instead of building a second
		// one.
		if (mInfoPopWindow == null) {
			View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.park_list, null);
			mInfoListView = (ListView) contentView.findViewById(R.id.parkListView2);

			// listData is still null here, so the adapter starts empty and only gets rows through
			// setData in onListContentListener.
			listAdapter = new ConvenienceListAdapter(this, listData);
			mInfoListView.setAdapter(listAdapter);
			mInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					ConvenienceObj mOverlayItem = (ConvenienceObj) adapterView.getItemAtPosition(position);
					// The popup is dismissed before the fragment is asked to select the item.
					mInfoPopWindow.dismiss();
					showSelectedOverlayByListItem(mOverlayItem);
				}
			});

			mInfoPopWindow = Window.createPopWindow(contentView, ConvenienceActivity.this);
		}
	}

	private void initAutoCompleteTextView() {
		mAutoCompleteTextView = (MyAutoCompleteTextView) findViewById(R.id.conv_text_search);
		if (appFlag) {
			mAutoCompleteTextView.setHint(getString(R.string.conv_app_9) + "," + getString(R.string.conv_app_10));
		}
		mAutoCompleteTextView.setDataType(ACTIVITY_TYPE);
		mAutoCompleteTextView.setSelection(mAutoCompleteTextView.length());
		// A threshold of 1 starts showing suggestions after the first typed character.
		mAutoCompleteTextView.setThreshold(1);

		mAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				String entry = (String) (adapterView.getItemAtPosition(position));
				// The clear-history row deletes the stored search history, empties the box and
				// reloads the suggestions through addData; no other entry is handled here.
				if (entry.equals("清除历史")) {
					// 执行清除历史操作
					DatabaseBox.getInstance().getConvenienceHistoryOperator().deleteHistory();
					mAutoCompleteTextView.setText(null);
					mAutoCompleteTextView.addData();
				}
			}
		});
	}

	private void showSelectedOverlayByListItem(ConvenienceObj aItem) {
		mRightFragment.selectItemOverlayOnMap(aItem);
	}

	class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_left_textview:
				ConvenienceActivity.this.finish();
				break;
			case R.id.conv_list_btn:
				// Only a null list is refused; an empty list that was already received still opens
				// the popup.
				if (listData == null) {
					Toast.makeText(ConvenienceActivity.this, getString(R.string.convenience_str6), Toast.LENGTH_LONG).show();
				} else {
					// The popup is shown relative to the search box, centred vertically.
					mInfoPopWindow.showAtLocation(mAutoCompleteTextView, Gravity.CENTER_VERTICAL, 0, 0);
				}
				break;
			case R.id.conv_input_button_relativelayout:
				if (mAutoCompleteTextView.length() != 0)
					mAutoCompleteTextView.setText(null);
				break;
			case R.id.conv_search_btn2:
				// An empty search box brings up a confirmation dialog instead of starting a
				// search.
				if (mAutoCompleteTextView.length() == 0) {
					Window.confirm_ex(ConvenienceActivity.this, getString(R.string.title2), getString(R.string.convenience_str8), getString(R.string.sure));
				} else {
					mRightFragment.searchDataByKey(mAutoCompleteTextView.getText().toString());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 选中分类后填入搜索框
	 */
	@Override
	public void onAppItemSelected(String text) {
		mAutoCompleteTextView.setText(text);
		mAutoCompleteTextView.setSelection(mAutoCompleteTextView.length());
		// Collapses the fragment's category sub-list once a category name has been put into the
		// box.
		mRightFragment.shrinkChildAppGroupView();
	}

	@Override
	public void onDestroy() {
		// Cancels HTTP requests tagged with this activity before it is torn down.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}

	/**
	 * 图标ID
	 */
	private int[] imgIds1 = { R.drawable.icon_conv_003, R.drawable.icon_conv_005, R.drawable.icon_conv_009, R.drawable.icon_conv_002, R.drawable.icon_conv_007, R.drawable.icon_conv_008, R.drawable.icon_conv_001, R.drawable.icon_conv_022, R.drawable.icon_conv_026 };
	/**
	 * Parallel to imgIds1: index i pairs an icon with its name. The loop is bounded by the icon
	 * array, so this array must be at least as long.
	 */
	private int[] imgName1 = { R.string.conv_app_0, R.string.conv_app_1, R.string.conv_app_2, R.string.conv_app_3, R.string.conv_app_4, R.string.conv_app_5, R.string.conv_app_7, R.string.conv_app_8, R.string.conv_app_13 };

	/**
	 * 维修加油
	 */
	private int[] imgIds2 = { R.drawable.icon_conv_010, R.drawable.icon_conv_011, R.drawable.icon_conv_023, R.drawable.icon_conv_021 };
	/**
	 * Parallel to imgIds2 in the same way; these four entries are used only in repair/fuel mode.
	 */
	private int[] imgName2 = { R.string.conv_app_9, R.string.conv_app_10, R.string.conv_app_11, R.string.conv_app_12 };

	/**
	 * Builds one map per category, with key "img" for a drawable id and "name" for a string id,
	 * which are the keys ChildAppListAdapter reads. For example, repair/fuel mode yields 4 maps
	 * and the default mode yields 9.
	 */
	@Override
	public ArrayList<Map<String, Object>> onAppContentListener() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		if (appFlag) {
			for (int i = 0; i < imgIds2.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", imgIds2[i]);
				map.put("name", imgName2[i]);
				data.add(map);
			}
		} else {
			for (int i = 0; i < imgIds1.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", imgIds1[i]);
				map.put("name", imgName1[i]);
				data.add(map);
			}
		}

		return data;
	}

	@Override
	public void onListContentListener(ArrayList<ConvenienceObj> data) {
		// Keeps a reference to the fragment's list and refreshes the popup's adapter, so the list
		// button opens the popup from now on.
		listData = data;

		listAdapter.setData(listData);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAutoCompleteTextViewAdapterListener() {
		mAutoCompleteTextView.addData();
	}

	@Override
	public String getDataFromTextView() {
		// An empty box gives null rather than an empty string.
		return mAutoCompleteTextView.length() != 0 ? mAutoCompleteTextView.getText().toString() : null;
	}

}
