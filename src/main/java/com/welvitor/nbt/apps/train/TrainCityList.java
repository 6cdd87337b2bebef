/*
 * Lets the user pick a train city from one scrolling list, then returns that city to the caller.
 * onCreate loads history, hot and all cities from TrainQueryCityOperator into mCityNames, in that
 * order. ListAdapter draws that list with a section header wherever getNameSort changes, and
 * records where each section starts so the letter bar can jump to it. Typing switches to a second
 * list of deduplicated names, filtered by prefix. History rows are deleted from the database as
 * soon as they are read, and are written back from mHistoryCity when the user goes back or picks a
 * city; picking also sets RESULT_OK with the city name and code.
 */
package com.welvitor.nbt.apps.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.cityList.MyLetterListView;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.TrainQueryCityOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 城市列表选择页面
 */
public class TrainCityList extends BaseActivity {

	/**
	 * Filled by the ListAdapter constructor and read by LetterListViewListener, so letter jumps
	 * always follow the list last passed to setAdapter.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private ListView mCityLit;// 城市列表
	private BaseAdapter adapter;// 城市列表对应的适配器
	private MyLetterListView letterListView;// A-Z listview
	/**
	 * Has one slot per row, but only the first row of each section gets a value; every other slot
	 * stays null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private ArrayAdapter<String> adaptersearch;// 搜索结果适配器
	/**
	 * Backing list of adaptersearch, so the watcher clears and refills it in place and then only
	 * needs notifyDataSetChanged.
	 */
	private ArrayList<String> mQueryCityNames;// 搜索结果数据源
	private ArrayList<TrainCityModel> mCityNames;// 城市列表所有的城市数据源
	private ListView mSearch;// 搜索结果列表
	/**
	 * Updated only when the top row starts a new section, and compared in onScroll to tell an
	 * upward scroll from a downward one.
	 */
	private int lastFirstVisibleItem;// 上一个显示的位置，用来判断上滑还是下滑
	private EditText cityEditText = null;// 搜索框
	private TextView textAlpha;// 首字母提示
	private TrainQueryCityOperator mCityOperator;// 数据库操作类
	/**
	 * In-memory history, newest first, at most 5 entries after backtoResult; it is the only copy
	 * until updateHistoryCity writes it back.
	 */
	private ArrayList<TrainCityModel> mHistoryCity;// 历史城市
	
