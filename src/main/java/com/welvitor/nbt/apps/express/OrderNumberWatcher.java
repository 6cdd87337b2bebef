package com.welvitor.nbt.apps.express;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 物流单号输入框的监听：有内容时显示清除按钮，清空后隐藏。
 */
public class OrderNumberWatcher implements TextWatcher {

    private Activity activity;

    public OrderNumberWatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher is created before onCreate, so the button is looked up from the activity
        // at the time of the change.
        View clearButton = ((ExpressActivity) activity).clearButton;
        // Stays null until the activity sets the button, so edits made before then change nothing.
        if (clearButton != null) {
            // INVISIBLE keeps the button's space, so the input field does not shift.
            clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
