// Stand-in for the Baidu navigation SDK's BNOuterTTSPlayerCallback (an app-supplied speech
// player). The app passes null for it; the type is only needed by BaiduNaviManager.init.
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
}
