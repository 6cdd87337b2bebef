/*
 * Requests a DES key from the remote service using the protocol's get-key message. When the JSON
 * reply, parsed into DESobj, reports success, its key is stored in Config. An unsuccessful reply
 * or the error callback leaves the stored key unchanged.
 */
package com.welvitor.nbt.apps.util;

import com.welvitor.nbt.apps.common.Config;
import com.welvitor.nbt.common.Callback;
import com.welvitor.nbt.common.HttpUtil;
import com.welvitor.nbt.common.ProtocolSpliceMaster;
import com.welvitor.nbt.obj.DESobj;

public class Des {
	
	public static void initDESKey() {
		HttpUtil.sendMsg(Config.OFFICIALLY_MOBILE_REMOTE_SERVICE_URL
				, ProtocolSpliceMaster.getInstance().spliceGetDESkey(), new Callback() {
					
					@Override
					public void handle(Object obj) {
						DESobj desobj = (DESobj)JsonUtil.jsonToBean(obj.toString(),DESobj.class);
						if (desobj.getSUCCESS()) {
							Config.setDESkey(desobj.getKEY());
						}
					}

					@Override
					public void error(Object obj) {
					}
				});
	}
}
