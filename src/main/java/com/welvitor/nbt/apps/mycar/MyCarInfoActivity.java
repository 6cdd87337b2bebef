/*
 * Displays the stored details of the current car. After setting the layout and wiring the back
 * button to finish, it reads four values from the MyCarPreferences instance by their preference
 * keys and puts each into its text view. Nothing is edited or saved here.
 */
package com.welvitor.nbt.apps.mycar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

/**
 * 当前爱车的资料：车牌号、昵称和车载设备编号、序列号（取自MyCarPreferences）
 */
public class MyCarInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_info);
		findViewById(R.id.my_car_info_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The values are read once in onCreate, so changes made elsewhere show only when this
		// screen is created again.
		MyCarPreferences preferences = MyCarPreferences.getInstance(this);
		((TextView) findViewById(R.id.my_car_info_plateNumber)).setText(
				preferences.getSharePersistent(MyCarPreferences.PREFERENCE_PLATENUMBER));
		((TextView) findViewById(R.id.my_car_info_nickName)).setText(
				preferences.getSharePersistent(MyCarPreferences.PREFERENCE_NICKNAME));
		((TextView) findViewById(R.id.my_car_info_deviceNumberingr)).setText(
				preferences.getSharePersistent(MyCarPreferences.PREFERENCE_DEVICE_NUMBERINGR));
		((TextView) findViewById(R.id.my_car_info_deviceSerialNumber)).setText(
				preferences.getSharePersistent(MyCarPreferences.PREFERENCE_DEVICE_SERIAL_NUMBER));
	}
}
