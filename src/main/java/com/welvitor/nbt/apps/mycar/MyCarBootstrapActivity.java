/*
 * Routes the user into the My Car feature. If MyCarPreferences already records a car, onCreate
 * takes the user path without setting a layout; otherwise it shows a choice screen. The visitor
 * path opens MyCarActivity directly. The user path opens MyCarActivity only when SignInUtil's
 * autoLogin succeeds and a car is recorded, and otherwise opens SignInOrAddCarActivity. Both start
 * methods finish this activity after starting the next one.
 */
package com.welvitor.nbt.apps.mycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.personal.SignInUtil;

public class MyCarBootstrapActivity extends Activity {

	private String TAG = "MyCarBootstrapActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// No content view is set on this branch; goToUserExperience always starts another activity
    	// and finishes this one.
    	if(hasAddedCar()) {
    		goToUserExperience();
    	}else {
	        setContentView(R.layout.activity_my_car_bootstrap);
	        initEvents();
    	}
    }

    private void initEvents() {
        findViewById(R.id.my_car_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCarBootstrapActivity.this.finish();
            }
        });
        findViewById(R.id.my_car_visitor_experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToVisitorExperience();
            }
        });
        findViewById(R.id.my_car_user_experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUserExperience();
            }
        });
    }

    private void goToVisitorExperience() {
		startMayCar();
    }

    private void goToUserExperience() {
    	Log.d(TAG, "判断是否登录");

    	// autoLogin is called first, and when it fails hasAddedCar is not evaluated. The car check
    	// repeats here because this method is also reached from the button, after onCreate found
    	// no car.
    	if(SignInUtil.getInstance(this).autoLogin() && hasAddedCar()) {
    		startMayCar();
    	}else {
    		startSignInOrAddCar();
    	}
    }

    private boolean hasAddedCar() {
    	return MyCarPreferences.getInstance(this).hasCar();
    }

	/**
	 * 启动登录或添加车辆
	 */
	private void startSignInOrAddCar() {
		Log.d(TAG, "启动登录或添加车辆");
		Intent intent = new Intent(this, SignInOrAddCarActivity.class);
		startActivity(intent);
        finish();
	}

	/**
	 * 启动我的车界面
	 */
	private void startMayCar() {
		Intent intent = new Intent(this, MyCarActivity.class);
		startActivity(intent);
        finish();
	}

}