	/**
	 * @Description:初始化界面并加载历史、热门和所有城市
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		
		 mCityOperator = DatabaseBox.getInstance().getTrainQueryOperator();
		 mCityOperator.isUpdated = false;
		
		cityEditText = (EditText) findViewById(R.id.city_editText);
		cityEditText.addTextChangedListener(watcher);
		TextView backButton = (TextView) findViewById(R.id.app_left_textview);
		
		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText(getString(R.string.title6));
		textAlpha = (TextView) findViewById(R.id.city_alpha);
		mSearch = (ListView) findViewById(R.id.cityList_searchlist);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the history back before leaving, because onCreate already deleted it from
				// the database.
				if (mHistoryCity != null)
					mCityOperator.updateHistoryCity(mHistoryCity);
				finish();
			}
		});
		mCityLit = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		//历史城市
		mHistoryCity = mCityOperator.queryHistoryCity();
		mCityNames = new ArrayList<TrainCityModel>();
		// History rows go first, then hot, then all cities, so one city can appear in several
		// groups of mCityNames.
		if(mHistoryCity != null){
			mCityNames.addAll(mHistoryCity);
		}else{
			mHistoryCity = new ArrayList<TrainCityModel>();
		}
		
		 // From here until updateHistoryCity runs, the history exists only in mHistoryCity.
		 mCityOperator.deleteHistoryCity();
		 //热门城市
		 ArrayList<TrainCityModel> hotCitys =  mCityOperator.queryHotCity(); 
		 mCityNames.addAll(hotCitys);
		 //所有城市
		 ArrayList<TrainCityModel>  allCity = mCityOperator.queryAllCity();
		 mCityNames.addAll(allCity);
		 
		setAdapter(mCityNames);
		//为搜索结果添加的适配器
		mQueryCityNames = new ArrayList<String>();
		// Skips names already added, because the same city can appear in more than one group.
		for (TrainCityModel trainCity : mCityNames) {
			if (!mQueryCityNames.contains(trainCity.getCityName())) {
				mQueryCityNames.add(trainCity.getCityName());
			}
		}
		adaptersearch = new ArrayAdapter<String>(
				TrainCityList.this,
				R.layout.activity_city_search_list_item,mQueryCityNames);
		mSearch.setAdapter(adaptersearch);
		mSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mQueryCityNames, which holds the filtered names once the
				// watcher has run.
				String cname = mQueryCityNames.get(position);

				TrainCityModel model = null;
				// The loop does not break, so when several entries match, the last one in
				// mCityNames is used.
				for (TrainCityModel model2 : mCityNames) {
					if (cname == model2.getCityName()) {
						model = model2;
					}
				}
				backtoResult(model);
			}
		});

		mCityLit.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Compares the sort key of the top visible row with the row above it; the first
				// row is compared with a single space.
				String str1 = mCityNames.get(firstVisibleItem).getNameSort();
				String str2 = "";
				if (firstVisibleItem - 1 >= 0) {
					str2 = mCityNames.get(firstVisibleItem - 1).getNameSort();
				} else {
					str2 = " ";
				}
				// 上滑
				if (!str2.equals(str1) && !str2.equals(" ")) {
					textAlpha.setVisibility(View.VISIBLE);
					if ("\u70ed".equals(str1)) {
						textAlpha.setText(getString(R.string.hot_city));
					} else if ("\u5386".equals(str1)) {
						textAlpha.setText(getString(R.string.train_history_record));
					} else {
						textAlpha.setText(str1);
					}

					// 记录上一个显示的位置
					lastFirstVisibleItem = firstVisibleItem;
				} else if (lastFirstVisibleItem > firstVisibleItem) {
					// 下滑
					if ("\u70ed".equals(str2)) {
						// Scrolling back above the last recorded section start, the overlay shows
						// the key of the row just above the top row.
						textAlpha.setText(getString(R.string.hot_city));
					} else if ("\u5386".equals(str2)) {
						textAlpha.setText(getString(R.string.train_history_record));
					} else {
						textAlpha.setText(str2);
					}

				}
			}
		});
	}

	/**
	 * @Description:城市列表设置adapter
	 * @param list
	 */
	private void setAdapter(List<TrainCityModel> list) {
		if(list != null){
			// The ListAdapter constructor also rebuilds alphaIndexer and sections for this list.
			adapter = new ListAdapter(this, list);
			mCityLit.setAdapter(adapter);
		}
		
	}

