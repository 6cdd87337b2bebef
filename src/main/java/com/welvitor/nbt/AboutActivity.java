/*
 * Shows the About screen: a title, a back button that closes the activity, and a version line
 * built from the installed package's versionName.
 */
package com.welvitor.nbt;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.apps.base.BaseActivity;

/**
 * 关于：应用名称、版本号与简介。
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		((TextView) findViewById(R.id.app_title_textview)).setText(R.string.right_list_item4);
		findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView version = (TextView) findViewById(R.id.about_version_textview);
		try {
			// Reads this package's own info; flag 0 asks for no extra data. For versionName 2.1
			// the text becomes the version_no string, two spaces, then 2.1.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version.setText(getString(R.string.version_no) + "  " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version view keeps its layout text.
			e.printStackTrace();
		}
	}
}
