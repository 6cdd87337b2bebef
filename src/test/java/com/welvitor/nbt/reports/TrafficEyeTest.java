package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.trafficeye.TrafficEye_Content;
import com.welvitor.nbt.apps.vlcplayer.VideoPlayerActivity;

import org.junit.Test;

public class TrafficEyeTest extends ReportsBase {

	/** Home grid 交通眼: news → article, paging to the next one; the broadcast tab; the 路况播报 screen. */
	@Test
	public void newsArticleAndBroadcast() throws Exception {
		Activity eye = open(openFromHome("交通眼"));
		ListView news = eye.findViewById(R.id.refreshlist);
		clickRow(news, "早高峰：环城南路往东方向车多缓行");
		Intent i = nextStarted();
		assertEquals(TrafficEye_Content.class.getName(), i.getComponent().getClassName());
		Activity article = open(i);
		waitText(article, "早高峰期间，环城南路往东方向（望童路至天童路）车多缓行，请绕行。");
		// The next arrow loads the following article into the same screen, so the waits stay on
		// `article`.
		article.findViewById(R.id.icon_next_content).performClick();
		waitText(article, "宁波交警：端午假期出行提示");
		assertEquals("2015-06-18 10:00", ((android.widget.TextView) article.findViewById(R.id.content_title_time)).getText().toString());

		((TabHost) eye.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		waitText(eye, "中兴路通途路口拥堵");

		Activity broadcast = open(openFromHome("路况播报"));
		waitText(broadcast, "杭甬高速宁波段车流量正常");
	}

	/** Home grid 监控地图: a camera's marker, its bubble → the video of that camera; the camera list too. */
	@Test
	public void cameraMapToVideo() throws Exception {
		Activity map = open(openFromHome("监控地图"));
		MapView mv = map.findViewById(R.id.video_location_mapView);
		// The child count is taken before the tap, so the new bubble is the child at index
		// `before`.
		int before = mv.getChildCount();
		// These are the coordinates of the camera whose stream id is checked below.
		tapMap(mv, new LatLng(29.884919, 121.595042));
		// the bubble (a picture of the camera's name) is the view the tap put on the map
		assertEquals(before + 1, mv.getChildCount());
		first(mv.getChildAt(before), ImageView.class).performClick();
		Intent v = nextStarted();
		assertEquals(VideoPlayerActivity.class.getName(), v.getComponent().getClassName());
		// The stream address carries the camera's id and channel.
		assertEquals(true, v.getStringExtra("rtsp_url").contains("121500000100000080-01"));
		android.widget.VideoView video = open(v).findViewById(R.id.video_player_view);
		// The player is handed exactly the address the intent carried.
		assertEquals(v.getStringExtra("rtsp_url"), org.robolectric.Shadows.shadowOf(video).getVideoURIString());

		map.findViewById(R.id.video_list_button).performClick();
		// The camera list opens as a dialog; the first ListView inside it is the list.
		ListView list = first(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		clickRow(list, "兴宁桥西");
		// A different camera, on channel -02.
		assertEquals(true, nextStarted().getStringExtra("rtsp_url").contains("121500000100000111-02"));
	}
}
