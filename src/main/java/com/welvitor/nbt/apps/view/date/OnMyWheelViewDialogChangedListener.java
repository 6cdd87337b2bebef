/*
 * Receives the item confirmed in the wheel dialog; the method's own type parameter is not tied to
 * the dialog's T.
 */
package com.welvitor.nbt.apps.view.date;

public interface OnMyWheelViewDialogChangedListener
{
    <T> void setSelectedItem(T item);
}
