/*
 * Runs a two-step flow in one fragment container. It first shows a sign-in fragment and then a
 * car-binding fragment, and skips sign-in when automatic login succeeds. Overriding finish() turns
 * any close that is not a back action into a step advance. Once the local database holds a car, it
 * saves that car to preferences, opens MyCarActivity and closes; otherwise it swaps in the
 * car-binding step. Back presses and the back button set isBack first, so the next finish() really
 * closes, and root-layout resizes are queued to a Handler that tracks the soft keyboard.
 */
package com.welvitor.nbt.apps.mycar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.apps.personal.SignInFragment;
import com.welvitor.nbt.apps.personal.SignInUtil;

import java.util.List;
import java.util.Map;

/**
 * 绑定我的爱车
 */
public class SignInOrAddCarActivity extends BaseActivity{
	
	private String TAG = "SignInAndAddCarActivity";

	/**
	 * 标题
	 */
	private TextView title;
	
	private TextView text1;
	
	private TextView text2;
	
	private LinearLayout navigation;
	
	/**
	 * 判断输入法软件键盘是否是显示状态
	 */
	private boolean isVisible = false;
	/**
	 * 判断是否是 返回键
	 */
	private boolean isBack = false;
	
	private MyCarDBHelper helper;
	
	/**
	 * 判断页面加载的是注册还是绑定车辆
	 */
	private boolean isAddCar = false;
	
	/**
	 * These values travel in Message.arg1, so BIGGER sharing the value 1 with MSG_RESIZE does not
	 * clash, because MSG_RESIZE goes in Message.what.
	 */
	private static final int BIGGER = 1;

	private static final int SMALLER = 2;
	
	private static final int MSG_RESIZE = 1;
	
	/**
	 * 注册、登入页面Fragment
	 */
	private SignInFragment signInFragment;
	
	/**
	 * 绑定车辆Fragment
	 */
	private MyCarEditFragment myCarEditFragment;
	
