/*
 * Shows a fixed screen titled with the two-dimension-code string, and its left title-bar text
 * closes the screen.
 */
package com.welvitor.nbt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TwoDimensionCodeActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_dimension_code_layout);
        // The left title-bar text works as a back button and finishes only this activity.
        findViewById(R.id.app_left_textview).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            
            ((TextView)findViewById(R.id.app_title_textview)).setText(R.string.two_dimension_code);
    }

}
