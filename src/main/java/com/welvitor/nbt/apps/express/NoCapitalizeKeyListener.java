/*
 * Keeps TextKeyListener's behaviour for the given capitalize mode and autotext flag, but tells the
 * soft keyboard to use plain text input with suggestions turned off.
 */
package com.welvitor.nbt.apps.express;

import android.content.Context;
import android.text.InputType;
import android.text.method.TextKeyListener;

/**
 * 物流单号的按键监听：字母不自动转为大写，软键盘按普通文本输入（不带首字母大写）。
 */
public class NoCapitalizeKeyListener extends TextKeyListener {

    public NoCapitalizeKeyListener(Context context, Capitalize cap, boolean autotext) {
        super(cap, autotext);
    }

    @Override
    public int getInputType() {
        // No TYPE_TEXT_FLAG_CAP_* bit is set, so the keyboard itself adds no capitals whatever cap
        // is.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    }
}
