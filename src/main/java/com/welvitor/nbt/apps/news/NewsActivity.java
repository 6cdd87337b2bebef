/*
 * Shows a pull-to-refresh list of news cards loaded page by page from the server. Loading goes
 * through a Handler: message 0 shows the progress dialog and starts a request, and message 1
 * scrolls the list after a successful load. Each response is a list of groups, and each group that
 * has news becomes one Card whose first news is the main entry and whose other news are
 * sub-entries. New cards go to the front of the list shared with CardAdapter.
 */
package com.welvitor.nbt.apps.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.news.obj.NewsInfoResult;
import com.welvitor.nbt.apps.util.JsonUtil;
import com.welvitor.nbt.apps.view.PullToRefreshView;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.common.http.AsyncHttpUtil;
import com.welvitor.nbt.obj.PagingInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class NewsActivity extends BaseActivity implements IRule,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView refreshView;
	private List<Card> mCards;
	private CardAdapter mAdapter;
	private ListView mListView;
	private ProgressDialog progressDialog;
	private PagingInfo pagingInfo;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
	 * thread, so both cases run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				progressDialog.show();
				requestGetNews();
				break;

			case 1:

				// Places the item at position 3 at 100 pixels below the list's top edge.
				mListView.setSelectionFromTop(3, 100);

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_main);
		initContent();
		initView();
		// Triggers the first load; it must follow initView because case 0 uses progressDialog and
		// the request uses the adapter and refreshView.
		handler.sendEmptyMessage(0);

	}

	@Override
	public void initContent() {
		// pagingInfo and mCards must exist before initView, which hands mCards to the adapter.
		pagingInfo = new PagingInfo();
		pagingInfo.setPageSize(3);
		mCards = new ArrayList<Card>();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.app_title_textview))
				.setText(getString(R.string.grid_view_item28));
		View back = findViewById(R.id.app_left_textview);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		// Only the header refresh listener is registered here.
		refreshView.setOnFooterClose();
		mListView = (ListView) findViewById(R.id.ListView);
		mAdapter = new CardAdapter(this, mCards);
		mListView.setAdapter(mAdapter);

		progressDialog = Window.progressDialog(this,
				getString(R.string.dialog_title),
				getString(R.string.progress_info), null);
	}

	@Override
	public void initView(View parent) {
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

	private void requestGetNews() {
		AsyncHttpUtil.getNBTNews(this, pagingInfo.getPageIndex(),
				pagingInfo.getPageSize(),
				new BaseJsonHttpResponseHandler<NewsInfoResult>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String rawData,
							NewsInfoResult errorResponse) {
						Window.confirm_ex(NewsActivity.this,
								getString(R.string.title2),
								getString(R.string.message2),
								getString(R.string.sure));
						progressDialog.dismiss();
						refreshView
								.onHeaderRefreshComplete(getString(R.string.recently_modified)
										+ new Date().toLocaleString());
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String rawData, NewsInfoResult response) {
						// A reply with no body or no DATALIST still ends the refresh and dismisses
						// the dialog, but adds no cards.
						if (response == null || response.getDATALIST() == null) {
							progressDialog.dismiss();
							String localTime = new Date().toLocaleString();
							refreshView
									.onHeaderRefreshComplete(getString(R.string.recently_modified)
											+ localTime);
							mAdapter.notifyDataSetChanged();
							return;
						}
						for (NewsInfoResult.NewsInfo obj : response.getDATALIST()) {
							Card mCard = null;
							int j = -1;
							for (NewsInfoResult.News nObj : obj.getNews()) {
								j++;
								// Defaults are empty URLs, and source type "A" when SRC_TYPE is
								// missing.
								String cur_url = "";
								String srcType="A";
								String pic_url = "";
								if (nObj.getPARAMS() != null) {
									cur_url = nObj.getPARAMS().getContentUrl();
									pic_url = nObj.getPARAMS().getPicUrl();
								}
								
								if(nObj.getSRC_TYPE()!=null){
									srcType=nObj.getSRC_TYPE();
								}
								// Drops everything from the last "?" on, so "img.jpg?w=1" becomes
								// "img.jpg".
								if (pic_url.contains("?")) {
									pic_url = pic_url.substring(0,
											pic_url.lastIndexOf("?"));
								}
								String title = nObj.getTITLE();
								int id = nObj.getNEWS_ID();
								// The first news of a group becomes the main card, the rest its sub cards
								if (j == 0) {
									String time = nObj.getRELEASE_DATE();
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									SimpleDateFormat sdf2 = new SimpleDateFormat(
											"MM月dd日 HH:mm");
									// The release time is reformatted from "yyyy-MM-dd HH:mm:ss"
									// to a month-day hour:minute form; if parsing fails, the raw
									// string is kept as the date.
									try {
										Date date = sdf.parse(time);
										time = sdf2.format(date);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									mCard = new Card(id, cur_url, pic_url,
											title,srcType);
									mCard.setmDate(time);
									continue;
								}
								BaseCard mBaseCard = new BaseCard(id, cur_url,
										pic_url, title,srcType);
								// Assumes the group's first news came first; an empty group adds no
								// card.
								mCard.AppendCard(mBaseCard);
							}
							if (mCard != null) {
								// Inserting at index 0 reverses group order: groups A, B, C in one
								// reply end up as C, B, A, ahead of the cards already shown.
								mCards.add(0, mCard);
							}
						}
						// The index advances only here, so failed or empty replies make the next
						// pull ask for the same page.
						pagingInfo.addPageIndex();

						progressDialog.dismiss();
						String localTime = new Date().toLocaleString();
						refreshView
								.onHeaderRefreshComplete(getString(R.string.recently_modified)
										+ localTime);
						mAdapter.notifyDataSetChanged();
						// Sent after notifyDataSetChanged, so the scroll in case 1 runs once the
						// new rows are known.
						handler.sendEmptyMessage(1);

					}

					@Override
					protected NewsInfoResult parseResponse(String rawData,
							boolean isFailure) throws Throwable {

						return (NewsInfoResult) JsonUtil.jsonToBean(rawData,
								NewsInfoResult.class);
					}

				});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Removing a pending message 0 first means rapid pulls collapse into one load, 500 ms
		// after the last pull.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	protected void onPause() {
		// Cancels a delayed load that has not fired yet; a request already sent keeps running.
		handler.removeMessages(0);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Asks AsyncHttpUtil to cancel requests started with this activity as context.
		AsyncHttpUtil.cancelRequest(this);
		super.onDestroy();
	}
}
