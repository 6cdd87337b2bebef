/*
 * Lets the user pick a start and end highway, a station on each, and a vehicle class, then opens
 * an in-app web view with a fee query built from those picks. Picking a highway reloads that
 * side's station spinner from the database. Picking a station stores its database ID in StartID or
 * EndID. A tap on a row of the vehicle dialog sets the shown label and the type code. The query
 * button reads all of this state at the moment it is tapped.
 */
package com.welvitor.nbt.apps.highwayCharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.webview.WebViewContentActivity;
import com.welvitor.nbt.common.IRule;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.data.sql.HighwayChargeOperator;

import java.util.ArrayList;

public class HighwayChargeActivity extends BaseActivity implements IRule {
	private HighwayChargeOperator dbOperator;
	private TextView mSpinnerType;
	private Button mQuery;
	private TextView mBack;
	private ArrayAdapter<String> adapter;
	private ArrayAdapter<String> adapter2;
	private ArrayAdapter<String> adapter3;
	private String[] highway;
	/**
	 * StartID and EndID stay 0 until the matching station spinner reports a selection, so a query
	 * sent before that carries 0 as the ID.
	 */
	private int StartID;
	private int EndID;
	/**
	 * Vehicle code sent as carType in the query. It starts as "1,1" to match the label initView
	 * shows before any pick.
	 */
	private String type;
	private Spinner mSpinnerG1;
	private Spinner mSpinnerG2;
	private Spinner mSpinnerR1;
	private Spinner mSpinnerR2;
	/**
	 * The three lists are parallel: the same index is the same row. carTypeNames holds the short
	 * label put in the text view, carTypeInfos the dialog row text, and carType the code.
	 */
	private ArrayList<String> carTypeNames;
	private ArrayList<String> carTypeInfos;
	private ArrayList<String> carType;
	private AlertDialog dropAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initDataSet must run before initView, because the dialog adapter is built from
		// carTypeInfos. initContent must also run before initView, since it sets the layout that
		// findViewById searches and loads the highway array the spinners use.
		initDataSet();
		initContent();
		initView();
		initEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void initContent() {
		setContentView(R.layout.highway_charge);
		dbOperator = DatabaseBox.getInstance().getHighwayOperator();
		// The same array backs the G1 and G2 adapters and is indexed by their selected positions
		// in the listeners, so it must not change while those adapters exist.
		highway = dbOperator.queryHighway();
		StartID = 0;
		EndID = 0;
		type = "1,1";
	}

