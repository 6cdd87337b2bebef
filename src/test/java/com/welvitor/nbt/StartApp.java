/*
 * Walks the app from its launcher screen to the main screen under Robolectric, printing each
 * screen's text and drawing it into a 480×800 PNG under target/screens. start builds the welcome
 * screen and runs the main looper so it can start the next screen. follow then builds each started
 * screen from its Intent, and show prints and saves it. The run ends with the main screen's left
 * and right sliding menus opened in turn.
 */
package com.welvitor.nbt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: runs the app from its launcher under Robolectric with the backend
 * stand-in server, follows welcome → first-run guide → main screen, prints what each screen shows and
 * saves a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(NbtWelcomeActivity.class).setup().get();
		show("welcome", welcome);
		// Advances the main looper by three seconds so whatever the welcome screen scheduled can
		// start its next screen before follow looks for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity screen = follow(welcome);
		show("guide", screen);
		screen.findViewById(R.id.travel_type_start_main_page).performClick();
		Activity main = follow(screen);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The condition is true at once, so this only idles the main looper one more time,
		// handling replies already posted before the capture.
		waitUntil(() -> true);
		show("main", main);
		((NbtMainActivity) main).getSlidingMenu().showMenu();
		shadowOf(Looper.getMainLooper()).idle();
		show("main-left-menu", main);
		((NbtMainActivity) main).getSlidingMenu().showSecondaryMenu();
		shadowOf(Looper.getMainLooper()).idle();
		show("main-right-menu", main);
	}

	private static Activity follow(Activity from) throws Exception {
		Intent next;
		// Skips started Intents that name no component and stops at the first one that names a
		// screen class, or when none are left.
		do {
			next = nextStarted();
		} while (next != null && next.getComponent() == null);
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		// The started Intent is handed to the built activity, so the screen sees the extras its
		// starter put in.
		return Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	private static void show(String name, Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		System.out.println("=== " + name + " (" + a.getClass().getSimpleName() + ")");
		System.out.print(screenText(root));
		// The decor view is measured and laid out at a fixed 480 by 800 before drawing, so every
		// PNG has the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		// mkdirs leaves an existing directory as it is, so a later run overwrites PNGs with the
		// same name.
		dir.mkdirs();
		File out = new File(dir, name + ".png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("saved " + out.getAbsolutePath());
	}
}
