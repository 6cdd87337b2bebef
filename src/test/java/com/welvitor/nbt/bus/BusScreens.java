package com.welvitor.nbt.bus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.nbt.AppTestBase;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.UserConfig;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the bus tests: reading a laid-out screen, tapping list rows, signing in. */
abstract class BusScreens extends AppTestBase {

	/** Lays the screen out (tall, so every list row exists) and returns its texts. */
	static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	/**
	 * An exact 480 by 4000 layout; the height lets a ListView create a child for every row, and
	 * the helpers rely on that.
	 */
	static String shown(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 4000);
		return screenText(root);
	}

	/** Taps the row of a list/grid that shows the given text (as one whole text). */
	static void tapRow(Activity a, AdapterView<?> list, String text) {
		tapRow(a.getWindow().getDecorView(), list, text);
	}

	static void tapRow(View root, AdapterView<?> list, String text) {
		// Rows exist as children only after layout.
		shown(root);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// The text must fill a whole line: "\n14路\n" is not in "\n114路\n". This relies on
			// screenText ending each text with a line break.
			if (("\n" + screenText(row)).contains("\n" + text + "\n")) {
				// Child indexes count from the first visible row, so the adapter position adds
				// that offset.
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
				// Runs the work the click posted before the caller looks at the result.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row with " + text + " in\n" + screenText(list));
	}

	/** Waits until the screen shows every given text. */
	static String waitShown(final Activity a, final String... texts) throws Exception {
		try {
			waitUntil(() -> {
				String s = shown(a);
				for (String t : texts) {
					if (!s.contains(t)) {
						return false;
					}
				}
				return true;
			});
		} catch (AssertionError e) {
			// Rethrows with the current screen text, so a failure shows what was on screen in
			// place of a bare timeout.
			throw new AssertionError("screen lacks one of " + java.util.Arrays.toString(texts) + ":\n" + shown(a));
		}
		return shown(a);
	}

	/** Clicks the nearest clickable view around the text shown (a tab, a list row, a button). */
	static void clickText(View root, String text) {
		shown(root);
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("no " + text + " in\n" + screenText(root));
		}
		// Climbs to the nearest clickable ancestor but stops at a list row, because list rows
		// react to item clicks, not to performClick.
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (!v.isClickable() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			v.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text) {
		// Hidden and gone subtrees are skipped, so a hidden view with the same text is never
		// chosen; the match is on the whole text.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The overlays of one kind the code put on the stand-in map. */
	static int overlays(com.baidu.mapapi.map.MapView mapView, Class<?> kind) throws Exception {
		// overlays is not public on BaiduMap, so it is reached by reflection; renaming it breaks
		// every map check.
		java.lang.reflect.Method m = com.baidu.mapapi.map.BaiduMap.class.getDeclaredMethod("overlays");
		m.setAccessible(true);
		int n = 0;
		for (Object o : (java.util.List<?>) m.invoke(mapView.getMap())) {
			n += kind.isInstance(o) ? 1 : 0;
		}
		return n;
	}

	/** Waits for the app to start a screen of this class (skipping others it starts) and builds it. */
	static <T extends Activity> T waitStarted(Class<T> cls) throws Exception {
		// An array, so the lambda can keep the intent it finds.
		final Intent[] got = new Intent[1];
		waitUntil(() -> {
			Intent i = nextStarted();
			// Intents started for other screens are taken off the queue and dropped.
			if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
				got[0] = i;
			}
			return got[0] != null;
		});
		return start(cls, got[0]);
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// Fails with the expected class and the intent actually started, in place of building the
		// wrong screen.
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getSimpleName() + ", started " + intent);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Home grid → bus query → line search → the real-time screen of this line (first direction). */
	static com.welvitor.nbt.apps.bus.BusQuery_LiveBus openLine(String line) throws Exception {
		final Activity bus = Robolectric.buildActivity(com.welvitor.nbt.apps.bus.BusQueryActivity.class, openFromHome("公交查询"))
				.setup().get();
		((com.welvitor.nbt.apps.view.EditTextBlueWithDel) bus.findViewById(R.id.busquery_line_edit)).setText(line);
		bus.findViewById(R.id.busquery_line_button).performClick();
		final android.widget.ListView lines = (android.widget.ListView) bus.findViewById(R.id.busquery_query_line_listview);
		waitUntil(() -> lines.getAdapter().getCount() > 0);
		tapRow(bus, lines, line);
		final com.welvitor.nbt.apps.bus.BusQuery_LiveBus live = start(com.welvitor.nbt.apps.bus.BusQuery_LiveBus.class, nextStarted());
		final android.widget.ListView stops = (android.widget.ListView) live.findViewById(R.id.busquery_live_lv);
		// The line's stops load after the screen opens; callers get it with rows present.
		waitUntil(() -> stops.getAdapter().getCount() > 0);
		return live;
	}

	/** The app's own login prompt: confirm it, and sign in on the SignInActivity it opens. */
	static void confirmAndSignIn(String user, String password) throws Exception {
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// Assumes the login prompt is the latest dialog; its positive button opens SignInActivity.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity signIn = Robolectric.buildActivity(com.welvitor.nbt.apps.personal.SignInActivity.class, nextStarted())
				.setup().get();
		((EditText) signIn.findViewById(R.id.edt_user)).setText(user);
		((EditText) signIn.findViewById(R.id.edt_psd)).setText(password);
		signIn.findViewById(R.id.btn_sign_in).performClick();
		// Signing in answers later, so the helper returns only once UserConfig reports it.
		waitUntil(() -> UserConfig.getInstance(RuntimeEnvironment.getApplication()).isLogged());
	}

	/** Each bus test starts signed out (the app's UserConfig singleton and its stored login outlive a test). */
	@Before
	public void signOut() {
		// Clears both the flag and the stored user, so no test starts signed in.
		UserConfig user = UserConfig.getInstance(RuntimeEnvironment.getApplication());
		user.setLogged(false);
		user.saveUserId(null);
		user.saveUserInfo("", "", false, "", "", null);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
