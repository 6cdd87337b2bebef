// Stand-in for the iflytek speech SDK's RecognizerDialog: a small "please speak" dialog. Once
// shown it reports what the stand-in engine hears (SpeechRecognizer.setHeardText) as one final
// dictation result, or "no speech" when nothing is set, then closes.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

	private RecognizerDialogListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		TextView hint = new TextView(context);
		hint.setText("请说话…");
		hint.setPadding(40, 40, 40, 40);
		setContentView(hint);
		if (initListener != null) {
			initListener.onInit(0);
		}
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		final String heard = SpeechRecognizer.getHeardText();
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
				if (listener == null) {
					return;
				}
				if (heard == null || heard.length() == 0) {
					listener.onError(new SpeechError(SpeechError.ERROR_NO_SPEECH, "您好像没有说话哦"));
				} else {
					listener.onResult(new RecognizerResult(toResultJson(heard)), true);
				}
			}
		});
	}

	/** The dictation JSON shape: one sentence (sn 1, last), one word candidate holding the text. */
	private static String toResultJson(String text) {
		try {
			JSONObject word = new JSONObject();
			word.put("sc", 0);
			word.put("w", text);
			JSONObject ws = new JSONObject();
			ws.put("bg", 0);
			ws.put("cw", new JSONArray().put(word));
			JSONObject result = new JSONObject();
			result.put("sn", 1);
			result.put("ls", true);
			result.put("bg", 0);
			result.put("ed", 0);
			result.put("ws", new JSONArray().put(ws));
			return result.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
