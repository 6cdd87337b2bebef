// Stand-in for the UnionPay payment SDK's PayActivity (billing): takes no payment and at once
// returns the answer the app reads from "pay_result": "cancel" (unpaid). Only a test's own call to
// setTestPayResult (e.g. "success" or "fail") changes the answer, for the next payment only.
package com.unionpay.uppay;

import standin.billing.UnpaidPayActivity;

public class PayActivity extends UnpaidPayActivity {

	public static final String EXTRA_TN = "tn";
	public static final String EXTRA_MODE = "mode";

	private static final Answer ANSWER = new Answer("cancel");

	/** For tests: the answer of the next payment ("success", "fail" or "cancel"). */
	public static void setTestPayResult(String result) {
		ANSWER.setTestPayResult(result);
	}

	public PayActivity() {
		super(ANSWER, "pay_result");
	}

	@Override
	protected String describeOrder() {
		return "tn=" + getIntent().getStringExtra(EXTRA_TN) + " mode=" + getIntent().getStringExtra(EXTRA_MODE);
	}
}
