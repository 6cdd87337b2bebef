/*
 * Hosts the car edit form. It inflates the add-car layout, places a MyCarEditFragment into the
 * my_car_add_fragment container and wires the back button to finish. If the launching intent
 * carries a non-empty MyCarEditFragment.PARAM_ID extra, the title switches to the edit string, so
 * one screen serves both adding and editing.
 */
package com.welvitor.nbt.apps.mycar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;

public class AddCarActivity extends BaseActivity {

	private String TAG = "AddCarActivity";

    private FragmentManager mFragmentMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_add);
        initView();
        initEvents();
    }

    private void initView() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String id = extras.getString(MyCarEditFragment.PARAM_ID);
            if (null != id && id.length() > 0) {
                TextView tv = (TextView) findViewById(R.id.my_car_add_title);
                tv.setText(getResources().getString(R.string.my_car_edit2));
            }
        }

        mFragmentMgr = getSupportFragmentManager();
        initFragment(new MyCarEditFragment());
    }

    private void initFragment(Fragment fragment) {
        changeFragment(fragment, true);
    }

    /**
     * With init true the transaction is not put on the back stack, so Back leaves the activity
     * instead of showing an empty container. With init false the replacement could be popped with
     * Back.
     */
    private void changeFragment(Fragment fragment, boolean init) {
        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        transaction.replace(R.id.my_car_add_fragment, fragment);
        if (!init) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private void initEvents() {
        findViewById(R.id.my_car_add_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCarActivity.this.finish();
            }
        });
    }

}
