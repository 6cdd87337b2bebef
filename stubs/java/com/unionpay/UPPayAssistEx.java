// Stand-in for the UnionPay payment SDK's UPPayAssistEx (billing): it starts the stand-in payment
// screen com.unionpay.uppay.PayActivity for a result. That screen takes no payment: it answers
// "pay_result" = "cancel" unless a test set another answer with PayActivity.setTestPayResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

	/** The payment screen was started. */
	public static final int PLUGIN_VALID = 0;

	private static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra(PayActivity.EXTRA_TN, tn);
		intent.putExtra(PayActivity.EXTRA_MODE, mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * This always returns PLUGIN_VALID. The SDK's startPay can instead report that the payment
	 * plugin is not installed.
	 */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn,
			String mode) {
		startPayByJAR(activity, PayActivity.class, spId, sysProvider, tn, mode);
		return PLUGIN_VALID;
	}
}
