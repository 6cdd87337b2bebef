/*
 * Runs the system settings screen: a back button, an entry to the offline map activity, and a
 * push-notification switch that is toggled by a horizontal swipe. onCreate first fetches the
 * shared SystemConfig. It then calls initView, which binds switchButton, and then initEvent, which
 * paints and wires that button, so this order must hold. The swipe state is kept in the lastX and
 * deltaX fields across separate touch events.
 */
package com.welvitor.nbt;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.map.OfflineMapActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.common.IRule;
import com.welvitor.push.PushTools;

public class SystemSetting extends BaseActivity implements IRule{
	private Button switchButton;
	private boolean switcher = false;
	private float lastX;
	private float lastY;
	/**
	 * Distance from the ACTION_DOWN point to the current finger position. A negative value means
	 * the finger moved right.
	 */
	private float deltaX;
	private SystemConfig mSystemConfig;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set);
		mSystemConfig = SystemConfig.getInstance();
		initView();
		initEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void initContent() {
		
	}
	

	@Override
	public void initView(){
		findViewById(R.id.system_set_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();}
		});
		findViewById(R.id.system_set_offlinemap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SystemSetting.this, OfflineMapActivity.class));
			}
		});
		switchButton = (Button)findViewById(R.id.system_set_switch);
	}

	@Override
	public void initView(View v) {
		
	}

	@Override
	public void initDataSet() {
		
	}

	@Override
	public void initEvent() {
		// The background follows the stored push setting at startup, so the switch shows the saved
		// state before any swipe.
		if(mSystemConfig.isPushed()) {
			switchButton.setBackgroundResource(R.drawable.icon_right_008);
		} else {
			switchButton.setBackgroundResource(R.drawable.icon_right_007);
		}
		
		switchButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = event.getX();
						lastY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						// lastX is set only on ACTION_DOWN, so deltaX measures the whole drag from
						// the press point. Example: pressing at x=50 and moving to x=65 gives
						// deltaX=-15.
						deltaX =  lastX - event.getX();
						if(deltaX < 0 ) {
							// A rightward drag of at least 10 pixels turns push on, but only when
							// it is off and the user is logged in. Returning true consumes the
							// event.
							if(Math.abs(deltaX) >= 10 && !mSystemConfig.isPushed() && UserConfig.getInstance(SystemSetting.this).isLogged()) {
								mSystemConfig.setPushedConfig(true);
								PushTools.resumeService();
								v.setBackgroundResource(R.drawable.icon_right_008);
								return true;
							}
						} else if(deltaX > 0 ){
							// The mirror case: a leftward drag of 10 or more pixels turns push
							// off, under the same login condition.
							if(Math.abs(deltaX) >= 10 && mSystemConfig.isPushed() && UserConfig.getInstance(SystemSetting.this).isLogged()) {
								mSystemConfig.setPushedConfig(false);
								PushTools.stopService();
								v.setBackgroundResource(R.drawable.icon_right_007);
								return true;
							}
						}
						break;
					default:
						break;
				}
				return false;
			}
		});
	}

	@Override
	public void initHandler() {
		
	}
	
}