	/**
	 * Fragment管理器
	 */
	private FragmentManager mFragmentMgr;

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that builds the
	 * activity and runs its messages there.
	 */
	private InputHandler mHandler = new InputHandler();
	
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_RESIZE:
				if (msg.arg1 == BIGGER) {
					Log.d(TAG, "输入法软键盘关闭");
					isVisible = false;
					// Acts only while the sign-in step shows. After changeToAddCar sets isAddCar,
					// or when auto-login left signInFragment null, the fragment view is left
					// alone.
					if (!isAddCar && signInFragment != null) {
						View signInFragmentOther = signInFragment.getView().findViewById(R.id.sign_in_fragment_other);
						if (signInFragmentOther.getVisibility() == View.GONE) {
							signInFragmentOther.setVisibility(View.VISIBLE);
						}
					}
				} else {
					Log.d(TAG, "输入法软键盘打开");
					isVisible = true;
					if (!isAddCar && signInFragment != null) {
						// While the keyboard is open, this part of the sign-in view is hidden; the
						// branch above shows it again once the keyboard closes.
						View signInFragmentOther = signInFragment.getView().findViewById(R.id.sign_in_fragment_other);
						if (signInFragmentOther.getVisibility() == View.VISIBLE) {
							signInFragmentOther.setVisibility(View.GONE);
						}
					}
				}
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_add_singin);
		helper = MyCarDBHelper.getInstance(this);
		initView();
		initEvents();
	}
	
	@Override
	public void finish() {
		// A finish() with no back action means a step ended. With a stored car the screen opens
		// MyCarActivity and closes; without one it stays open and moves to the car-binding step.
		if (!isBack) {
			if (hasAddedCar()) {
				startMayCar();
				super.finish();
			} else {
				changeToAddCar();
			}
		} else {
			// Cleared before closing so the flag applies to a single finish() call.
			isBack = false;
			super.finish();
		}
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Set on the press rather than the release, so isBack is already true when the system's
		// back handling calls finish().
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			isBack = true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void initView() {
		
		title = (TextView) findViewById(R.id.my_car_add_singin_title);
		
		navigation = (LinearLayout) findViewById(R.id.my_car_add_singin_navigation);
		text1 = (TextView) findViewById(R.id.my_car_add_singin_text1);
		text2 = (TextView) findViewById(R.id.my_car_add_singin_text2);
		
		mFragmentMgr = this.getSupportFragmentManager();
		// A successful automatic login opens directly on the car-binding step and never creates
		// signInFragment.
		if (SignInUtil.getInstance(this).autoLogin()) {
			changeToAddCar();
		} else {
			signInFragment = new SignInFragment();
			initFragment(signInFragment);
		}
	}
	
	private void initFragment(Fragment f) {
		changeFragment(f);
	}
	
	
	
	/**
	 * 
	 * @方法描述: 切换Fragment
	 * @param f
	 */
	private void changeFragment(Fragment f) {
		FragmentTransaction ft = mFragmentMgr.beginTransaction();
		// replace drops whatever fragment the container holds, so only one step shows at a time.
		ft.replace(R.id.my_car_add_singin_fragment, f);
		ft.commit();
	}
	
	private void changeToAddCar() {
		myCarEditFragment = new MyCarEditFragment();
		changeFragment(myCarEditFragment);
		
		// Marks the second step in the header: text1 turns grey and text2 turns black.
		title.setText(R.string.add_car2);
		navigation.setBackgroundResource(R.drawable.liucheng2);
		text1.setTextColor(getResources().getColor(R.color.gray));
        text2.setTextColor(getResources().getColor(R.color.black));
        
        // isVisible comes from the resize handler, and the toggle runs only when the keyboard is
        // believed open, since toggling a closed keyboard would open it.
        if (isVisible) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Set last so later resize messages stop touching the sign-in view.
		isAddCar = true;
	}
	
	/**
	 * 
	 * @方法描述: 初始化事件
	 */
	private void initEvents() {
		findViewById(R.id.my_car_add_singin_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before finish() so the click closes the screen instead of advancing a step.
				isBack = true;
				finish();
			}
		});
		
		ResizeLayout layout = (ResizeLayout) findViewById(R.id.my_car_add_singin_root);
		layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
				
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A height drop, such as 800 to 500 pixels, is read as the keyboard opening. Any
				// other change, including a width-only change with equal height, counts as
				// closing.
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				// Handed to mHandler rather than applied here, so the view changes run later as a
				// separate message on its looper.
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	private boolean hasAddedCar() {
		boolean hasCar = helper.hasCar();
		if (hasCar) {
			// 已添加车辆
			Log.d(TAG, "已添加车量");
		} else {
			// 未添加车辆
			Log.d(TAG, "未添加车量");
		}
		return hasCar;
	}
	
	private void startMayCar() {
		Log.d(TAG, "启动我的爱车");
		
		// Only the first stored car is used. Its fields go to preferences and to the MyCarActivity
		// bundle, with the id added under PARAM_ID.
		List<Map<String, String>> list = helper.getDate();
		Map<String, String> map = null;
		if (list != null && list.size() > 0) {
			map = list.get(0);
		}
		String cid = map.get("id");
		String plateNumber = map.get("plateNumber");
		String nickName = map.get("nickName");
		String deviceNumberingr = map.get("deviceNumberingr");
		String deviceSerialNumber = map.get("deviceSerialNumber");
		
		MyCarPreferences.getInstance(this).saveMyCar(cid, plateNumber, nickName, deviceNumberingr, deviceSerialNumber);
		
		Intent intent = new Intent(this, MyCarActivity.class);
		Bundle bundle = MyCarEditFragment.getBundle(plateNumber, nickName, deviceNumberingr, deviceSerialNumber);
		bundle.putString(MyCarEditFragment.PARAM_ID, cid);
		
		intent.putExtras(bundle);
		startActivity(intent);
	
	}
}
