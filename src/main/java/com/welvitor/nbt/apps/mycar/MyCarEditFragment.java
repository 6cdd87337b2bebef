/*
 * Form for adding a new car or editing an existing one, saved through MyCarDBHelper. onAttach
 * reads the starting values from the host activity's intent extras, and onCreateView copies each
 * non-null value into its text box. On submit, each field is trimmed and checked in turn, and the
 * first problem stops the save with a message. A non-empty id updates that row; otherwise a new
 * row is inserted. Either way the activity then finishes with RESULT_OK.
 */
package com.welvitor.nbt.apps.mycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welvitor.nbt.R;
import com.welvitor.nbt.common.VerifyUtil;
import com.welvitor.nbt.common.Window;

/**
 * 编辑、添加车辆信息
 * 
 */
public class MyCarEditFragment extends Fragment {

	/**
	 * Extra keys shared by callers that build the intent and by onAttach, which reads them.
	 */
	public static String PARAM_ID = "PARAM_ID";
	public static String PARAM_PLATE_NUMBER = "PARAM_PLATE_NUMBER";
	public static String PARAM_NICKNAME = "PARAM_NICKNAME";
	public static String PARAM_DEVICE_NUMBERINGR = "PARAM_DEVICE_NUMBERINGR";
	public static String PARAM_DEVICE_SERIAL_NUMBER = "PARAM_DEVICE_SERIAL_NUMBER";

	private String id;
	private String plateNumber;
	private String nickName;
	private String deviceNumberingr;
	private String deviceSerialNumber;
	private String TAG = "MyCarEditFragment";
	
	private EditText plateNumberText;
	private EditText nickNameText;
	private EditText deviceNumberingrText;
	private EditText deviceSerialNumberText;
	
	private MyCarDBHelper helper;
	
	/**
	 * Puts only the four text fields; PARAM_ID is not set, so a bundle built here alone leads to
	 * an insert on submit.
	 */
	public static Bundle getBundle(String plateNumber, String nickName,
			String deviceNumberingr, String deviceSerialNumber) {
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_PLATE_NUMBER, plateNumber);
		bundle.putString(PARAM_NICKNAME, nickName);
		bundle.putString(PARAM_DEVICE_NUMBERINGR, deviceNumberingr);
		bundle.putString(PARAM_DEVICE_SERIAL_NUMBER, deviceSerialNumber);
		return bundle;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		helper = MyCarDBHelper.getInstance(activity);
		try {
			// The fields are reset first so values from an earlier attach cannot remain when the
			// new intent has no extras.
			id = null;
			plateNumber = null;
			nickName = null;
			deviceNumberingr = null;
			deviceSerialNumber = null;
			// Values come from the activity's intent, not from getArguments, so they must be put
			// on the Intent that starts the host activity.
			Bundle bundle = activity.getIntent().getExtras();
			if (bundle != null) {
				id = bundle.getString(PARAM_ID);
				plateNumber = bundle.getString(PARAM_PLATE_NUMBER);
				nickName = bundle.getString(PARAM_NICKNAME);
				deviceNumberingr = bundle
						.getString(PARAM_DEVICE_NUMBERINGR);
				deviceSerialNumber = bundle
						.getString(PARAM_DEVICE_SERIAL_NUMBER);
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnAppItemSelected");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.activity_my_car_add_edit, null);
		plateNumberText = (EditText) view.findViewById(R.id.my_car_plateNumber);
		// Null checks leave the layout's default text in place for a blank add form.
		if(plateNumber != null) {
			plateNumberText.setText(plateNumber);
		}
		
		nickNameText = (EditText) view.findViewById(R.id.my_car_nickname);
		if(nickName != null) {
			nickNameText.setText(nickName);
		}
		
		deviceNumberingrText = (EditText) view.findViewById(R.id.my_car_device_numberingr);
		if(deviceNumberingr != null) {
			deviceNumberingrText.setText(deviceNumberingr);
		}
		
		deviceSerialNumberText = (EditText) view.findViewById(R.id.my_car_device_serial_number);
		if(deviceSerialNumber != null) {
			deviceSerialNumberText.setText(deviceSerialNumber);
		}
		
		initEvent(view);
		return view;
	}
	
	private void initEvent(View view) {
		view.findViewById(R.id.my_car_add_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				// Each value is trimmed and written back into its box, so the user sees what gets
				// stored; for example, a nickname of "  Blue  " is saved and shown as "Blue".
				String _plateNumber = plateNumberText.getText().toString().trim();
				plateNumberText.setText(_plateNumber);
				if(_plateNumber.length() == 0) {
					Window.info(activity, getString(R.string.please_enter_plateNumber));
					return;
				} 
				// The order of the checks decides which message appears: empty plate, then plate
				// format, then nickname, device numbering and serial number.
				if(!VerifyUtil.isPlateNumber(_plateNumber)) {
					Window.info(activity, getString(R.string.plateNumber_error));
					return;
				}
				
				String _nickName = nickNameText.getText().toString().trim();
				nickNameText.setText(_nickName);
				if(_nickName.length() == 0) {
					Window.info(activity, getString(R.string.enter_car_nickname));
					return;
				}
				
				String _deviceNumberingr = deviceNumberingrText.getText().toString().trim();
				deviceNumberingrText.setText(_deviceNumberingr);
				if(_deviceNumberingr.length() == 0) {
					Window.info(activity, getString(R.string.enter_full_device_numbering));
					return;
				}
				
				String _deviceSerialNumber = deviceSerialNumberText.getText().toString().trim();
				deviceSerialNumberText.setText(_deviceSerialNumber);
				if(_deviceSerialNumber.length() == 0) {
					Window.info(activity, getString(R.string.enter_full_device_serial_number));
					return;
				}
				
				// Edit mode depends only on a non-empty id from the extras; a null or empty id
				// falls through to an insert.
				if(id != null && id.length() > 0) {
					helper.update(id, _plateNumber, _nickName, _deviceNumberingr, _deviceSerialNumber);
				} else {
					helper.saveMyCar(_plateNumber, _nickName, _deviceNumberingr, _deviceSerialNumber);
				}
				// The empty intent only carries RESULT_OK back, so the caller can tell that a save
				// took place.
				Intent intent = new Intent();
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
	}
}
