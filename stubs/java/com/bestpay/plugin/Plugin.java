// Stand-in for the BestPay payment plugin's Plugin (billing): pay() starts the stand-in payment
// screen com.bestpay.plugin.PluginPayActivity for a result. That screen takes no payment: it
// answers "result" = "用户取消支付" (unpaid) unless a test set another answer with
// PluginPayActivity.setTestPayResult.
package com.bestpay.plugin;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Hashtable;

public class Plugin {

	private static final int REQUEST_CODE = 1000;

	public static void pay(Activity activity, Hashtable<String, String> params) {
		Intent intent = new Intent(activity, PluginPayActivity.class);
		intent.putExtra(PluginPayActivity.EXTRA_ORDER, new HashMap<String, String>(params));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
