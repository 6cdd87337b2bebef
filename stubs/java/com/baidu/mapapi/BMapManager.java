// Stand-in for the Baidu map SDK's BMapManager (v2): the engine the old API starts and stops around a
// screen's life. The stand-in map has no engine to run, so start and stop only answer success.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
