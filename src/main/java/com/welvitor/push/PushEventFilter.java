/*
 * Turns a tapped push message into navigation. Both eventFilter variants first mark the message
 * read in the local push-message store, then build an Intent. The first picks a screen from the
 * JumpTo id, passing jumpVal where needed; the second handles only TICKET and XMS titles and sends
 * users with an empty user id to sign-in.
 */
package com.welvitor.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvitor.nbt.NbtMainActivity;
import com.welvitor.nbt.apps.bus.BusQueryActivity;
import com.welvitor.nbt.apps.bus.BusQuery_LiveBus;
import com.welvitor.nbt.apps.coachTicket.CoachTicketMainActivity;
import com.welvitor.nbt.apps.news.NewsActivity;
import com.welvitor.nbt.apps.personal.SignInActivity;
import com.welvitor.nbt.apps.personal.UserConfig;
import com.welvitor.nbt.apps.roadreport.RoadReportActivity;
import com.welvitor.nbt.apps.secretary.SecretaryActivity;
import com.welvitor.nbt.data.sql.DatabaseBox;

public class PushEventFilter {
    /*来自推送界面的事件处理*/
    public final static int fromPushFilter=1002;
    /**
     * Extras key under which both variants send fromPushFilter (1002) to CoachTicketMainActivity.
     */
    public final static String MSG_FROM_PUSH="MSG_FROM_PUSH";
    public final static String BOOKTICKET="TICKET";
    public final static String SECRERARY="XMS";
    public static void eventFilter(Context context,String pushId,JumpTo jumpTo,String title){
        Intent intent = new Intent();
        // The read mark is written before the switch, so it also happens for an unmatched id or
        // for MAIN_MESSAGE, which starts nothing.
        DatabaseBox.getInstance().getPushMessageOperator().updateReadMessage(pushId);
        switch (jumpTo.getJumpId()) {
        case JumpTo.APP_MAIN:
            intent.setClass(context, NbtMainActivity.class);
            context.startActivity(intent);
            break;
        case JumpTo.APP_BUS:
            intent.setClass(context, BusQueryActivity.class);
            context.startActivity(intent);
            break;
        case JumpTo.MAIN_BUS_STATION:
            Bundle bundle = new Bundle();
            bundle.putString("line_name", jumpTo.getJumpVal());
            intent.putExtras(bundle);
            intent.setClass(context, BusQuery_LiveBus.class);
            context.startActivity(intent);
            break;
        case JumpTo.MAIN_MESSAGE:
            break;
        case JumpTo.MAIN_ROAD_CONDITION:
            intent.setClass(context, RoadReportActivity.class);
            context.startActivity(intent);
            break;
        case JumpTo.WEB:
            // jumpVal is parsed as a URI for ACTION_VIEW on a fresh intent, and only this case
            // adds FLAG_ACTIVITY_NEW_TASK.
            Uri uri = Uri.parse(jumpTo.getJumpVal());
            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
            break;
        case JumpTo.SECRERARY:
            intent.setClass(context, SecretaryActivity.class);
            context.startActivity(intent);
            break;
        case JumpTo.TICKET:
            intent.setClass(context, CoachTicketMainActivity.class);
            // This reuses the bundle declared in the MAIN_BUS_STATION case: switch cases share one
            // scope, so it is reassigned here rather than declared again.
            bundle = new Bundle();
            bundle.putInt(MSG_FROM_PUSH, fromPushFilter);
            intent.putExtras(bundle);
            context.startActivity(intent);
            break;
        case JumpTo.NEWS_WEB:
            intent.setClass(context, NewsActivity.class);
            context.startActivity(intent);
            break;
        }
    }
    
    /*事件过滤（只针对于专信通消息）*/
    public static void eventFilter(Context context,String uuid,String title){
        Intent intent = new Intent();
        DatabaseBox.getInstance().getPushMessageOperator().updateReadMessage(uuid);
        // Any other title returns without starting an activity, though the message is still marked
        // read.
        if(BOOKTICKET.equals(title)||SECRERARY.equals(title)){
            // An empty user id counts as not signed in. Otherwise TICKET opens coach tickets with
            // the push marker and XMS opens the secretary screen.
            if(!"".equals(UserConfig.getInstance(context).getUserID())){
                if(BOOKTICKET.equals(title)){/*跳转到预约*/
                    intent.setClass(context, CoachTicketMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(MSG_FROM_PUSH, fromPushFilter);
                    intent.putExtras(bundle);
                } else if(SECRERARY.equals(title)){/*跳转到专信通*/
                    intent.setClass(context, SecretaryActivity.class);
                }
            }else{/*未登录*/
                intent.setClass(context, SignInActivity.class);
            }
            context.startActivity(intent);
        }
    }
}
