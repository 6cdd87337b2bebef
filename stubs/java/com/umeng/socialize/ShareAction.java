// Stand-in for the Umeng share SDK's ShareAction: open() shows a board of the given platforms; the
// platform the user picks gets the text through Android's own share chooser (no Umeng service is
// reached) and the callback hears onStart and onResult for it. Closing the board reports nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

	private Activity activity;
	private String text;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		this.displayList = list;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.callback = listener;
		return this;
	}

	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < displayList.length; i++) {
			names[i] = nameOf(displayList[i]);
		}
		new AlertDialog.Builder(activity)
				.setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						share(displayList[which]);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void share(SHARE_MEDIA platform) {
		if (callback != null) {
			callback.onStart(platform);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text);
		try {
			activity.startActivity(Intent.createChooser(send, nameOf(platform)));
		} catch (RuntimeException e) {
			if (callback != null) {
				callback.onError(platform, e);
			}
			return;
		}
		// onResult comes as soon as the chooser opens, whether or not anything is sent. Umeng
		// reports it only when the platform confirms the share.
		if (callback != null) {
			callback.onResult(platform);
		}
	}

	private static String nameOf(SHARE_MEDIA platform) {
		switch (platform) {
		case WEIXIN:
			return "微信";
		case WEIXIN_CIRCLE:
			return "微信朋友圈";
		case QQ:
			return "QQ";
		case QZONE:
			return "QQ空间";
		case SINA:
			return "新浪微博";
		case TENCENT:
			return "腾讯微博";
		default:
			return platform.name();
		}
	}
}
