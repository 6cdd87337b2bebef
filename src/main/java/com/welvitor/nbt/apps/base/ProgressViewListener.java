/*
 * Contract for screens that can show and hide a loading indicator.
 */
package com.welvitor.nbt.apps.base;

public abstract interface ProgressViewListener {

	public abstract void showProgressView();

	public abstract void dismissProgressView();

}
