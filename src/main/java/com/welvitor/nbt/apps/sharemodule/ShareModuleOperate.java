/*
 * Contract for a share target: check the content, send it with a ShareListener, and log in or out
 * with a WeiboListener. NbtShareModule implements it.
 */
package com.welvitor.nbt.apps.sharemodule;

import com.welvitor.nbt.apps.shareutil.ShareListener;
import com.welvitor.nbt.apps.shareutil.WeiboListener;

public interface ShareModuleOperate {
	//检查分享内容
	void checkContent(ShareContent shareContent);
	
	//分享微博内容
	void shareContent(ShareContent shareContent, ShareListener wl);
	
	
	//各个模块的登陆
	void accredit(WeiboListener wl);
	
	//各个模块的注销
	void logout(WeiboListener wl);
	
	
}
