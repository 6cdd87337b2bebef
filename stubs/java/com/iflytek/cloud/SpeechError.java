// Stand-in for the iflytek speech SDK's SpeechError: an error code with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	/** 没有检测到说话 (no speech heard). */
	public static final int ERROR_NO_SPEECH = 10118;

	private int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** The description, followed by the code when withCode is true. */
	public String getPlainDescription(boolean withCode) {
		if (withCode) {
			return getMessage() + ".(错误码:" + errorCode + ")";
		}
		return getMessage();
	}
}
