/*
 * Shows the cars returned by MyCarDBHelper and lets the user pick, edit, add or delete one. The
 * editable flag, toggled by the edit button, decides what a row tap does. MyCarListAdapter also
 * reads it to show delete controls, so each toggle is followed by notifyDataSetChanged. Picking a
 * car saves it to MyCarPreferences and returns it to the caller with RESULT_OK. Adding and editing
 * start AddCarActivity with EDIT_CODE, and a RESULT_OK reply with data, or any delete, reloads the
 * list from the database through refreshData.
 */
package com.welvitor.nbt.apps.mycar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

import java.util.List;
import java.util.Map;

public class MyCarListActivity extends BaseActivity {

	private String TAG = "MyCarListActivity";

	private ListView list;
	private Context context;
	private LinearLayout add;
	private Button editBtn;
	private MyCarListAdapter adapter;
	private MyCarDBHelper dbHelper;
	/**
	 * Request code shared by add and edit, so onActivityResult handles both replies the same way.
	 */
	private static final int EDIT_CODE = 999;
	/**
	 * Item ids for the long-press menu, matched again in onContextItemSelected.
	 */
	private static final int ITEM_MODIFY = Menu.FIRST;
	private static final int ITEM_DELETE = Menu.FIRST + 1;
	/**
	 * Edit mode flag; while it is false, a row tap selects the car.
	 */
	private boolean editable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_my_car_manager);

		dbHelper = MyCarDBHelper.getInstance(this);
		initViewEvents();
	}

	private void initViewEvents() {
		//mycar info back
		View back = findViewById(R.id.my_car_manager_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//add car
		add = (LinearLayout) findViewById(R.id.my_car_manager_add_car);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AddCarActivity.class);
				startActivityForResult(intent, EDIT_CODE);
			}
		});
		// Shows the pressed background on touch down and restores it on up or cancel. Returning
		// false lets the click listener still run.
		add.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						add.setBackgroundResource(R.drawable.rounded_corners_list2);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						add.setBackgroundResource(R.drawable.rounded_corners_list);
						break;
				}
				return false;
			}
		});
		//init mycar info list
		initList();

		//edit button
		editBtn = (Button) findViewById(R.id.my_car_manager_edit);
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving edit mode shows the add row again. Entering it hides the add row, and
				// the adapter then shows delete controls on the redraw below.
				if (isEditable()) {
					setEditable(false);
					editBtn.setText(R.string.my_car_edit);
					add.setVisibility(View.VISIBLE);
				}else {
					setEditable(true);
					editBtn.setText(R.string.done);
					add.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 初始化 绑定车辆列表
	 * */
	private void initList(){
		list = (ListView)findViewById(R.id.my_car_manager_list);

		// Each map holds the keys "id", "plateNumber", "nickName", "deviceNumberingr" and
		// "deviceSerialNumber", as read below. An empty or null result hides the list, but the
		// adapter is still created so refreshData can fill it later.
		List<Map<String, String>> data = dbHelper.getDate();
		if(data == null || data.size()==0){
			list.setVisibility(View.GONE);
		}
		adapter = new MyCarListAdapter(this,data);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> map = adapter.getItem(position);
				if(isEditable()){
					editCar(map);
				}else{
					backMyCar(map);
				}
			}
		});
		// A long press on a row opens the edit/delete menu built in onCreateContextMenu.
		registerForContextMenu(list);
	}

	private void backMyCar(Map<String, String> map) {
		// Saves the car so screens that read MyCarPreferences, such as the history fragment in
		// onAttach, pick it up. It then hands the fields back to the caller through setResult; the
		// intent only carries extras and is not started here.
		String cid = map.get("id");
		String plateNumber = map.get("plateNumber");
		String nickName = map.get("nickName");
		String deviceNumberingr = map.get("deviceNumberingr");
		String deviceSerialNumber = map.get("deviceSerialNumber");

		// Store/update myCar information in SharedPreferences
		MyCarPreferences preferences = MyCarPreferences.getInstance(context);
		preferences.saveMyCar(cid,plateNumber,nickName,deviceNumberingr,deviceSerialNumber);

		// Return the selected car to the caller
		Intent intent = new Intent(context, MyCarActivity.class);
		intent.putExtra(MyCarEditFragment.PARAM_PLATE_NUMBER, plateNumber);
		intent.putExtra(MyCarEditFragment.PARAM_NICKNAME, nickName);
		intent.putExtra(MyCarEditFragment.PARAM_DEVICE_NUMBERINGR, deviceNumberingr);
		intent.putExtra(MyCarEditFragment.PARAM_DEVICE_SERIAL_NUMBER, deviceSerialNumber);
		setResult(RESULT_OK,intent);

		finish();
	}
	/**
	 * 编辑操作
	 * */
	private void editCar(Map<String, String> map) {
		// The id is added to the bundle so it travels to AddCarActivity with the other fields. The
		// reply comes back to onActivityResult under EDIT_CODE.
		String id = map.get("id");
		String plateNumber = map.get("plateNumber");
		String nickName = map.get("nickName");
		String deviceNumberingr = map.get("deviceNumberingr");
		String deviceSerialNumber = map.get("deviceSerialNumber");
		
        Intent intent = new Intent(context,AddCarActivity.class);
        Bundle bundle = MyCarEditFragment.getBundle(plateNumber,nickName,deviceNumberingr,deviceSerialNumber);
        bundle.putString(MyCarEditFragment.PARAM_ID,id);
        intent.putExtras(bundle);
        startActivityForResult(intent,EDIT_CODE);
	}

	/**
	 * 创建contextmenu 修改／删除
	 * */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("请选择操作");
		menu.add(0, ITEM_MODIFY, 0, "编辑");
		menu.add(0, ITEM_DELETE, 1, "删除");
	}

	/**
	 * contextmenu 目标选择
	 * */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu was registered on the ListView, so the menu info is an AdapterContextMenuInfo
		// giving the pressed row's position.
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		final int position = menuInfo.position;

		switch (item.getItemId()) {
			case ITEM_MODIFY:
				Map<String, String> map = adapter.getItem(position);
				editCar(map);
				break;
			case ITEM_DELETE:
				remove(position);
				break;
		}
		return false;
	}

	/**
	 * list删除子项目
	 * */
	public void remove(final int position) {
		// A missing id becomes an empty string before the delete call. The list is then reloaded
		// from the database rather than changed in place.
		final Map<String, String> map = adapter.getItem(position);
		final Object _idObj = map.get("id");
		String _id = _idObj!=null?_idObj.toString():"";
		dbHelper.delete(_id);
		refreshData();
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent intent){
		// Cancelled results and replies without data leave the list as it is.
		if (requestCode == EDIT_CODE && resultCode == RESULT_OK && intent != null) {
			refreshData();
		}
	}

	/**
	 * 刷新ui
	 * */
	private void refreshData() {
		// Unlike initList, this also shows the list again once data exists, e.g. after the first
		// car is added to an empty list.
		List<Map<String, String>> data = dbHelper.getDate();
		if(data==null || data.size()==0){
			list.setVisibility(View.GONE);
		}else{
			list.setVisibility(View.VISIBLE);
		}
		adapter.setItems(data);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 操作提示
	 * */
    public void toastShow(String s){
    	Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

	/**
	 * 是否为编辑状态
	 * */
	public boolean isEditable() {
		// Read by MyCarListAdapter on every row bind.
		return editable;
	}

	/**
	 * 更改编辑状态
	 * */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
