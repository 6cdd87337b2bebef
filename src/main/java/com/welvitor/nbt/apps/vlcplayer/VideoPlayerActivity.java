/*
 * Plays the stream whose address comes in the "rtsp_url" intent extra, in a VideoView with
 * standard media controls. The state label stays visible until the player reports it is prepared;
 * then it is hidden and playback starts. On an error the label shows error text again. The back
 * button finishes the activity, and onDestroy stops playback.
 */
package com.welvitor.nbt.apps.vlcplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

/**
 * 播放一路监控视频：视频流地址由"rtsp_url"传入
 */
public class VideoPlayerActivity extends BaseActivity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_layout);
		final TextView stateView = (TextView) findViewById(R.id.video_player_state);
		findViewById(R.id.video_player_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		videoView = (VideoView) findViewById(R.id.video_player_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only after preparation finishes, and setVideoURI below is what
				// triggers preparation.
				stateView.setVisibility(View.GONE);
				videoView.start();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stateView.setText(R.string.video_player_error);
				stateView.setVisibility(View.VISIBLE);
				// Returning true marks the error as handled, so VideoView does not show its own
				// error dialog.
				return true;
			}
		});
		String url = getIntent().getStringExtra("rtsp_url");
		// Without the extra no URI is set, so the player never prepares and the state label stays
		// as laid out.
		if (url != null) {
			videoView.setVideoURI(Uri.parse(url));
		}
	}

	@Override
	protected void onDestroy() {
		// Stops playback before the activity is torn down.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