	/**
	 * 按返回键时保存历史城市并关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Saves history and finishes on back, and still passes the event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mHistoryCity != null)
				mCityOperator.updateHistoryCity(mHistoryCity);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 判断字符是否在 0x00-0xFF 范围内（按拼音搜索返回真，否则按中文城市名搜索）
	 */
	private boolean isCnorEn(char chinese) {
		// The first range, 0x00 to 0xFF, already covers both letter ranges, so any char up to 0xFF
		// returns true: 'b' gives true and a CJK ideograph gives false.
		if ((chinese >= 0x0000 && chinese <= 0x00FF)
				|| (chinese >= 'a' && chinese <='z')
				|| (chinese >= 'A' && chinese <='Z')) {
			return true;
		}
		return false;
	}
	
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// The search list is shown on any edit and hidden again in the else branch once the
			// text is empty.
			if (mSearch.getVisibility() == View.GONE) {
				mSearch.setVisibility(View.VISIBLE);
			}
			if (s.length() > 0) {
				String pinyin;
				// Only the first character picks the mode: Latin input is lowercased and matched
				// against getCityPy, anything else is matched as typed against getCityName.
				if (isCnorEn(s.charAt(0))) {
					pinyin = s.toString();
					int len_pin = pinyin.length();
					mQueryCityNames.clear();
					String pinyinLowerStr = s.toString().toLowerCase(Locale.getDefault());
					
					for (TrainCityModel model : mCityNames) {
						// regionMatches over the input's length is a prefix test that is false
						// when cityPy is shorter than the input; for example, "be" matches any
						// cityPy beginning with "be". The contains check keeps names unique across
						// groups.
						if (model.getCityPy().regionMatches(0,pinyinLowerStr,0, len_pin)&& !mQueryCityNames.contains(model.getCityName())) {
							mQueryCityNames.add(model.getCityName());
						} 
					}
					adaptersearch.notifyDataSetChanged();
				} else {

					pinyin = s.toString();
					int len_pin = pinyin.length();
					mQueryCityNames.clear();
					
					for (TrainCityModel model : mCityNames) {
						if (model.getCityName().regionMatches(0, pinyin,	0, len_pin)&& !mQueryCityNames.contains(model.getCityName())) {
							mQueryCityNames.add(model.getCityName());
						}
					}
					// Refreshes the search list from the refilled mQueryCityNames.
					adaptersearch.notifyDataSetChanged();
				}
			} else {

				if (mSearch.getVisibility() == View.VISIBLE) {
					mSearch.setVisibility(View.GONE);

				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no section in the list are ignored, so the list does not move.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
			}
		}

	}

	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<TrainCityModel> list;

		public ListAdapter(Context context, List<TrainCityModel> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// Replaces the outer activity's alphaIndexer and sections rather than keeping its own.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr =list.get(i).getNameSort();
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort()
						: " ";
				// Records a row only where its key differs from the row above. If a key shows up
				// in two separate runs, put keeps the position of the later run.
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getNameSort();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and its ViewHolder only when there is no recycled view; recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_city_list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(list.get(position).getCityName());
			String currentStr = list.get(position).getNameSort();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1).getNameSort() : " ";
			// Uses the same first-row-of-section rule as the constructor and onScroll, so headers
			// line up with the alphaIndexer positions.
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				if ("\u70ed".equals(currentStr)) {
					holder.alpha.setText(getString(R.string.hot_city));
				} else if ("\u5386".equals(currentStr)) {
					holder.alpha.setText(getString(R.string.train_history_record));
				} else {
					holder.alpha.setText(currentStr);
				}
			} else {
				// Hiding the header is needed because a recycled row may still be showing one from
				// its previous position.
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}
	}

	/**
	 * 回到结果页面
	 * @Title: backtoResult
	 * @Description: 更新历史城市（最多5个）并返回所选城市
	 */
	private void backtoResult(TrainCityModel model){
		// Matches by city name, so a city chosen from the hot or all group still replaces its
		// existing history entry.
		boolean hasCurCity = false;
		int index = 0;
		for(int i = 0; i < mHistoryCity.size(); i ++){
			if(mHistoryCity.get(i).getCityName().equals(model.getCityName())){
				hasCurCity = true;
				index = i;
				break;
			}
		}
		// The city is moved or added to the front. For example, with [A,B,C,D,E], picking F drops
		// index 4 and gives [F,A,B,C,D]; picking C gives [C,A,B,D,E].
		if(mHistoryCity.size() < 5) {
			if(hasCurCity){
				mHistoryCity.remove(index);
				mHistoryCity.add(0,model);
			}else{
				mHistoryCity.add(0,model);
			}
		} else {
			if(hasCurCity){
				mHistoryCity.remove(index);
				mHistoryCity.add(0,model);
			}else{
				mHistoryCity.remove(4);
				mHistoryCity.add(0,model);
			}
		}
		 // Saves history before the result is set and the page finishes.
		 mCityOperator.updateHistoryCity(mHistoryCity);
		Intent intent = new Intent();
		// The caller reads the choice from the "city_name" and "city_code" extras together with
		// RESULT_OK.
		intent.putExtra("city_name",model.getCityName());
		intent.putExtra("city_code",model.getCityCode());
		setResult(RESULT_OK,intent);
		finish();
	}
	
	 @Override
	 public void onResume() {
		 super.onResume();
	 }

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	class CityListOnItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			// getItem reads the same combined list the adapter draws, so the clicked position maps
			// straight to its model.
			TrainCityModel model = (TrainCityModel) mCityLit.getAdapter().getItem(position);
			backtoResult(model);
		}	
	}
}
