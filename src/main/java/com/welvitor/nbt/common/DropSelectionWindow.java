/*
 * Shows a list of items in a popup at the bottom of the screen and reports the tapped item to a
 * DropWindowItemClickListener. The popup and its ArrayAdapter are built once in the constructor.
 * Each showDropWindow call refills the shared list and reopens the popup, and both a row tap and
 * the cancel button close it.
 */
package com.welvitor.nbt.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvitor.nbt.R;

import java.util.ArrayList;

public class DropSelectionWindow <T> implements View.OnClickListener{
	private Context context;
	private PopupWindow mInfoPopWindow;
	
	/**
	 * The adapter wraps this exact list, so it must be refilled in place rather than replaced.
	 */
	private ArrayList<T> data=new ArrayList<T>(); 
	private ArrayAdapter<T> adapter;
	private DropWindowItemClickListener listener;
	
	public DropSelectionWindow(Context context,DropWindowItemClickListener listener) {
		this.context=context;
		this.listener=listener;
		
		createDropWindow();
	}
	
	private void createDropWindow() {
		View view=LayoutInflater.from(context).inflate(R.layout.map_navi_selection_layout, null);
		view.findViewById(R.id.map_cancel_btn).setOnClickListener(this);
		ListView listView=(ListView) view.findViewById(R.id.map_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(DropSelectionWindow.this.listener!=null){
					// The item comes from the adapter, so it is the same T object that was passed
					// to showDropWindow.
					DropSelectionWindow.this.listener.windowItemClickListener(parent.getItemAtPosition(position));
				}
				mInfoPopWindow.dismiss();
			}
		});
		// Each item is shown as its toString text in the travel_popwindow_item view.
		adapter=new ArrayAdapter<T>(context,R.layout.travel_popwindow_list_item,R.id.travel_popwindow_item,data);
		listView.setAdapter(adapter);
		mInfoPopWindow=Window.createPopWindow(view,context);
	}
	
	/**
	 * tempData must not be null. Its items replace the previous ones before the popup opens, and
	 * the popup fills the window and is placed at the bottom of the window that holds view.
	 */
	public void showDropWindow(View view, ArrayList<T> tempData) {
		data.clear();
		data.addAll(tempData);
		adapter.notifyDataSetChanged();
		
		mInfoPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mInfoPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mInfoPopWindow.showAtLocation(view,Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_cancel_btn:
			mInfoPopWindow.dismiss();
			break;

		default:
			break;
		}
	}
	
}
