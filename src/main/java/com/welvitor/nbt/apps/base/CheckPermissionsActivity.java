/*
 * Base for sliding-menu screens. On resume it checks a fixed set of runtime permissions and
 * requests the ones not yet granted in a single system dialog. Once the answer arrives, checking
 * stops for this activity instance. If any permission was refused, a confirm dialog offers to open
 * the app's system settings page.
 */
package com.welvitor.nbt.apps.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.welvitor.nbt.R;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.Window;

import java.util.ArrayList;
import java.util.List;

import jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 带侧滑菜单的界面基类：每次回到前台时检查定位、存储、电话状态等运行时权限，
 * 缺少的一次性申请；用户拒绝后提示去系统设置中打开。
 */
public class CheckPermissionsActivity extends SlidingFragmentActivity {

	/**
	 * Matches a request to its result in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_CODE = 0;

	/** 需要进行检测的权限数组 */
	protected String[] needPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};

	/** 申请过一次后不再自动申请，避免拒绝后反复弹出 */
	private boolean isNeedCheck = true;

	/**
	 * Runs on every resume until a result has arrived, including the resume after the system
	 * permission dialog closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedCheck) {
			checkPermissions(needPermissions);
		}
	}

	private void checkPermissions(String... permissions) {
		List<String> needRequestPermissonList = findDeniedPermissions(permissions);
		// Nothing is requested when all permissions are granted, so neither the result callback
		// nor the missing-permission dialog runs.
		if (needRequestPermissonList.size() > 0) {
			ActivityCompat.requestPermissions(this,
					needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
					PERMISSION_REQUEST_CODE);
		}
	}

	/** 获取权限集中需要申请权限的列表 */
	private List<String> findDeniedPermissions(String[] permissions) {
		List<String> needRequestPermissonList = new ArrayList<String>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
				needRequestPermissonList.add(perm);
			}
		}
		return needRequestPermissonList;
	}

	/**
	 * An empty array, as after an interrupted request, counts as all granted, so no dialog is
	 * shown.
	 */
	private boolean verifyPermissions(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// Cleared before the results are checked, so a refusal is asked about once per
			// activity instance rather than on every resume.
			isNeedCheck = false;
			if (!verifyPermissions(grantResults)) {
				showMissingPermissionDialog();
			}
		}
	}

	/** 提示缺少权限，可去应用设置中打开 */
	private void showMissingPermissionDialog() {
		// The confirm button runs startAppSettings; cancel does nothing.
		Window.confirm(this, getString(R.string.title2), getString(R.string.permission_missing_msg),
				new Callback() {
					@Override
					public void handle(Object obj) {
						startAppSettings();
					}

					@Override
					public void error(Object obj) {
					}
				}, null, getString(R.string.permission_setting), getString(R.string.cancel));
	}

	/** 启动应用的设置 */
	private void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI makes the settings page open on this app's details.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}
}
