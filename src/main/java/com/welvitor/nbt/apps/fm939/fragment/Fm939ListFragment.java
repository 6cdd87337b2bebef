/*
 * Base for a paged JSON list: subclasses supply the request parameters for a page and the three
 * texts shown for each record, and the base handles the list view and paging. A pull-down resets
 * paging to page 1 and replaces data with the reply. A pull-up requests the page after paging and
 * appends it, advancing paging only when a page arrives. The loading flag drops any request made
 * while another is in flight. data and paging belong to the fragment, so a recreated view reuses
 * them and loads only while data is empty.
 */
package com.welvitor.nbt.apps.fm939.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.core.AppConfig;
import com.welvitor.nbt.apps.view.PullRefreshListView;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.NetworkHelper;
import com.welvitor.nbt.obj.PagingInfo;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * FM93.9的分页列表选项卡（公告、记者在线）：下拉刷新第一页，滚到底加载下一页。
 * 服务器以DATALIST返回一页记录
 */
abstract class Fm939ListFragment extends Fragment implements PullRefreshListView.OnRefreshListener {

	/**
	 * Sent as the pageSize parameter for every page.
	 */
	private static final int PAGE_SIZE = 10;

	PullRefreshListView listView;
	JSONArray data = new JSONArray();
	PagingInfo paging = new PagingInfo();
	/**
	 * Cleared in both the reply and the error callback, so either outcome unlocks the next load.
	 */
	private boolean loading;
	private final ItemAdapter adapter = new ItemAdapter();

	/** 一页的请求参数 */
	abstract List<NameValuePair> pageParams(String pageIndex, String pageSize);

	/** 一条记录的标题、正文、日期 */
	abstract String[] itemTexts(JSONObject item);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm939_list_fragment, container, false);
		listView = (PullRefreshListView) view.findViewById(R.id.fm939_list);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(this);
		if (data.length() == 0) {
			onPullDownRefresh();
		}
		return view;
	}

	@Override
	public void onPullDownRefresh() {
		// 页码从1开始
		paging.clearPageIndex();
		paging.addPageIndex();
		load(true);
	}

	@Override
	public void onPullUpRefresh() {
		load(false);
	}

	private void load(final boolean first) {
		if (loading) {
			return;
		}
		loading = true;
		// For example, after two pages have loaded, paging holds 2, so a pull-up requests page 3
		// while a pull-down requests page 1.
		final int pageIndex = first ? paging.getPageIndex() : paging.getPageIndex() + 1;
		NetworkHelper.request(AppConfig.serverUrl, pageParams(String.valueOf(pageIndex), String.valueOf(PAGE_SIZE)),
				new Callback() {
					@Override
					public void handle(Object obj) {
						loading = false;
						JSONArray page = null;
						try {
							// A body that is not JSON, or an object without a DATALIST array,
							// leaves page null, so data and paging stay unchanged.
							page = new JSONObject((String) obj).optJSONArray("DATALIST");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (page != null) {
							if (first) {
								// Replaced only once the first page has arrived, so the old
								// records stay visible until then.
								data = new JSONArray();
							} else {
								// Advanced only when a page arrives, even an empty one, so a
								// failed pull-up retries the same page number.
								paging.addPageIndex();
							}
							for (int i = 0; i < page.length(); i++) {
								data.put(page.opt(i));
							}
							adapter.notifyDataSetChanged();
						}
						// listView can be null here; the reply has already updated data either
						// way.
						if (listView != null) {
							listView.onRefreshComplete();
						}
					}

					@Override
					public void error(Object obj) {
						loading = false;
						if (listView != null) {
							listView.onRefreshComplete();
						}
					}
				});
	}

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			return data.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fm939_list_item, parent, false);
			}
			// The subclass has to return at least three strings, in the order title, content,
			// date.
			String[] texts = itemTexts(data.optJSONObject(position));
			((TextView) convertView.findViewById(R.id.fm939_list_item_title)).setText(texts[0]);
			((TextView) convertView.findViewById(R.id.fm939_list_item_content)).setText(texts[1]);
			((TextView) convertView.findViewById(R.id.fm939_list_item_date)).setText(texts[2]);
			return convertView;
		}
	}
}
