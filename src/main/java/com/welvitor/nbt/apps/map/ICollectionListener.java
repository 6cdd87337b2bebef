/*
 * Callback handed an item, as an untyped object, to collect.
 */
package com.welvitor.nbt.apps.map;

public interface ICollectionListener {

	public void collection(Object obj);
}
