/*
 * Single-method callback handing an implementer a BusCustomOrderInfo through orderPay.
 */
package com.welvitor.nbt.apps.bus.custom.fragment;

import com.welvitor.nbt.apps.bus.obj.BusCustomOrderInfo;

public interface OrderPayInterface {

    public void orderPay(BusCustomOrderInfo orderInfo);
}
