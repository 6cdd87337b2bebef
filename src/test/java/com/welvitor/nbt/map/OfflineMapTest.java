/*
 * Tests the offline-map screen opened from the first cell of the main screen's right menu. The
 * current city comes from the location, and one button toggles between download and pause.
 * Progress must hold still while paused and reach 100% after resuming. Removing the downloaded
 * city empties the local list and shows the button again. Download timing is driven by idle steps.
 */
package com.welvitor.nbt.map;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.NbtMainActivity;
import com.welvitor.nbt.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Offline map download, from the right menu. */
public class OfflineMapTest extends MapAreaTestBase {

	@Test
	public void cityFromLocationDownloadsPausesAndIsRemoved() throws Exception {
		Activity main = Robolectric.buildActivity(NbtMainActivity.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.right_grid_view);
		// Cell 0's view is built from the adapter and clicked to start the offline screen.
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		final Activity offline = open(nextScreen());

		final TextView city = (TextView) offline.findViewById(R.id.offline_map_currentcity);
		waitUntil(() -> city.getText().toString().startsWith("宁波市"));
		final Button state = (Button) offline.findViewById(R.id.offline_map_download);
		final TextView progress = (TextView) offline.findViewById(R.id.offline_progresstext);
		state.performClick();
		// Once a download starts, the same button reads "pause download".
		assertEquals(offline.getString(R.string.setting_offline_pausedownload), state.getText().toString());
		idle(1);
		assertTrue(progress.getText().toString(), progress.getText().toString().startsWith("宁波市 : "));
		state.performClick(); // pause
		String paused = progress.getText().toString();
		// Two idle steps with the text unchanged show that pausing stops the progress.
		idle(2);
		assertEquals(paused, progress.getText().toString());
		assertEquals(offline.getString(R.string.setting_offline_startdownload), state.getText().toString());

		state.performClick(); // resume to the end
		// Six idle steps are enough for the resumed download to reach 100%.
		idle(6);
		assertEquals("宁波市 : 100%", progress.getText().toString());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.offline_map_currentstate).getVisibility());
		ListView local = (ListView) offline.findViewById(R.id.localmaplist);
		assertTrue(rows(local).contains("宁波市"));

		View row = local.getAdapter().getView(0, null, local);
		row.findViewById(R.id.remove).performClick();
		// Removing row 0 leaves the list empty, and the download button becomes visible again for
		// the city.
		assertEquals(0, local.getAdapter().getCount());
		assertEquals(View.VISIBLE, state.getVisibility());
	}
}
