// Stand-in for the UnionPay payment SDK's PayActivity (billing): takes no payment and at once
// returns the answer the app reads from "pay_result": "cancel" (unpaid). Only a test's own call to
// setTestPayResult (e.g. "success" or "fail") changes the answer, for the next payment only.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PayActivity extends Activity {

	public static final String EXTRA_TN = "tn";
	public static final String EXTRA_MODE = "mode";

	private static final String UNPAID = "cancel";

	private static String testPayResult;

	/** For tests: the answer of the next payment ("success", "fail" or "cancel"). */
	public static synchronized void setTestPayResult(String result) {
		testPayResult = result;
	}

	private static synchronized String takePayResult() {
		String result = testPayResult != null ? testPayResult : UNPAID;
		testPayResult = null;
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = takePayResult();
		Log.d("PayActivity", "tn=" + getIntent().getStringExtra(EXTRA_TN) + " mode="
				+ getIntent().getStringExtra(EXTRA_MODE) + " pay_result=" + result);
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
