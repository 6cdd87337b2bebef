/*
 * Lets the user pick a city from a sectioned list or by prefix search, and returns the chosen
 * city's name and code as the activity result. onCreate loads history, hot and all cities into
 * mCityNames and deletes the stored history. It then builds the section index through ListAdapter,
 * which the letter strip and the floating header depend on. Typing refills a de-duplicated name
 * list shown in a second ListView. Every pick goes through backtoResult, which moves the city to
 * the front of the recent list and saves it; the back button and back key also save history, since
 * it was deleted on entry.
 */
package com.welvitor.nbt.apps.flightquery.city;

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
import com.welvitor.nbt.data.sql.FlightQueryCityOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FlightQuery_CityList extends BaseActivity {
	private ListView mCityLit;
	private ListView mSearch;
	private MyLetterListView letterListView;
	private HashMap<String, Integer> alphaIndexer;
	private ArrayAdapter<String> adaptersearch;
	private TextView textAlpha;
	private EditText cityEditText = null;

	/**
	 * First visible position at the time the floating header last changed, compared in onScroll to
	 * detect upward scrolling.
	 */
	private int lastFirstVisibleItem;
	private BaseAdapter adapter;
	private FlightQueryCityOperator mCityOperator;

	/**
	 * History first, then hot, then all cities. Section headers depend on rows with equal nameSort
	 * values sitting next to each other, so this order matters.
	 */
	private ArrayList<FlightQuery_CityModel> mCityNames;
	/**
	 * Backing list of the search adapter. The watcher clears and refills it in place so the
	 * adapter keeps the same reference.
	 */
	private ArrayList<String> mQueryCityNames;

	/**
	 * Recent picks, newest at index 0.
	 */
	private ArrayList<FlightQuery_CityModel> mHistoryCity;

	/**
	 * Holds the sort key at each position that starts a section and null at every other position.
	 */
	private String[] sections;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);

		mCityOperator = DatabaseBox.getInstance().getFlightQueryOperator();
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
			public void onClick(View view) {
				// History was deleted from storage in onCreate, so it must be written back before
				// leaving, or it is lost.
				if (mHistoryCity != null) {
					mCityOperator.updateHistoryCity(mHistoryCity);
				}
				FlightQuery_CityList.this.finish();
			}
		});

		mCityLit = (ListView) findViewById(R.id.city_list);

		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		alphaIndexer = new HashMap<String, Integer>();
		mCityLit.setOnItemClickListener(new CityListOnItemClick());

		// queryHistoryCity may return null. In that case an empty list is used, so that
		// backtoResult can always work on mHistoryCity.
		mHistoryCity = mCityOperator.queryHistoryCity();
		mCityNames = new ArrayList<FlightQuery_CityModel>();
		if (mHistoryCity != null) {
			mCityNames.addAll(mHistoryCity);
		} else {
			mHistoryCity = new ArrayList<FlightQuery_CityModel>();
		}
		mCityOperator.deleteHistoryCity();
		mCityNames.addAll(mCityOperator.queryHotCity());
		mCityNames.addAll(mCityOperator.queryAllCity());
		setAdapter(mCityNames);

		// Seeded with every distinct name, so a city that appears in history, hot and all cities
		// is shown only once.
		mQueryCityNames = new ArrayList<String>();
		for (FlightQuery_CityModel model : mCityNames) {
			if (!mQueryCityNames.contains(model.getCityName())) {
				mQueryCityNames.add(model.getCityName());
			}
		}
		adaptersearch = new ArrayAdapter<String>(this,
				R.layout.activity_city_search_list_item, mQueryCityNames);
		mSearch.setAdapter(adaptersearch);

		mSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FlightQuery_CityModel model = null;
				String pname = mQueryCityNames.get(position);
				// The loop does not break, so the last match wins, which is the entry from the
				// latest section.
				for (FlightQuery_CityModel modeltmp : mCityNames) {
					if (pname == modeltmp.getCityName()) {
						model = modeltmp;
					}
				}
				backtoResult(model);
			}

		});

		mCityLit.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollStat) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Shows the header when the first visible row starts a new section. Example: keys
				// [历, 历, 热] with firstVisibleItem 2 gives PreStr 历, which differs from 热, so the
				// hot label is shown and 2 is recorded.
				String PreStr = "";
				String text = mCityNames.get(firstVisibleItem).getNameSort();
				if (firstVisibleItem - 1 >= 0) {
					PreStr = mCityNames.get(firstVisibleItem - 1).getNameSort();
				} else {
					// A single space stands in for the row before position 0, so row 0 always
					// starts a section.
					PreStr = " ";
				}
				if (!PreStr.equals(text)) {
					textAlpha.setVisibility(View.VISIBLE);
					if ("热".equals(text)) {
						textAlpha.setText("热门城市");
					} else if ("历".equals(text)) {
						textAlpha.setText("历史选择");
					} else {
						textAlpha.setText(text);
					}
					lastFirstVisibleItem = firstVisibleItem;
				} else if (lastFirstVisibleItem > firstVisibleItem) {
					if ("热".equals(PreStr)) {
						textAlpha.setText("热门城市");
					} else if ("历".equals(PreStr)) {
						textAlpha.setText("历史选择");
					} else {
						textAlpha.setText(PreStr);
					}
				}

			}
		});
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no entry in alphaIndexer are ignored.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
			}
		}

	}

	private class ListAdapter extends BaseAdapter {
		private List<FlightQuery_CityModel> list;
		private LayoutInflater inflater;

		public ListAdapter(Context context, List<FlightQuery_CityModel> list) {

			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// Replaces the map made in onCreate. It maps each sort key to the first row of its
			// run. Example: keys [历, 热, 热, A] give 历→0, 热→1, A→3. A key that appears in two
			// separate runs keeps the later run's position.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				String currentStr = list.get(i).getNameSort();
				String previewStr = (i - 1) >= 0 ? list.get(i - 1)
						.getNameSort() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getNameSort();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through ViewHolder. It shows the section label on a row whose key
		 * differs from the row above, the same test the constructor uses.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_city_list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getCityName());
			String currentStr = list.get(position).getNameSort();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1)
					.getNameSort() : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				if ("热".equals(currentStr)) {
					holder.alpha.setText("热门城市");
				} else if ("历".equals(currentStr)) {
					holder.alpha.setText("历史选择");
				} else {
					holder.alpha.setText(currentStr);
				}
			} else {
				// Recycled rows may still have a visible header, so it must be hidden explicitly.
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}
	}

	private void setAdapter(List<FlightQuery_CityModel> list) {
		if (list != null) {
			adapter = new ListAdapter(this, list);

			mCityLit.setAdapter(adapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves history and finishes, but still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mHistoryCity != null) {
				mCityOperator.updateHistoryCity(mHistoryCity);
			}
			FlightQuery_CityList.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true for chars 0 through 255. The watcher uses this to choose pinyin matching over
	 * name matching.
	 */
	private boolean isCnorEn(char ch) {
		if (ch >= (char) 0 && ch <= (char) 255) {
			return true;
		} else {
			return false;
		}
	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The adapter wraps mCityNames, so pos maps straight to a model.
			FlightQuery_CityModel model = (FlightQuery_CityModel) mCityLit
					.getAdapter().getItem(pos);

			backtoResult(model);
		}
	}

	private void backtoResult(FlightQuery_CityModel model) {
		boolean isExist = false;
		int mPos = 0;
		// History entries are matched by city name, not by object identity.
		for (int i = 0; i < mHistoryCity.size(); i++) {
			if (mHistoryCity.get(i).getCityName()
					.equals(model.getCityName())) {
				isExist = true;
				mPos = i;
				break;
			}
		}
		// Example: history holds 5 entries and an unseen city is picked, so index 4 is dropped and
		// the city is inserted at 0, keeping the size at 5. If the city was already at index 2, it
		// is moved to the front instead.
		if (mHistoryCity.size() < 5) {
			if (isExist) {
				mHistoryCity.remove(mPos);
				mHistoryCity.add(0, model);
			} else {
				mHistoryCity.add(0, model);
			}
		} else {
			if (isExist) {
				mHistoryCity.remove(mPos);
				mHistoryCity.add(0, model);
			} else {
				mHistoryCity.remove(4);
				mHistoryCity.add(0, model);
			}
		}
		// Saved here directly, because finishing with a result skips the back handlers.
		mCityOperator.updateHistoryCity(mHistoryCity);

		Intent data = new Intent();
		// The caller reads the result from the city_name and city_code extras.
		data.putExtra("city_name", model.getCityName());
		data.putExtra("city_code", model.getCityCode());

		setResult(RESULT_OK, data);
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

	private TextWatcher watcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			// Any edit reveals the search list; clearing the field hides it again.
			if (mSearch.getVisibility() == View.GONE) {
				mSearch.setVisibility(View.VISIBLE);
			}
			if (s.length() > 0) {
				char ch = s.charAt(0);
				if (isCnorEn(ch)) {

					int textLength = s.length();
					mQueryCityNames.clear();
					String str = s.toString();
					// The input is lowercased because this regionMatches overload is
					// case-sensitive. Example: "BJ" becomes "bj" and matches any pinyin that
					// starts with bj. Pinyin shorter than the input never matches.
					str = str.toLowerCase(Locale.getDefault());

					// 按拼音前缀筛选城市
					for (FlightQuery_CityModel model : mCityNames) {
						if (model.getCityPy().regionMatches(0, str, 0,
								textLength)
								&& !mQueryCityNames
										.contains(model.getCityName())) {
							mQueryCityNames.add(model.getCityName());
						}
					}
					// The list was changed in place, so the adapter must be told to redraw.
					adaptersearch.notifyDataSetChanged();
				} else {
					int textLength = s.length();
					mQueryCityNames.clear();
					String str = s.toString();

					// 按城市名前缀筛选城市
					for (FlightQuery_CityModel model : mCityNames) {
						if (model.getCityName().regionMatches(0, str, 0,
								textLength)
								&& !mQueryCityNames
										.contains(model.getCityName())) {
							mQueryCityNames.add(model.getCityName());
						}
					}
					adaptersearch.notifyDataSetChanged();
				}
			} else {
				if (mSearch.getVisibility() == View.VISIBLE) {
					mSearch.setVisibility(View.GONE);
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};
}
