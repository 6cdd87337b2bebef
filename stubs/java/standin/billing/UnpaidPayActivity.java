// Stand-in helper for the payment SDKs' pay screens (no class of any SDK; billing): the screen takes
// no payment and at once returns an answer in one result extra. The answer is the SDK's "unpaid" one;
// only a test's own call (through the SDK stand-in's setTestPayResult) sets another answer, for the
// next payment only.
package standin.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public abstract class UnpaidPayActivity extends Activity {

	/** The answer of the next payment of one SDK: unpaid unless a test set another. */
	public static final class Answer {
		private final String unpaid;
		private String testPayResult;

		public Answer(String unpaid) {
			this.unpaid = unpaid;
		}

		/** For tests: the answer of the next payment. */
		public synchronized void setTestPayResult(String result) {
			testPayResult = result;
		}

		synchronized String take() {
			String result = testPayResult != null ? testPayResult : unpaid;
			testPayResult = null;
			return result;
		}
	}

	private final Answer answer;
	private final String resultExtra;

	/**
	 * @param answer the SDK's answer (one per SDK, shared by its screens)
	 * @param resultExtra the extra the app reads the answer from
	 */
	protected UnpaidPayActivity(Answer answer, String resultExtra) {
		this.answer = answer;
		this.resultExtra = resultExtra;
	}

	/** What the app asked to pay, for the log. */
	protected abstract String describeOrder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = answer.take();
		Log.d(getClass().getSimpleName(), describeOrder() + " " + resultExtra + "=" + result);
		Intent data = new Intent();
		data.putExtra(resultExtra, result);
		setResult(RESULT_OK, data);
		finish();
	}
}
