/*
 * Shows the app-update dialog, filling its text from the stored update content and sending all
 * three buttons through one shared listener. An IS_FORCE extra other than "N" hides the cancel
 * button and the never-prompt box. Confirming hands the stored download URL to
 * DownloadUpdatePackage. Cancelling stores whether the prompt should stay on, and when a nonzero
 * interval is stored it saves the current time as the new start and starts
 * AppUpdatePopWindowService to prompt again later. Neither the back key nor a touch outside closes
 * the dialog.
 */
package com.welvitor.nbt.apps.popwindow;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.adapter.DownloadUpdatePackage;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;

public class AppUpdatePopWindowActivity extends BaseActivity {
    /**
     * Holds the never-prompt check box, whose tag carries its ticked state as a Boolean; the
     * cancel branch reads that tag.
     */
    private ImageButton neverPromptBt = null;
    /**
     * Any value other than "N" means a forced update; the "N" default gives the normal dialog when
     * no extra is supplied.
     */
    private String isForce = "N";
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
            switch(arg0.getId())
            {
                case R.id.update_never_prompt:
                    // The tag is cast straight to Boolean, so it must be set before any click;
                    // each toggle swaps the tag and the drawable together so the stored state and
                    // the picture stay in step.
                    if((Boolean)arg0.getTag())
                    {
                        arg0.setTag(false);
                        arg0.setBackgroundResource(R.drawable.check_box_000);
                    }
                    else
                    {
                        arg0.setTag(true);
                        arg0.setBackgroundResource(R.drawable.check_box_001);
                    }
                    break;
                case R.id.update_app_sure_btn:
                    // This branch does not finish the activity, so the dialog stays open after the
                    // download is requested.
                    DownloadUpdatePackage.getInstance().downloadAndInstallUpdatePackage(AppUpdatePopWindowActivity.this,
                            PopWindowSharedPreferenceManager.getInstance(AppUpdatePopWindowActivity.this).getAPPDownloadUrl());
                    break;
                case R.id.update_app_cancel_btn:
                    // When the box is ticked, the flag is stored as false and the service is not
                    // started.
                    if((Boolean)neverPromptBt.getTag())
                    {
                        PopWindowSharedPreferenceManager.getInstance(AppUpdatePopWindowActivity.this).
                        setAPPUpdatePopWindowFlag(false);
                    }
                    else
                    {
                        PopWindowSharedPreferenceManager.getInstance(AppUpdatePopWindowActivity.this).
                        setAPPUpdatePopWindowFlag(true);

                        // With an interval of 0 the flag stays on but no service is started;
                        // otherwise the start time is reset to now, and the service measures its
                        // interval from that time.
                        if(PopWindowSharedPreferenceManager.getInstance(AppUpdatePopWindowActivity.this).getUpdatePopWindowInterval() != 0)
                        {
                            PopWindowSharedPreferenceManager.getInstance(AppUpdatePopWindowActivity.this).
                            setAPPUpdateStartTime(getCurrentSystemTime());

                            Intent startService = new Intent(AppUpdatePopWindowActivity.this,AppUpdatePopWindowService.class);
                            startService(startService);
                        }
                    }
                    // Only the cancel branch reaches this; as the last case it needs no break.
                    finish();
            }
        }
    };
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_pop_window_layout);
        TextView contentTextView = (TextView)findViewById(R.id.app_update_content);
        contentTextView.setText(PopWindowSharedPreferenceManager.getInstance(this).getAPPUpdateContent());

        // The field is reset before the intent is read, so a launch without the extra falls back
        // to the normal dialog.
        isForce = "N";
        if(getIntent() != null)
        {
            String force = getIntent().getStringExtra("IS_FORCE");
            if(force != null)
            {
                isForce = force;
            }
        }

        LinearLayout promptLL = (LinearLayout)findViewById(R.id.app_update_prompt_ll);
        Button cancelBtn = (Button)findViewById(R.id.update_app_cancel_btn);
        // Forced mode removes both ways to decline, which leaves only the confirm button.
        if( !isForce.equals("N"))
        {
            promptLL.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        neverPromptBt = (ImageButton)findViewById(R.id.update_never_prompt);
        // This must be set before the listener can fire, because both click branches cast this
        // tag.
        neverPromptBt.setTag(false);
        neverPromptBt.setOnClickListener(clickListener);

        View sureBtn = findViewById(R.id.update_app_sure_btn);
        sureBtn.setOnClickListener(clickListener);

        cancelBtn.setOnClickListener(clickListener);

        // Together with the swallowed back key, this keeps the dialog open until a button is
        // pressed.
        setFinishOnTouchOutside(false);
    }

    // The back key is swallowed so the dialog can only be left through its buttons
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0)
        {
            return true;
        }
        // Other keys and repeated back presses are reported as not handled.
        return false;
    }
}
