package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.news.NewsActivity;
import com.welvitor.nbt.apps.news.NewsWebViewActivity;
import com.welvitor.nbt.apps.view.PullToRefreshView;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;

import org.junit.Test;

import java.util.Map;

import nbtstub.StubServer;

public class NewsTest extends ReportsBase {

	/** Home grid 交通资讯: a page of news with the ad entries, a pull for the next page, an article read and counted. */
	@Test
	public void pagesAdsArticleAndReadCount() throws Exception {
		NewsActivity news = (NewsActivity) open(openFromHome("交通资讯"));
		ListView list = news.findViewById(R.id.ListView);
		waitText(list, "端午假期高速免费通行提醒");
		// The first page gives three rows, the ad entry included.
		assertEquals(3, list.getAdapter().getCount());

		// a pull on the header loads the next page, which goes on top
		news.onHeaderRefresh((PullToRefreshView) news.findViewById(R.id.pull_refresh_view));
		idle(1);
		// The pull adds one row, so there are three rows before and four after.
		waitUntil(() -> list.getAdapter().getCount() == 4);
		// getView(0) builds row 0 afresh, and it must be the newly loaded item.
		waitText(list.getAdapter().getView(0, null, list), "宁波交警发布五一出行提示");

		// the article: its page in the web view and one read counted
		list.getAdapter().getView(0, null, list).findViewById(R.id.news_list_rl1).performClick();
		Intent i = nextStarted();
		assertEquals(NewsWebViewActivity.class.getName(), i.getComponent().getClassName());
		Activity article = open(i);
		// url is a private field read by reflection, so renaming it breaks this test.
		java.lang.reflect.Field url = NewsWebViewActivity.class.getDeclaredField("url");
		url.setAccessible(true);
		// The host comes from the nbt.server system property, the same server the stub answers on.
		assertEquals("http://" + System.getProperty("nbt.server") + "/nbtweb/news/8.html", url.get(article));
		assertTrue(screenText(article.getWindow().getDecorView()).contains("交通资讯"));
		// The read is counted once, and only after the page opens.
		waitUntil(() -> readCount("8") == 1);

		// an ad entry opens its page
		android.view.View last = list.getAdapter().getView(3, null, list);
		// Row 3, the last row, is the ad entry.
		waitText(last, "FM93.9 宁波交通广播，实时路况早知道");
		clickText(last, "FM93.9 宁波交通广播，实时路况早知道");
		Intent ad = nextStarted();
		assertEquals(WebViewContentActivity.class.getName(), ad.getComponent().getClassName());
		assertTrue(ad.getStringExtra("url").endsWith("/nbtweb/ad/301.html"));
	}

	private static int readCount(String id) {
		for (Map<String, Object> r : StubServer.table("news_counts")) {
			if (id.equals(String.valueOf(r.get("NEWS_ID"))) && "read".equals(r.get("COUNT_TYPE"))) {
				return ((Number) r.get("COUNT")).intValue();
			}
		}
		return 0;
	}
}
