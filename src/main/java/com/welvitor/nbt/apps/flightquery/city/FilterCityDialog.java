/*
 * Shows a dialog listing filter cities read from the database, with one fixed extra entry at the
 * top, and writes the tapped entry into the TextView it was given. The constructor loads the list
 * once. createTimeDialog inflates the list layout, binds the list to an adapter and shows the
 * dialog. A click copies the chosen string into the TextView and closes the dialog.
 */
package com.welvitor.nbt.apps.flightquery.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.util.ArrayList;

public class FilterCityDialog {
	private AlertDialog dropAlertDialog;
	private ListView dropListView;
	private ArrayAdapter<String> arrayAdapter;
	private View dialogView;
	private Activity activity;
	public ArrayList<String> localData;
	private TextView tv;

	public FilterCityDialog(Activity activity, TextView tv) {
		this.activity = activity;
		this.tv = tv;
		localData = DatabaseBox.getInstance().getFilterOperator()
				.queryFilterCity();
		// Inserting at index 0 shifts the database rows down by one, but the adapter wraps this
		// same list, so click positions still index localData directly.
		localData.add(0, "全部城市");
	}

	/**
	 * Each call inflates a new view and builds a new dialog, which replaces the one held in
	 * dropAlertDialog.
	 */
	public void createTimeDialog() {
		dialogView = (View) activity.getLayoutInflater().inflate(
				R.layout.drop_list, null);
		dropListView = (ListView) dialogView.findViewById(R.id.drop_list);

		arrayAdapter = new ArrayAdapter<String>(activity,
				R.layout.flightquery_fliter_list_item, localData);
		dropListView.setAdapter(arrayAdapter);

		dropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv.setText(localData.get(position));
				// dropAlertDialog is already assigned here, because clicks can only arrive after
				// the dialog is shown.
				dropAlertDialog.dismiss();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.title7));
		builder.setView(dialogView);
		dropAlertDialog = builder.create();
		dropAlertDialog.show();
	}
}
