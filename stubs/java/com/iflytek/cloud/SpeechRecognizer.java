// Stand-in for the iflytek speech SDK's SpeechRecognizer (dictation engine). No microphone or
// speech service is used: what the engine "hears" is the text given by setHeardText (a test's or a
// run's setting); with none given, a dictation ends in "no speech" (SpeechError 10118).
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

public class SpeechRecognizer {

	private static String heardText;

	private HashMap<String, String> params = new HashMap<String, String>();

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return recognizer;
	}

	/** Sets the words the next dictations hear; null means silence. */
	public static synchronized void setHeardText(String text) {
		heardText = text;
	}

	public static synchronized String getHeardText() {
		return heardText;
	}

	/** "params" with a null value clears every parameter, as the app does before setting them. */
	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public void cancel() {
	}

	public boolean destroy() {
		params.clear();
		return true;
	}
}
