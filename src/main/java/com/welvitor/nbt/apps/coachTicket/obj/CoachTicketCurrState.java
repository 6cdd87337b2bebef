/*
 * Maps a ticket state code string to display text from the app's string resources, and returns an
 * empty string when no code matches.
 */
package com.welvitor.nbt.apps.coachTicket.obj;

import com.welvitor.nbt.NbtApplication;
import com.welvitor.nbt.R;

/**
 * 汽车票：客户票档当前状态
 */
public class CoachTicketCurrState {

	/**
	 * Codes are matched as exact strings, so "0" and "00" give different texts, and null or
	 * unknown codes fall through to "". Some codes share one text: 2, 21, 22 and 23; 4 and 24; 5
	 * and 7. Each call also prints the value to standard output.
	 */
	public static String getStrValue(String value){
		System.out.println("state              "+value);
		if("2".equals(value)||"21".equals(value)||"22".equals(value)||"23".equals(value)){
			return String_R(R.string.coach_ticket_str12);
		}else if("4".equals(value)){
			return String_R(R.string.coach_ticket_str146);
		}else if("6".equals(value)){
			return String_R(R.string.coach_ticket_str147);
		}else if("0".equals(value)){
			return String_R(R.string.coach_ticket_str137);
		}else if("00".equals(value)){
			return String_R(R.string.coach_ticket_str136);
		}else if("7".equals(value)){
			return String_R(R.string.coach_ticket_str148);
		}else if("5".equals(value)){
			return String_R(R.string.coach_ticket_str148);
		}else if("3".equals(value)){
			return String_R(R.string.coach_ticket_str150);
		}else if("24".equals(value)){
			return String_R(R.string.coach_ticket_str146);
		}
		return "";
	}
	
	/**
	 * Looks up a resource id's text through the Resources object that NbtApplication provides.
	 */
	public static String String_R(int id){
		return NbtApplication.getAppResources().getString(id);
	}
}
