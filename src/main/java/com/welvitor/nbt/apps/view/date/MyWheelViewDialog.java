/*
 * Builds a bottom popup holding a non-cyclic wheel over a list of items and reports the confirmed
 * item to a listener. createWheelViewDialog must run before showWheelViewDialog, because only it
 * creates the popup. Each time a scroll stops, the scroll listener stores the item under the
 * wheel. The confirm button hands that stored item to the listener and then dismisses; cancel only
 * dismisses.
 */
package com.welvitor.nbt.apps.view.date;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.welvitor.nbt.R;
import com.welvitor.nbt.common.Window;

import java.util.ArrayList;

public class MyWheelViewDialog<T>
{
    private PopupWindow popupWindow;
    private OnMyWheelViewDialogChangedListener changeListener;
    private Context context;
    /**
     * Stays null until the first scroll finishes, so confirming before any scroll passes null to
     * the listener; the value carries over between shows.
     */
    private T selectedItem;

    public MyWheelViewDialog(Context context, OnMyWheelViewDialogChangedListener listener)
    {
        this.context = context;
        changeListener = listener;
    }

    /**
     * Only the first call builds anything; later calls leave the popup as it was, whatever data or
     * maxShownSize they pass.
     */
    public void createWheelViewDialog(ArrayList<T> data, int maxShownSize)
    {
        if (popupWindow == null)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.date_drop_list, null);
            final WheelView wheelView = (WheelView)view.findViewById(R.id.sell_date_whellview);

            popupWindow = Window.createPopWindow(view, context);
            view.findViewById(R.id.date_cancel_btn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    popupWindow.dismiss();
                }
            });

            view.findViewById(R.id.date_sure_btn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (changeListener != null)
                    {
                        changeListener.setSelectedItem(selectedItem);
                    }
                    popupWindow.dismiss();
                }
            });

            popupWindow.setHeight(LayoutParams.MATCH_PARENT);
            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.AnimBottom);

            // maxShownSize sets how many rows are visible at once, not how many items the wheel
            // holds.
            wheelView.setVisibleItems(maxShownSize);
            wheelView.setCyclic(false); // 不循环滚动
            wheelView.setCurrentItem(0);// 设置当前第一

            wheelView.addScrollingListener(new OnWheelScrollListener()
            {
                @Override
                public void onScrollingStarted(WheelView wheel)
                {

                }

                @Override
                public void onScrollingFinished(WheelView wheel)
                {
                    int index = wheel.getCurrentItem();

                    // Reads through the wheel's own adapter, the one built below from data.
                    selectedItem = (T) ((ArrayWheelAdapter<T>)wheel.getAdapter()).getItem(index);
                }
            });

            // The list is copied into an Object array, so the adapter is typed Object and items
            // come back as T only through the cast above.
            wheelView.setAdapter(new ArrayWheelAdapter<Object>(data.toArray(), data.size()));
        }
    }

    public void showWheelViewDialog(View anchorView)
    {
        // Requires an earlier createWheelViewDialog call, since popupWindow is null until then.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
