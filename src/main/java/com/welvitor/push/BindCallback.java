/*
 * Logs the outcome of reporting push binding details to the server: handle writes the result at
 * debug level and error writes it at error level, both under the receiver's log tag.
 */
package com.welvitor.push;

import android.util.Log;

import com.welvitor.nbt.common.Callback;

/**
 * 推送绑定信息上报服务器的回调*/
public class BindCallback implements Callback {
    private PushMessageReceiver receiver;

    public BindCallback(PushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void handle(Object obj) {
        Log.d(PushMessageReceiver.TAG, "bind result: " + obj);
    }

    @Override
    public void error(Object obj) {
        Log.e(PushMessageReceiver.TAG, "bind error: " + obj);
    }
}
