package com.welvitor.nbt.apps.cityList;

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
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.QueryAllCityOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CityList extends BaseActivity {

	private EditText cityEditText = null;
	private ListView mCityLit;
	private ListAdapter adapter;
	private TextView textAlpha;
	private MyLetterListView  letterListView;

	private QueryAllCityOperator mCityOperator;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	private ArrayList<CityModel> mCityNames, mHistoryCity; 		// 所有城市列表

	private int lastFirstVisibleItem;	// 记录上一次第一个可见元素，用于滚动时记录当前可见元素



	/*******
	 * 搜索
	 *********/
	private ListView mSearch;
	private ArrayAdapter<String> adaptersearch;
	private ArrayList<String> mQueryCityNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);

		mCityOperator = DatabaseBox.getInstance().getAllCityOperator();
		mCityOperator.isUpdated = false;

		cityEditText = (EditText) this.findViewById(R.id.city_editText);
		cityEditText.addTextChangedListener(watcher);// 添加监听变化


		//btn
		TextView backButton = (TextView) findViewById(R.id.app_left_textview);
		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText(getString(R.string.title6));
		textAlpha = (TextView) findViewById(R.id.city_alpha);
		mSearch = (ListView) findViewById(R.id.cityList_searchlist);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mHistoryCity != null) {
					mCityOperator.updateHistoryCity(mHistoryCity);
				}

				CityList.this.finish();
			}
		});
		mCityLit = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);

		//首字母导航
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		mHistoryCity = mCityOperator.queryHistoryCity();
		mCityNames = new ArrayList<>();
		if(mHistoryCity!=null){
			mCityNames.addAll(mHistoryCity);
		}else {
			mHistoryCity = new ArrayList<>();
		}
		mCityOperator.deleteHistoryCity();

		mCityNames.addAll(mCityOperator.queryHotCity());

		mCityNames.addAll(mCityOperator.queryAllCity());

		setAdapter(mCityNames);

		mQueryCityNames = new ArrayList<>();
		for(CityModel city:mCityNames){
			if(!mQueryCityNames.contains(city.getCityName())){
				mQueryCityNames.add(city.getCityName());
			}
		}

		adaptersearch = new ArrayAdapter<String>(this,
				R.layout.activity_city_search_list_item,
				mQueryCityNames);

		mSearch.setAdapter(adaptersearch);

		mSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				String search = mQueryCityNames.get(position);

				//遍历mCityNames list ，把所对应的CityModel复制给cityModel
				CityModel cityModel = null;
				for(CityModel city:mCityNames) {
					if(search == city.getCityName() ) {
						cityModel = city;
					}
				}
				backtoResult(cityModel);
			}
		});

		mCityLit.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				String text = mCityNames.get(firstVisibleItem).getNameSort();

				String up;
				if(firstVisibleItem - 1 >= 0) {
					up = mCityNames.get(firstVisibleItem - 1).getNameSort();
				}else {
					up = " ";
				}

				if(!up.equals(text)){
					textAlpha.setVisibility(View.VISIBLE);

					if("热".equals(text)){
						textAlpha.setText("热门城市");
					}else if("历".equals(text)){
						textAlpha.setText("历史选择");
					} else{
						textAlpha.setText(text);
					}

					lastFirstVisibleItem = firstVisibleItem;
				}else if(lastFirstVisibleItem > firstVisibleItem){
					if("热".equals(up)){
						textAlpha.setText("热门城市");
					}else if("历".equals(up)){
						textAlpha.setText("历史选择");
					}else{
						textAlpha.setText(up);
					}
				}
			}
		});

	}

	private void setAdapter(List<CityModel> list) {
		if(list!=null)
		{
			adapter = new ListAdapter(this, list);
			mCityLit.setAdapter(adapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mHistoryCity != null) {
					mCityOperator.updateHistoryCity(mHistoryCity);
				}
				CityList.this.finish();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
								long arg3)
		{
			CityModel cityModel = (CityModel)mCityLit.getAdapter().getItem(position);
			backtoResult(cityModel);
		}
	}

	// 实现OnTouchingLetterChangedListener接口
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
			}
		}

	}

	private TextWatcher watcher = new TextWatcher() {
		public void afterTextChanged(Editable arg0) {

			if (mSearch.getVisibility() == View.GONE) {
				mSearch.setVisibility(View.VISIBLE);
			}

			String name;
			if (arg0.length() > 0) { // 先判断第一个字符是汉字还是字母

				if (isCnorEn(arg0.charAt(0))) { // 第一个字符为字母
					int length = arg0.length();
					mQueryCityNames.clear();
					name = arg0.toString().toUpperCase(Locale.getDefault());
					for (CityModel city : mCityNames) {

						if (city.getNameSort().regionMatches(0, name, 0, length)) {
							if (!mQueryCityNames.contains(city.getCityName())) {
								mQueryCityNames.add(city.getCityName());
							}
						}
					}
					adaptersearch.notifyDataSetChanged(); // 数据改变
				} else { // 第一个字符为汉字

					int length = arg0.length();
					mQueryCityNames.clear();
					name = arg0.toString();
					for (CityModel city : mCityNames) {
						if (city.getCityName().regionMatches(0, name, 0, length)) {
							if (!mQueryCityNames.contains(city.getCityName())) {
								mQueryCityNames.add(city.getCityName());
							}
						}
					}
					adaptersearch.notifyDataSetChanged(); // 数据改变
				}
			} else {
				if (mSearch.getVisibility() == View.VISIBLE) {
					mSearch.setVisibility(View.GONE);
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
	};

	// 适配器
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CityModel> list;

		public ListAdapter(Context context, List<CityModel> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;

			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = list.get(i).getNameSort();
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort():" ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getNameSort();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		public int getCount() {
			return this.list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_city_list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(this.list.get(position).getCityName());
			String currentStr = list.get(position).getNameSort();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1).getNameSort():" ";
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				if("热".equals(currentStr)){
					holder.alpha.setText("热门城市");
				}else if("历".equals(currentStr)){
					holder.alpha.setText("历史选择");
				}else{
					holder.alpha.setText(currentStr);
				}
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * 返回选中城市结果
	 * @param cityModel
	 */
	private void backtoResult(CityModel cityModel) {

		boolean isRepeat = false;

		int index = 0;
		while (index < mHistoryCity.size()) {
			if (mHistoryCity.get(index).getCityName().equals(cityModel.getCityName())) {
				isRepeat = true;
				break;
			}
			index++;
		}

		// 历史纪录小于5
		if (mHistoryCity.size() < 5) {
			// 有重复，被顶到第一个
			if (isRepeat) {
				mHistoryCity.remove(index);
				mHistoryCity.add(0, cityModel);
			} else {
				mHistoryCity.add(0, cityModel);
			}
		} else {
			if (isRepeat) {
				mHistoryCity.remove(index);
				mHistoryCity.add(0, cityModel);
			} else {
				mHistoryCity.remove(4);
				mHistoryCity.add(0, cityModel);
			}
		}

		mCityOperator.updateHistoryCity(mHistoryCity);

		Intent intent = new Intent();

		intent.putExtra("city_name", cityModel.getCityName());
		this.setResult(RESULT_OK, intent);
		this.finish();

	}

	private boolean isCnorEn(char StrObj) {
		// 判断字符是否在 0x00-0xFF 范围内（字母等），否则视为汉字
		return StrObj >= '\u0000' && StrObj <= '\u00ff';
	}

	private class ViewHolder {
		TextView alpha;
		TextView name;
	}
}
