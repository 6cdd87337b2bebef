/*
 * Walks the 我的爱车 feature from a signed-out start: sign in on the add-car screen, submit one car,
 * then open each screen reachable from the car screen. Each of those screens is checked for the
 * car's data or its widgets. Every step opens the intent the previous tap started, so all later
 * checks rely on the car added first.
 */
package com.welvitor.nbt.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.mycar.DialView;
import com.welvitor.nbt.apps.mycar.MyCarActivity;
import com.welvitor.nbt.apps.mycar.MyCarInfoActivity;
import com.welvitor.nbt.apps.mycar.SignInOrAddCarActivity;

import org.achartengine.GraphicalView;
import org.junit.Test;

public class MyCarTest extends ReportsBase {

	/** Home grid 我的爱车: sign in, add the car → its screen: records, dashboard → info, charts, route, history. */
	@Test
	public void signInAddCarAndItsScreens() throws Exception {
		// Starts signed out so that the sign-in form on the add-car screen is used below.
		logOut();
		Activity boot = open(openFromHome("我的爱车"));
		boot.findViewById(R.id.my_car_user_experience).performClick();
		Intent si = nextStarted();
		assertEquals(SignInOrAddCarActivity.class.getName(), si.getComponent().getClassName());
		Activity add = open(si);
		((EditText) add.findViewById(R.id.edt_user)).setText("reportuser");
		((EditText) add.findViewById(R.id.edt_psd)).setText("123456");
		add.findViewById(R.id.btn_sign_in).performClick();
		// Signing in swaps the add-car form into the same activity, and the wait ends once its
		// submit button exists.
		waitUntil(() -> add.findViewById(R.id.my_car_add_submit) != null);
		((EditText) add.findViewById(R.id.my_car_plateNumber)).setText("浙B6R001");
		((EditText) add.findViewById(R.id.my_car_nickname)).setText("小白");
		((EditText) add.findViewById(R.id.my_car_device_numberingr)).setText("NB0001");
		((EditText) add.findViewById(R.id.my_car_device_serial_number)).setText("SN20150601");
		// Submitting the form must start MyCarActivity for the new car.
		add.findViewById(R.id.my_car_add_submit).performClick();
		Intent ci = nextStarted();
		assertEquals(MyCarActivity.class.getName(), ci.getComponent().getClassName());
		Activity car = open(ci);

		car.findViewById(R.id.mycar_more_btn).performClick();
		// The manager list must show the car just added, by its nickname and plate.
		waitText((ListView) open(nextStarted()).findViewById(R.id.my_car_manager_list), "小白", "浙B6R001");

		car.findViewById(R.id.composer_button_dashboard).performClick();
		Activity dash = open(nextStarted());
		// The dashboard screen must contain the app's DialView.
		assertTrue(dash.findViewById(R.id.dialView) instanceof DialView);
		dash.findViewById(R.id.mycar_more_btn).performClick();
		Intent ii = nextStarted();
		assertEquals(MyCarInfoActivity.class.getName(), ii.getComponent().getClassName());
		// The info screen must show all four values typed into the form.
		waitText(open(ii), "浙B6R001", "小白", "NB0001", "SN20150601");

		car.findViewById(R.id.composer_button_refuel).performClick();
		Activity charts = open(nextStarted());
		// Each of the three chart tabs is selected in turn, and each must hold a GraphicalView
		// somewhere under its content.
		for (int tab = 0; tab < 3; tab++) {
			((TabHost) charts.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
			idle(0);
			assertTrue("chart of tab " + tab, first(charts.findViewById(R.id.fragment_tab_realcontent), GraphicalView.class) != null);
		}

		car.findViewById(R.id.composer_button_record).performClick();
		Activity record = open(nextStarted());
		ListView routes = record.findViewById(R.id.my_car_route_record_list);
		// Clicks the first shown route record, which starts the route path screen.
		routes.performItemClick(routes.getChildAt(0), 0, 0);
		Intent pi = nextStarted();
		// the window gets focus when it shows (the screen starts its route search then)
		Activity path = org.robolectric.Robolectric.buildActivity(com.welvitor.nbt.apps.mycar.MyCarRoutePathActivity.class, pi)
				.setup().windowFocusChanged(true).get();
		// The map is found by type anywhere in the window.
		MapView pathMap = first(path.getWindow().getDecorView(), MapView.class);
		// Passes once any overlay on the map is a RouteOverlay, that is, once a route has been
		// drawn.
		waitUntil(() -> {
			for (Object o : pathMap.getOverlays()) {
				if (o instanceof RouteOverlay) {
					return true;
				}
			}
			return false;
		});

		car.findViewById(R.id.composer_button_history).performClick();
		Activity history = open(nextStarted());
		// Both the launch and the speeding labels from resources must appear in the history.
		waitText(history, history.getString(R.string.my_car_launch), history.getString(R.string.my_car_speeding));
	}
}
