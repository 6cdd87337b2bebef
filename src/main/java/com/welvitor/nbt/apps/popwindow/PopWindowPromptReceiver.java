/*
 * Turns the two pop-window broadcasts into activities: the comment action opens
 * CommentPopWindowActivity, the update action opens AppUpdatePopWindowActivity, and other actions
 * do nothing. NEW_TASK is set because activities are started here from a receiver's context.
 */
package com.welvitor.nbt.apps.popwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PopWindowPromptReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		
		if(action.equals("com.welvitor.nbt.commentPopWindow"))
        {
			Intent aIntent = new Intent();
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aIntent.setClass(context, CommentPopWindowActivity.class);
            context.startActivity(aIntent);
        }
        else if(action.equals("com.welvitor.nbt.updatePopWindow"))
        {
        	Intent aIntent = new Intent();
            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aIntent.setClass(context, AppUpdatePopWindowActivity.class);
            context.startActivity(aIntent);
        }
	}
}
