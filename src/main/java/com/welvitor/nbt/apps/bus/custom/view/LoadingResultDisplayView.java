/*
 * No-data view whose join button starts BusCustomMainActivity with the boolean extra
 * joinInvestigate set to true. Only the AttributeSet constructor, the one the layout inflater
 * calls, inflates the layout and wires the button.
 */
package com.welvitor.nbt.apps.bus.custom.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.bus.custom.BusCustomMainActivity;

public class LoadingResultDisplayView extends LinearLayout{

    private Context mContext;

    public LoadingResultDisplayView(Context context) {
        super(context);
        this.mContext = context;
    }

    public LoadingResultDisplayView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.bus_custom_no_data_layout, this, true);
        view.findViewById(R.id.join_investigate_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches through the context captured at construction, i.e. whichever context
                // inflated this view.
                mContext.startActivity(new Intent(mContext, BusCustomMainActivity.class).putExtra("joinInvestigate", true));
            }
        });
    }
}