	@Override
	public void initView() {
		mSpinnerG1 = (Spinner) findViewById(R.id.highway_g1);
		mSpinnerR1 = (Spinner) findViewById(R.id.highway_r1);
		mSpinnerG2 = (Spinner) findViewById(R.id.highway_g2);
		mSpinnerR2 = (Spinner) findViewById(R.id.highway_r2);
		mSpinnerType = (TextView) findViewById(R.id.highway_cartype);
		// Matches row 1 of the vehicle lists (code "1,1"), the same code initContent puts in type,
		// so the label and the code agree until the user picks.
		mSpinnerType.setText("一类车");
		mQuery = (Button) findViewById(R.id.highway_query);
		mBack = (TextView) findViewById(R.id.app_left_textview);
		TextView titleText = (TextView) findViewById(R.id.app_title_textview);
		titleText.setText(getString(R.string.grid_view_item15));

		adapter = new ArrayAdapter<String>(this, R.layout.highway_charge_item, highway);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerG1.setAdapter(adapter);
		mSpinnerG1.setOnItemSelectedListener(selectListener);
		// G1 and G2 share one adapter and so offer the same highway list.
		mSpinnerG2.setAdapter(adapter);
		mSpinnerG2.setOnItemSelectedListener(selectListener1);
		// R1 and R2 get no adapter here. Their lists come from the highway listeners the first
		// time a highway selection is reported.
		mSpinnerR1.setOnItemSelectedListener(selectListener2);
		mSpinnerR2.setOnItemSelectedListener(selectListener3);

		// 车型列表点击事件
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
		localBuilder.setTitle(getString(R.string.instructions));
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.drop_list, null);
		ListView dropListView = (ListView) dialogView.findViewById(R.id.drop_list);
		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this, R.layout.highway_car_list_item,
				carTypeInfos);
		dropListView.setAdapter(adapter4);
		dropListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Group header rows carry type "-1" and cannot be picked
				if ("-1".equals(carType.get(position))) {

				} else {
					// Example: tapping position 2 shows "二类车" and sets type to "1,2". Tapping
					// position 7 gives the same label but code "2,2", because labels repeat
					// between the two groups.
					mSpinnerType.setText(carTypeNames.get(position));
					type = carType.get(position);
					// The dialog closes only on a real pick. Tapping a header row leaves it open
					// with nothing changed.
					if (dropAlertDialog != null && dropAlertDialog.isShowing()) {
						dropAlertDialog.dismiss();
					}
				}
			}
		});
		localBuilder.setView(dialogView);
		// Built once and reused. The click handler below shows it only when it is not already
		// showing, so a second tap does nothing while it is open.
		dropAlertDialog = localBuilder.create();

		mSpinnerType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dropAlertDialog != null && !dropAlertDialog.isShowing()) {
					dropAlertDialog.show();
				}
			}
		});
	}

	@Override
	public void initEvent() {
		mQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HighwayChargeActivity.this, WebViewContentActivity.class);
				// Values are joined as plain text. The four spinner parts use each spinner's
				// current item, while the IDs and the type come from the fields the listeners last
				// set.
				String url = "http://gzcx.zjt.gov.cn/select-info-fee-gsgl.aspx?startGS="
						+ mSpinnerG1.getSelectedItem() + "&stopGS=" + mSpinnerG2.getSelectedItem() + "&startName="
						+ mSpinnerR1.getSelectedItem() + "&stopName=" + mSpinnerR2.getSelectedItem() + "&startID="
						+ StartID + "&stopID=" + EndID + "&carType=" + type;
				intent.putExtra("url", url);
				intent.putExtra("title", getString(R.string.grid_view_item15));
				startActivity(intent);
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initHandler() {

	}

	private OnItemSelectedListener selectListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			// This position indexes highway directly, which holds because the G1 adapter was built
			// from that same array.
			int pos = mSpinnerG1.getSelectedItemPosition();
			adapter2 = new ArrayAdapter<String>(HighwayChargeActivity.this, R.layout.highway_charge_item,
					dbOperator.queryStaion(highway[pos]));
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// A new station adapter is made on every highway change. The station R1 then shows
			// selected is what selectListener2 turns into StartID.
			mSpinnerR1.setAdapter(adapter2);
		}

		@Override
		public void onNothingSelected(AdapterView parent) {

		}
	};

	private OnItemSelectedListener selectListener1 = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			int pos = mSpinnerG2.getSelectedItemPosition();
			// adapter2 is shared with selectListener, so the field only holds whichever adapter
			// was built last. Each spinner keeps its own adapter after setAdapter.
			adapter2 = new ArrayAdapter<String>(HighwayChargeActivity.this, R.layout.highway_charge_item,
					dbOperator.queryStaion(highway[pos]));
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerR2.setAdapter(adapter2);
		}

		@Override
		public void onNothingSelected(AdapterView parent) {

		}
	};

	private OnItemSelectedListener selectListener2 = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			// The station ID is looked up by the station's displayed name, not by its position in
			// the list.
			StartID = dbOperator.queryStaionid((String) mSpinnerR1.getSelectedItem());
		}

		@Override
		public void onNothingSelected(AdapterView parent) {

		}
	};

	private OnItemSelectedListener selectListener3 = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			// Mirrors selectListener2 for the end station, setting EndID from R2's selected name.
			EndID = dbOperator.queryStaionid((String) mSpinnerR2.getSelectedItem());
		}

		@Override
		public void onNothingSelected(AdapterView parent) {

		}
	};

	private OnItemSelectedListener selectListener4 = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			type = carType.get(position);
		}

		@Override
		public void onNothingSelected(AdapterView parent) {

		}
	};

	@Override
	public void initDataSet() {
		// Builds 13 rows in a fixed order: a header at index 0, four passenger classes, a header
		// at index 5, then seven freight classes. Header rows have type "-1" and show only their
		// title in the dialog.
		carTypeNames = new ArrayList<String>();
		carTypeInfos = new ArrayList<String>();
		carType = new ArrayList<String>();
		CarTypeInfo crs = new CarTypeInfo();
		crs.typeName = "------ 客车 ------";
		crs.typeInfo = "";
		crs.type = "-1";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "一类车";
		crs.typeInfo = "7座(含)以下客车";
		crs.type = "1,1";
		carTypeNames.add(crs.typeName);
		// Non-header dialog rows show the label and its description on two lines.
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "二类车";
		crs.typeInfo = "8座--19座客车";
		crs.type = "1,2";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "三类车";
		crs.typeInfo = "20座--39座客车";
		crs.type = "1,3";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "四类车";
		crs.typeInfo = "40座(含)客车";
		crs.type = "1,4";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "------ 货车 ------";
		crs.typeInfo = "";
		crs.type = "-1";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "一类车";
		crs.typeInfo = "2吨(含)以下货车";
		crs.type = "2,1";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "二类车";
		crs.typeInfo = "2吨以上5吨(含)以下货车";
		crs.type = "2,2";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "三类车";
		crs.typeInfo = "5吨以上10吨(含)以下货车";
		crs.type = "2,3";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "四类车";
		crs.typeInfo = "10吨以上15吨(含)以下货车";
		crs.type = "2,4";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "五类车";
		crs.typeInfo = "15吨以上货车";
		crs.type = "2,5";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "六类车";
		crs.typeInfo = "一只20英尺集装箱车";
		crs.type = "2,6";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
		crs = new CarTypeInfo();
		crs.typeName = "七类车";
		crs.typeInfo = "两只20英尺或一只40英尺集装箱车";
		crs.type = "2,7";
		carTypeNames.add(crs.typeName);
		carTypeInfos.add(crs.typeName + "\n" + crs.typeInfo);
		carType.add(crs.type);
	}

	/**
	 * A scratch holder while the lists are built. Only its field values are copied into the lists;
	 * the object itself is not kept.
	 */
	private class CarTypeInfo {
		public String typeName;
		public String typeInfo;
		public String type;
	}

	@Override
	public void initView(View rootView) {

	}
}
