/*
 * Callback receiving the saved place whose delete icon was tapped.
 */
package com.welvitor.nbt.apps.travelPlanning.adapter;

import com.welvitor.nbt.obj.PathObj;

public interface OnCollectionListener {

	public void clearData(PathObj pathObj);
}
