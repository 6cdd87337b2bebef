/*
 * Callback that gets the dragged view and its view type after a rearrange.
 */
package com.welvitor.nbt.view;

import android.view.View;

/**在重新排列列表时的监听处理
 */
public interface OnRearrangeListener {

	public void onRearrange(View draggedItem, int viewType);

}
