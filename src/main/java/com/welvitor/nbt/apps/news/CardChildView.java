/*
 * Builds one small list entry by inflating a picture and a title straight into this LinearLayout.
 * It exposes setters for the title and the click listener, and a getter for the image view so
 * callers can load pictures into it.
 */
package com.welvitor.nbt.apps.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;

public class CardChildView extends LinearLayout{

	private View mView;
	private TextView title;
	private ImageView pic;
	
	
	
	public CardChildView(Context context) {
		super(context);
		// With attachToRoot set, inflate returns this view itself, so mView and this are the same
		// object and the click listener covers the whole entry.
		mView=LayoutInflater.from(context).inflate(R.layout.activity_news_list_item_item, this, true);
		title=(TextView) mView.findViewById(R.id.News_Title);
		pic=(ImageView) mView.findViewById(R.id.News_Pic);
	}

	public CardChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setTitle(String str){
		title.setText(str);
	}
	
	public void setOnClick(View.OnClickListener onclick){
		mView.setOnClickListener(onclick);
	}
	
	public ImageView getPic(){
		return this.pic;
	}

}
