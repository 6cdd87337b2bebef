package com.welvitor.nbt.apps.trafficreport.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public class RecordUtil {
	private String mPath;
	private AudioRecorder2Mp3Util recorder;
	private static final int SAMPLE_RATE_IN_HZ = 8000;



	/* Creates a new recording helper
	 * @param context context that created this,
	 * @param path the path to the resulting audio file
	 * */
	public RecordUtil(Activity context, String path) {

		// Derives the intermediate raw file from the target: "/a/rec.mp3" gives "/a/rec.raw". The
		// path must contain a '.', or substring throws.
		String rawPath = path.substring(0, path.lastIndexOf("."))+".raw";
		recorder = new AudioRecorder2Mp3Util(context,rawPath,path);
	}

	/** Starts recording to file specified in the constructor */
	public void start() throws IOException {
		// Only posts a message; recording starts later on the handler's thread.
		mHandler.sendEmptyMessage(0x01);
	}

	/** Stops recording audio */
	public void stop() throws IOException {
		mHandler.sendEmptyMessage(0x02);

	}

	/** Stops recording audio */
	public void cancel() throws IOException {
		mHandler.sendEmptyMessage(0x03);
	}

	/**
	 * Bound to the Looper of the thread that constructs this object, so that thread needs a
	 * Looper. The codes come from start, stop and cancel.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x01:
				recorder.startRecording();
				break;
			case 0x02:
				recorder.stopRecordingAndConvertFile();
				recorder.cleanFile(1);
                recorder.close();
			case 0x03:
				if (recorder.stopRecording()){
					recorder.cleanFile(3);
				}
                recorder.close();
				break;
			default:
				break;
			}
		
		super.handleMessage(msg);
		}
	};

	
}
