/*
 * Lets the user set the weekdays and time of the home-bound daily routine and sends them to the
 * remote service. onCreate seeds type "2", time "08:00" and a seven-character day mask, overridden
 * by the ACTION_TIME and UPDATE_TS extras. initViewEvents then reads the saved company and home
 * coordinates as start and end, and shows the mask as day names in interval and the time in
 * period. Taps on those views open WeekDialog or a time picker that rewrite their text. saveData
 * turns that text back into a mask, posts it, and closes the screen with RESULT_OK once the reply
 * carries a non-negative return code.
 */
package com.welvitor.nbt.apps.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.common.WeekDialog;
import com.welvitor.nbt.common.Window;
import com.welvitor.nbt.data.sql.DatabaseBox;
import com.welvitor.nbt.obj.HomeCompanyObj;
import com.welvitor.nbt.obj.LocationObj;
import com.welvitor.push.PushServiceConfig;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下班回家设置
 *
 */
public class DailyRoutineGoHomeSettingActivity extends BaseActivity {

	private String TAG = "DailyRoutineGoHomeSettingActivity";
	/**
	 * Coordinates of the first saved location of the company record (start) and the home record
	 * (end), read in initViewEvents and sent by saveData; an empty end value blocks saving.
	 */
	private String endLongitude, endLatitude, startLongitude, startLatitude;
	/**
	 * Mask index i maps to weekNames[i], so the first mask character is Monday; saveData matches
	 * the interval text against these exact strings.
	 */
	private String[] weekNames = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private WeekDialog weekDialog;

	private TextView interval, period;

