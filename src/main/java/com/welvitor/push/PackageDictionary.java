package com.welvitor.push;

import com.welvitor.nbt.apps.bicycle.BicycleActivity;
import com.welvitor.nbt.apps.bus.BusQueryActivity;
import com.welvitor.nbt.apps.carline.WaterBusActivity;
import com.welvitor.nbt.apps.coachTicket.CoachTicketMainActivity;

/**
 * Activity classes looked up by position. The first four slots are null, so index 4 gives
 * BusQueryActivity and index 7 gives CoachTicketMainActivity.
 */
public class PackageDictionary {

    public static final Class<?>[] Packages = { null, null, null, null,
            BusQueryActivity.class, BicycleActivity.class,
            WaterBusActivity.class, CoachTicketMainActivity.class, };
}
