/*
 * Gathers static helpers that build popups and dialogs from a Context. The three short confirm
 * overloads each forward to the seven-argument confirm, filling in a title resource, the sure and
 * cancel labels, and null where no callback is given. In that method each button first dismisses
 * the dialog and then runs its callback, if one was given. Most builders catch Throwable, print it
 * and carry on, so callers can get null back. callPhoneConfirm keeps its dialog in a static field
 * that its button listeners read when clicked.
 */
package com.welvitor.nbt.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.apps.common.MyDialog;

public class Window {
	
	/**
	 * Set on each callPhoneConfirm call; the listeners read it at click time, so they dismiss
	 * whichever dialog was created most recently.
	 */
	private static MyDialog callConfirmDialog;
	
	/**
	 * 
	 * 创建一个PopwWindow窗口  
	 * @return PopupWindow
	 */
	public static PopupWindow createPopWindow(View v, Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
		// The popup starts at full screen size and is shrunk below.
		PopupWindow window = new PopupWindow(v, dm.widthPixels, dm.heightPixels);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// A non-null background is what lets outside touches dismiss a PopupWindow.
		window.setBackgroundDrawable(new BitmapDrawable());

		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

        int xoff = wm.getDefaultDisplay().getWidth() / 2 - window.getWidth() / 2;
		 
		// For example, a 1080x1920 screen gives a 1040x1730 popup.
		window.setWidth(dm.widthPixels - 40);
		window.setHeight(dm.heightPixels - 190);

		return window;
	}
	/**
	 * @param message 可以为空
	 * @param negative 可以为空
	 * 创建一个带ProgressBar的AlertDialog  
	 * 但必须在onDestroy()或onPause()执行 {@link android.app.Dialog}.cancel()
	 * @return ProgressDialog
	 */
	public static ProgressDialog progressDialog(Context context,String tile,String message,String negative){
        ProgressDialog dialog = new ProgressDialog(context);
        // The back key cannot close it, so without a negative label the caller must dismiss or
        // cancel it.
        dialog.setCancelable(false);
        dialog.setTitle(tile);

        if(message!=null) dialog.setMessage(message);
        // The button is added only when a label is given, and it only dismisses the dialog.
        if(negative!=null) 
        	dialog.setButton(ProgressDialog.BUTTON2,negative,new DialogInterface.OnClickListener () {
	            public void onClick(DialogInterface dialog, int whichButton) {
		           dialog.dismiss();
	            }
	        });
		return dialog;
	}
	public static ProgressDialog progressDialog(Context context,String title,String message){
		// This variant has no button, so the caller is the only one who can close it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setTitle(title);
		dialog.setMessage(message);
		return dialog;
	}
	/**
	 * @param message
	 * @param callback
	 * 确认弹出框 为了方便，这里把一些框的的按钮文字直接带入
	 */
	public static void confirm(Context context, String message,
			Callback callback) {
		// Uses title5 as the title and gives no cancel callback.
		confirm(context,context.getString(R.string.title5), message,callback, null);
	}
	public static void confirm(Context context,String title,String message,
			Callback callback) {
		confirm(context,title, message,callback,null);
	}
	public static void confirm(Context context,String title,String message,
			Callback callback,Callback callback2) {
		// Button labels come from the sure and cancel string resources.
		confirm(context,title, message,callback,callback2, context.getString(R.string.sure),context.getString(R.string.cancel));
	}
	public static void confirm_ex(Context context,String title,String message,String positive) {
        try
        {
        // A one-button notice with no callback; any failure is printed and nothing is returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(positive,
    			new DialogInterface.OnClickListener()  {
    		public void onClick(DialogInterface ac, int arg0) {
    			ac.dismiss();
    		}
        });
        AlertDialog ac = builder.create();
        ac.show();
       } catch (Throwable e) {
            e.printStackTrace();
        } 	
	}
	public static AlertDialog confirm(Context context, String title,String message,
			final Callback cb1, final Callback cb2, String positive,String negative) {
		// Returns the shown dialog, or null if building or showing it threw; a null label leaves
		// out that button.
		AlertDialog ac=null;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
			builder.setMessage(message);
			builder.setTitle(title);

			if(positive!=null)
				builder.setPositiveButton(positive,
	    			new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			// The dialog is dismissed before the callback runs, and the callback receives
	    			// the which value of the button.
	    			dialog.dismiss();
	    			if(cb1!=null)
	    				cb1.handle(which);
	    		}
	    	});

    		if(negative!=null){
    				builder.setNegativeButton(negative,
    	    			new DialogInterface.OnClickListener() {
    	    		public void onClick(DialogInterface dialog, int which) {
    	    			dialog.dismiss();
    	    			if(cb2!=null)
    	    				cb2.handle(which);
    	    		}
    	    	});
    		}
			
			ac = builder.create();            
			ac.show();
		} catch (Throwable e) {
            e.printStackTrace();
        }
		
		return ac;
	}
	
	public static void info(Context context, String msg){
		// A notice titled with title2 and a single sure button.
		Window.confirm_ex(context,context.getString(R.string.title2), msg, context.getString(R.string.sure));
	}
	
	public static AlertDialog downloadWindow(Context context, String title,String message,
			View downloaView) {
		AlertDialog ac=null;
		try {
			// The dialog is created but not shown, so the caller must call show; the result is
			// null if creation threw.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            if(title!=null)
            	builder.setTitle(title);
            if(message!=null)
            	builder.setMessage(message);
            
            builder.setView(downloaView);
			ac = builder.create();
			
		} catch (Throwable e) {
            e.printStackTrace();
        }
		
		return ac;
	}
	
	public static void callPhoneConfirm(final Context context, final String number){
		   View contentView = LayoutInflater.from(context).inflate(R.layout.activity_compre_dialog_rescue, null);
	        contentView.findViewById(R.id.btn_rescue_sure).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The number comes from the tag set below, not from the captured parameter;
					// ACTION_CALL dials at once and needs the CALL_PHONE permission.
					String number = (String) arg0.getTag();
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
					context.startActivity(intent);
					callConfirmDialog.dismiss();
				}
	        	
			});
	        contentView.findViewById(R.id.btn_rescue_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					callConfirmDialog.dismiss();
				}
	        	
			});
	        
	        TextView tv = (TextView)contentView.findViewById(R.id.onekey_Comments);
	        tv.setText(number);
	        
	        // The tag carries the number to the sure button's listener.
	        contentView.findViewById(R.id.btn_rescue_sure).setTag(number);
	        
	        // Stored in the static field before show so that both listeners can dismiss it.
	        callConfirmDialog = new MyDialog(context, R.style.MyDialog, contentView);
	        callConfirmDialog.show();
	}
	
}
