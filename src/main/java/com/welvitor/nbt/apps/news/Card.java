/*
 * Extends a news entry with a display date string and an ordered, initially empty list of
 * sub-entries; AppendCard adds to that list and getSubCards returns the field itself.
 */
package com.welvitor.nbt.apps.news;

import java.util.ArrayList;
import java.util.List;

public class Card extends BaseCard {

	private List<BaseCard> mSubCards = new ArrayList<BaseCard>();
	
	
	
	public Card(int newsId, String url, String pic, String title,String src_type) {
		super(newsId, url, pic, title, src_type);
	}

	public void AppendCard(BaseCard mCard) {
		mSubCards.add(mCard);
	}

	public List<BaseCard> getSubCards() {
		return mSubCards;
	}
	
	
	
	private String mDate;

	

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}
}
