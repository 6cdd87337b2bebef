/*
 * Keeps one shared recorder for a report's voice note. recordStart opens a MediaRecorder writing
 * AMR narrowband to dir/fileName, recordStop ends it and freezes the duration, and delete tears
 * down any recording or playback and removes the file. The recorder field is non-null only while
 * recording, which is how getRecordTime and delete tell the states apart.
 */
package com.welvitor.nbt.apps.trafficreport.support;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音（AMR格式）与录音的回放；全局只有一个录音
 */
public class AudioRecorder {

	private static AudioRecorder instance;

	private MediaRecorder recorder;
	private MediaPlayer player;
	private String recordDir;
	private String recordFileName;
	private long startTime;
	private int recordTime;
	private boolean finishRecord;

	public static synchronized AudioRecorder getInstance() {
		if (instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}

	/**
	 * 开始录音，录到dir目录下的fileName
	 */
	public void recordStart(String fileName, String dir) throws IOException {
		// Creates the target folder and any missing parents before the output file is set.
		new File(dir).mkdirs();
		recordDir = dir;
		recordFileName = fileName;
		finishRecord = false;
		recordTime = 0;
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(new File(dir, fileName).getPath());
		recorder.prepare();
		recorder.start();
		// startTime is taken after start, so the elapsed count begins when capture does.
		startTime = System.currentTimeMillis();
	}

	/**
	 * 停止录音；录音太短时MediaRecorder.stop抛出异常
	 */
	public void recordStop() {
		if (recorder == null) {
			return;
		}
		// Read while recorder is still set, giving the live elapsed seconds; once recorder is
		// nulled below, getRecordTime returns this saved value.
		recordTime = getRecordTime();
		try {
			recorder.stop();
			finishRecord = true;
		} finally {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * 录音时长（秒）：录音中为已录的时长，录完为整段的时长
	 */
	public int getRecordTime() {
		if (recorder != null) {
			// Integer division truncates, e.g. 2999 ms elapsed gives 2 seconds.
			return (int) ((System.currentTimeMillis() - startTime) / 1000);
		}
		return recordTime;
	}

	public String getRecordFileName() {
		return recordFileName;
	}

	public String getRecordFilePath() {
		return new File(recordDir, recordFileName).getPath();
	}

	public boolean isFinishRecord() {
		return finishRecord;
	}

	/**
	 * 秒数显示为“分:秒”，如65秒为01:05
	 */
	public String SecondToDate(int seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 停止回放
	 */
	public void stopPlay() throws IOException {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	/**
	 * 停止录音和回放，删除录音文件
	 */
	public void delete() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
		try {
			stopPlay();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (recordFileName != null) {
			new File(recordDir, recordFileName).delete();
		}
		recordFileName = null;
		recordTime = 0;
		finishRecord = false;
	}
}
