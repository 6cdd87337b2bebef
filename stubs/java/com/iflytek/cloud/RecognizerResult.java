// Stand-in for the iflytek speech SDK's RecognizerResult: one dictation result, a JSON text in the
// engine's "result_type=json" shape: {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word"}]}]}.
package com.iflytek.cloud;

public class RecognizerResult {

	private String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
