// Stand-in for the BestPay plugin's payment screen (billing): takes no payment and at once returns
// the answer the app reads from the "result" extra: "用户取消支付" (unpaid). Only a test's own call to
// setTestPayResult (e.g. "支付成功") changes the answer, for the next payment only.
package com.bestpay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PluginPayActivity extends Activity {

	public static final String EXTRA_ORDER = "order";

	private static final String UNPAID = "用户取消支付";

	private static String testPayResult;

	/** For tests: the answer of the next payment. */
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
		Log.d("PluginPayActivity", "order=" + getIntent().getSerializableExtra(EXTRA_ORDER) + " result=" + result);
		Intent data = new Intent();
		data.putExtra("result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
