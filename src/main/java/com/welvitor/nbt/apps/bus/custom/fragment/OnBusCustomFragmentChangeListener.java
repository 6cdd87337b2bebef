/*
 * Callbacks a host activity implements; the order detail fragment reads its order via
 * onGetOrderInfo and returns via onBusOrdersListFragmentChange.
 */
package com.welvitor.nbt.apps.bus.custom.fragment;

import com.welvitor.nbt.apps.bus.obj.BusCustomOrderInfo;

public interface OnBusCustomFragmentChangeListener {
    public void onBusOrdersFragmentChange();
    public void onBusOrdersListFragmentChange();

    void onSetOrderInfo(BusCustomOrderInfo orderInfo);

    BusCustomOrderInfo onGetOrderInfo();
}
