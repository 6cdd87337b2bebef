package com.welvitor.nbt;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.widget.TopToastDialog;
import com.welvitor.nbt.common.DialogUtil;

/**
 * Screen with a text field and a submit button. Both the back button and the submit button go to
 * the same PromotionClickListener.
 */
public class PromotionActivitiesActivity extends BaseActivity {
	private String logTag = "PromotionActivitiesActivity";
	EditText promotionEditText = null;
	private ProgressDialog progressDialog = null;
	TopToastDialog toastDialog = null;
	View.OnClickListener clickListener = new PromotionClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_activities_layout);
		initViews();
	}
	
	private void initViews(){
		((TextView)findViewById(R.id.app_title_textview)).setText(R.string.right_list_item9);
		findViewById(R.id.app_left_textview).setOnClickListener(clickListener);
		findViewById(R.id.promotion_submit).setOnClickListener(clickListener);
		promotionEditText = (EditText)findViewById(R.id.promotion_edit_text);
		// The top toast dialog is built here but not shown. It is created after setContentView
		// because it needs the activity.
		toastDialog = new TopToastDialog(PromotionActivitiesActivity.this, R.style.MyDialogStyleTop,R.layout.promotion_activities_toast_layout);
	}
	
	/**
	 * The progress dialog is created once, when first needed, and reused on later calls.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = DialogUtil.createProgressDialog(this, getString(R.string.title2),
					getString(R.string.progress_info));
		}

		progressDialog.show();
	}

	final void hideProgress() {
		// Checking isShowing lets this be called when the dialog is not open, or before it was
		// ever created.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
