/*
 * Shows a dashboard screen with one large dial and three small dials, a back button that closes
 * the screen and a more button that opens MyCarInfoActivity. The IRule methods are empty here; all
 * setup runs from onCreate through initViewEvents. On destroy, each dial's surfaceDestroyed is
 * called with null before the activity itself is torn down.
 */
package com.welvitor.nbt.apps.mycar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.IRule;

public class MyCarDashBoardActivity extends BaseActivity implements IRule {

	private DialView dialView;
	private DialSmallView dialView1;
	private DialSmallView dialView2;
	private DialSmallView dialView3;

	public void initHandler() {
    	
    }

	public void initDataSet() {
    	
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welvitor.nbt.common.IRule#initView()
	 */
	public void initView() {
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welvitor.nbt.common.IRule#initEvent()
	 */
	public void initEvent() {
		
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welvitor.nbt.common.IRule#initContent()
	 */
	public void initContent() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar_layout);
		initViewEvents();
	}
	
	/**
	 * The four dial fields must be assigned here, because onDestroy calls surfaceDestroyed on each
	 * of them.
	 */
	private void initViewEvents() {
		dialView = (DialView) findViewById(R.id.dialView);
		dialView1 = (DialSmallView) findViewById(R.id.dialView1);
		dialView2 = (DialSmallView) findViewById(R.id.dialView2);
		dialView3 = (DialSmallView) findViewById(R.id.dialView3);
		
		findViewById(R.id.mycar_back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button more = (Button)findViewById(R.id.mycar_more_btn);
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCarDashBoardActivity.this,MyCarInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
    protected void onDestroy() {
		// The dials are released before super.onDestroy runs.
		dialView.surfaceDestroyed(null);
		dialView1.surfaceDestroyed(null);
		dialView2.surfaceDestroyed(null);
		dialView3.surfaceDestroyed(null);
		super.onDestroy();
	}

	@Override
	public void initView(View v) {

	}
}
