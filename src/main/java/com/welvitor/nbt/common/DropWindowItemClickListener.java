package com.welvitor.nbt.common;

/**
 * Receives the item chosen in a DropSelectionWindow.
 */
public interface DropWindowItemClickListener {
	public void windowItemClickListener(Object object);
}
