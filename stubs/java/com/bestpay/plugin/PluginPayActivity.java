// Stand-in for the BestPay plugin's payment screen (billing): takes no payment and at once returns
// the answer the app reads from the "result" extra: "用户取消支付" (unpaid). Only a test's own call to
// setTestPayResult (e.g. "支付成功") changes the answer, for the next payment only.
package com.bestpay.plugin;

import standin.billing.UnpaidPayActivity;

public class PluginPayActivity extends UnpaidPayActivity {

	public static final String EXTRA_ORDER = "order";

	private static final Answer ANSWER = new Answer("用户取消支付");

	/** For tests: the answer of the next payment. */
	public static void setTestPayResult(String result) {
		ANSWER.setTestPayResult(result);
	}

	public PluginPayActivity() {
		super(ANSWER, "result");
	}

	@Override
	protected String describeOrder() {
		return "order=" + getIntent().getSerializableExtra(EXTRA_ORDER);
	}
}