	/**
	 * Shown instead of the full list when all seven days are set, and mapped back to "1111111" in
	 * saveData.
	 */
	private String EVERYDAY = "每天";
	private String type;
	/**
	 * actionTime is an HH:mm string; updateTs holds one '1' or '0' per weekday, starting with
	 * Monday.
	 */
	private String actionTime, updateTs;
	private ProgressDialog progressDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "下班回家设置");

		setContentView(R.layout.activity_daily_routine_go_home_setting);

		// Defaults apply only when the activity starts with no extras: every day at 08:00.
		this.type = "2";
		this.actionTime = "08:00";
		this.updateTs = "1111111";
		Bundle extras = getIntent().getExtras();
		// When extras exist, both values are replaced, so a missing key yields null, which the
		// null checks in initViewEvents treat as nothing to show.
		if (extras != null) {
			this.actionTime = extras.getString("ACTION_TIME");
			this.updateTs = extras.getString("UPDATE_TS");
		}
		initViewEvents();

	}

	private void initViewEvents() {
		TextView title = (TextView) findViewById(R.id.app_title_textview);
		title.setText(R.string.go_home_setting);

		View leftView = findViewById(R.id.app_left_textview);
		View cancelView = findViewById(R.id.go_home_setting_cancel);
		// Back and cancel share this listener and leave without saving or setting a result.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				return;
			}
		};
		leftView.setOnClickListener(listener);
		cancelView.setOnClickListener(listener);

		View enter = findViewById(R.id.go_home_setting_enter);
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData();
				return;
			}
		});

		// Only the first location of each record is used, with the company as the start and home
		// as the end.
		HomeCompanyObj startLocation = DatabaseBox.getInstance().getHomeCompanyHistoryOperator().getDate(Config.TYRE_MY_COMPANY);
		startLongitude = ((LocationObj) startLocation.getLOCATION().get(0)).getLongitude();
		startLatitude = ((LocationObj) startLocation.getLOCATION().get(0)).getLatitude();

		HomeCompanyObj endLocation = DatabaseBox.getInstance().getHomeCompanyHistoryOperator().getDate(Config.TYRE_MY_HOME);
		endLongitude = ((LocationObj) endLocation.getLOCATION().get(0)).getLongitude();
		endLatitude = ((LocationObj) endLocation.getLOCATION().get(0)).getLatitude();

		interval = (TextView) findViewById(R.id.daily_routine_home_time_interval);
		Log.d("updateTs", updateTs);
		// Builds the day list from the mask, e.g. "1010000" gives 周一,周三.
		if (updateTs != null && updateTs.length() > 0) {
			char[] chars = updateTs.toCharArray();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				if (c == '1') {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(weekNames[i]);
				}
			}
			// all seven day names joined by commas
			if (sb.length() == 20) {
				// Seven two-character names plus six commas make 20 characters, so only the full
				// week collapses to 每天.
				interval.setText(EVERYDAY);
			} else {
				interval.setText(sb.toString());
			}
		}
		
		// WeekDialog receives interval so the chosen days land in its text, which saveData later
		// reads back.
		weekDialog = new WeekDialog(this, interval);
		interval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weekDialog.createDateDropDialog();
			}
		});

		period = (TextView) findViewById(R.id.daily_routine_home_period_of_time);
		if (actionTime != null && actionTime.length() > 0) {
			period.setText(actionTime);
		}
		period.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTime();
			}
		});
	}

	/**
	 * 保存下班回家
	 */
	protected void saveData() {
		// Only the end coordinates are checked before sending; if they are empty, a message is
		// shown and no request goes out.
		String clientUserId = UserConfig.getInstance(this).getUserID();
		if (endLatitude.length() == 0 || endLongitude.length() == 0) {
			Window.info(this, "请选择相应的目的地");
			return;
		}

		String pushServiceClientUserId = PushServiceConfig.getInstance().getUSERID();
		Log.d(TAG, "clientUserId:" + pushServiceClientUserId);

		String pushServiceChannelId = PushServiceConfig.getInstance().getChannelID();
		Log.d(TAG, "channelId:" + pushServiceChannelId);

		// The visible texts are the source of truth: the time is taken as shown, and the day list
		// is converted back into a mask.
		this.actionTime = period.getText().toString();
		String value = interval.getText().toString();
		int len = weekNames.length;
		if (EVERYDAY.equals(value)) {
			for (int i = 0; i < len; i++) {
				this.updateTs = "1111111";
			}
		} else {
			// A weekday gets '1' when its name is among the comma-separated parts, so "周一,周三"
			// becomes "1010000" and empty text becomes "0000000".
			StringBuffer sb = new StringBuffer();
			String[] vals = value.split(",");
			for (int i = 0; i < len; i++) {
				String name = this.weekNames[i];
				boolean isContains = false;
				for (int j = 0; j < vals.length; j++) {
					if (vals[j].equals(name)) {
						isContains = true;
						break;
					}
				}
				if (isContains) {
					sb.append("1");
				}else {
					sb.append("0");
				}
			}
			this.updateTs = sb.toString();
		}
		
		// Kept in a field so that both callbacks can dismiss it and then clear it.
		progressDialog = Window.progressDialog(this, null, getString(R.string.please_wait), null);
		progressDialog.show();

		String url = Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL;
		// The request carries the start and end coordinates, mask, time, type, and the push user
		// and channel IDs.
		java.util.List<org.apache.http.NameValuePair> protocol = ProtocolSpliceMaster.getInstance().spliceSaveWorkDayInfoList(clientUserId,
				startLatitude, startLongitude, endLatitude, endLongitude,
				this.updateTs, this.actionTime, this.type, pushServiceClientUserId, pushServiceChannelId);
		HttpUtil.sendMsg(url, protocol, new com.welvitor.nbt.common.Callback() {
			@Override
			public void handle(Object object) {
				String json = object.toString();
				try {
					JSONObject obj = new JSONObject(json);
					// Only the first element's RESULT is read; if SAVE_WORKDAY_FLAG is absent or
					// empty, the dialog is just dismissed and the screen stays open.
					if (!obj.isNull("SAVE_WORKDAY_FLAG")) {
						JSONArray info = obj.getJSONArray("SAVE_WORKDAY_FLAG");
						if (info.length() > 0) {
							JSONObject jsonObj = info.getJSONObject(0);
							JSONObject result = jsonObj.getJSONObject("RESULT");
							// A missing RETURN_CODE counts as -1, a failure; any code of 0 or more
							// is success.
							int r = -1;
							if (!result.isNull("RETURN_CODE")) {
								r = Integer.parseInt(result.getString("RETURN_CODE"));
							}
							if (r < 0) {// 失败
								if (!result.isNull("RETURN_STR")) {
									String return_str = result.getString("RETURN_STR");
									Window.confirm_ex(DailyRoutineGoHomeSettingActivity.this,
											getString(R.string.title2),
											return_str,
											getString(R.string.sure));
								}
							} else {// 成功
								// An empty Intent with RESULT_OK tells the caller the routine was
								// saved.
								Intent data = new Intent();
								setResult(Activity.RESULT_OK, data);
								finish();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs after every parse outcome, including a JSONException, so the dialog
					// never stays up after a reply.
					Log.d("SignInActivity", json);
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			@Override
			public void error(Object object) {
				// Request failures show a generic message and keep the screen open, so the user
				// can try again.
				Window.confirm_ex(DailyRoutineGoHomeSettingActivity.this, getString(R.string.title2),
						getString(R.string.message2), getString(R.string.sure));
				progressDialog.dismiss();
				progressDialog = null;
			}
		});
	}

	/**
	 * 选择时间
	 */
	protected void selectTime() {
		// Opens the picker at the shown HH:mm, e.g. "08:00" gives hour 8 and minute 0, or at the
		// current time when the text is empty.
		String value = period.getText().toString();
		int hour, minute;
		if (value.length() > 0) {
			String[] vals = value.split(":");
			hour = Integer.valueOf(vals[0]);
			minute = Integer.valueOf(vals[1]);
		} else {
			Calendar calendar = Calendar.getInstance();
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}
		// The picker runs in 24-hour mode and writes the choice back zero-padded, so 7 and 5
		// become "07:05".
		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String hour = String.format("%02d", hourOfDay);
				String min = String.format("%02d", minute);
				period.setText(hour + ":" + min);
			}
		}, hour, minute, true);
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
