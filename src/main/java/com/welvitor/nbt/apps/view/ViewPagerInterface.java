/*
 * Callback that receives the page index chosen by a swipe, a tab tap or selectByIndex.
 */
package com.welvitor.nbt.apps.view;

public interface ViewPagerInterface {
    public void onPagerChanged(int index);
}
