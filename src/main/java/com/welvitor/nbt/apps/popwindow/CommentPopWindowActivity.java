/*
 * Shows the rate-or-share prompt and records the user's choice through
 * PopWindowSharedPreferenceManager. Rating opens the store page for this package, and sharing goes
 * through UMSocialController. Both set the comment flag to true, save the current time as the new
 * start time and start PopWindowService so the prompt can come back later. The dismiss button
 * stores false and closes without starting the service, while the back key restarts the timer
 * without touching the flag.
 */
package com.welvitor.nbt.apps.popwindow;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.base.BaseActivity;
import com.welvitor.nbt.common.PopWindowSharedPreferenceManager;
import com.welvitor.nbt.common.UMSocialController;

public class CommentPopWindowActivity extends BaseActivity {
	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			switch(arg0.getId())
			{
				case R.id.pop_window_comment_btn:
				{
					// finish only schedules the close, so the rest of this branch still runs.
					finish();
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
					goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Without a store app the launch throws; the toast reports it, and the flag,
					// start time and service start below still happen.
					try
					{
						startActivity(goMarket);
					}
					catch(ActivityNotFoundException e)
					{
						Toast.makeText(CommentPopWindowActivity.this, getString(R.string.not_find_app_market), Toast.LENGTH_LONG).show();
					}
					PopWindowSharedPreferenceManager.getInstance(CommentPopWindowActivity.this).
					setCommentPopWindowFlag(true);
					PopWindowSharedPreferenceManager.getInstance(CommentPopWindowActivity.this).
					setAPPStartTime(getCurrentSystemTime());
					
					Intent startService = new Intent(CommentPopWindowActivity.this,PopWindowService.class);
			        startService(startService);
					break;					
				}
				case R.id.pop_window_share_btn:
				{
					// The configuration is applied before each share, and this branch leaves the
					// activity open.
					UMSocialController.getInstance().umSocialConfig(CommentPopWindowActivity.this);
				    UMSocialController.getInstance().shareToFriend(CommentPopWindowActivity.this);
					PopWindowSharedPreferenceManager.getInstance(CommentPopWindowActivity.this).
					setCommentPopWindowFlag(true);
					PopWindowSharedPreferenceManager.getInstance(CommentPopWindowActivity.this).
					setAPPStartTime(getCurrentSystemTime());

				    Intent startService = new Intent(CommentPopWindowActivity.this,PopWindowService.class);
			        startService(startService);
				    break;
				}
				// Only this path stores false and starts no service.
				case R.id.pop_window_see_you_btn:
					PopWindowSharedPreferenceManager.getInstance(CommentPopWindowActivity.this).
					setCommentPopWindowFlag(false);
					finish();
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_window_comment);
		findViewById(R.id.pop_window_comment_btn).setOnClickListener(clickListener);
		findViewById(R.id.pop_window_share_btn).setOnClickListener(clickListener);
		findViewById(R.id.pop_window_see_you_btn).setOnClickListener(clickListener);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Back acts as a postpone: the start time is reset and the service restarted, but the
	    // comment flag keeps its value.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0)
	    {
	    	PopWindowSharedPreferenceManager.getInstance(this).setAPPStartTime(getCurrentSystemTime());
			
			Intent startService = new Intent(this,PopWindowService.class);
	        startService(startService);
	        finish();
	        return true;
	    }
	    return false;
	}
}
