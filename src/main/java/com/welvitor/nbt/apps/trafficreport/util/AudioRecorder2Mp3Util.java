/*
 * Records microphone audio into the file at rawPath and, on request, moves that file to mp3Path.
 * startRecording and stopRecording share the recorder and the recording flag, which allow one
 * recording at a time; close releases the recorder after each stop or failed start. cleanFile
 * removes either file by a bit flag.
 */
package com.welvitor.nbt.apps.trafficreport.util;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音到临时文件rawPath，结束时把录好的文件存为mp3Path。
 * 录音由MediaRecorder完成（AAC编码），文件按调用者要求的名字保存，不另做MP3转码。
 */
public class AudioRecorder2Mp3Util {

	/** cleanFile的标志：原始录音文件 */
	public static final int RAW = 1;
	/** cleanFile的标志：保存的录音文件 */
	public static final int MP3 = 2;

	private Activity activity;
	private String rawPath;
	private String mp3Path;
	private MediaRecorder recorder;
	private boolean recording;

	public AudioRecorder2Mp3Util(Activity activity, String rawPath, String mp3Path) {
		this.activity = activity;
		this.rawPath = rawPath;
		this.mp3Path = mp3Path;
	}

	/**
	 * 开始录音
	 */
	public boolean startRecording() {
		// A second start while recording is refused, so the running recorder is not replaced.
		if (recording) {
			return false;
		}
		File raw = new File(rawPath);
		if (raw.getParentFile() != null) {
			raw.getParentFile().mkdirs();
		}
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, format, encoder and output file before prepare,
		// then start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(rawPath);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// A failed start releases the recorder and leaves recording false, so a later start
			// can try again.
			close();
			return false;
		}
		recording = true;
		return true;
	}

	/**
	 * 停止正在进行的录音；没有在录音时返回false
	 */
	public boolean stopRecording() {
		if (!recording) {
			return false;
		}
		// Cleared before stop, so a stop that throws still leaves the object ready for a new
		// start.
		recording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		close();
		return true;
	}

	/**
	 * 停止录音，把录好的文件存为mp3Path
	 */
	public boolean stopRecordingAndConvertFile() {
		if (!stopRecording()) {
			return false;
		}
		File mp3 = new File(mp3Path);
		if (mp3.getParentFile() != null) {
			mp3.getParentFile().mkdirs();
		}
		// Returns the rename result; on success the file no longer exists at rawPath.
		return new File(rawPath).renameTo(mp3);
	}

	/**
	 * 删除文件：flag为RAW删原始录音，MP3删保存的录音，RAW|MP3(3)两个都删
	 */
	public void cleanFile(int flag) {
		// Flags are bits, e.g. RAW|MP3 = 3 deletes both files.
		if ((flag & RAW) != 0) {
			new File(rawPath).delete();
		}
		if ((flag & MP3) != 0) {
			new File(mp3Path).delete();
		}
	}

	/**
	 * 释放录音器
	 */
	public void close() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
