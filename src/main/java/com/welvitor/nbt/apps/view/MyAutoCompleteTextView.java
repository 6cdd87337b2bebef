/*
 * Fills this field's dropdown with saved search history, read from either the convenience or the
 * parking history store depending on the type string. The list always starts with a fixed "清除历史"
 * entry followed by the stored rows. The adapter is rebuilt by addData() and on every focus
 * change. setDataType must be called first, because both paths call equals on the type.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.welvitor.nbt.R;
import com.welvitor.nbt.data.sql.DatabaseBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义实现历史查询的下拉自动填充控件
 *
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView
{
	private Context mContext;
	/**
	 * Matched case-sensitively; any other non-null type selects the parking history.
	 */
	private static final String CONVENIENCE_TYPE = "CONVENIENCE";
	private String type;
	public MyAutoCompleteTextView(Context context)
	{
		super(context);
		this.mContext = context;
	}
	public MyAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
	}
	public MyAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	/**
	 * 设置数据类型
	 * @param type	CONVENIENCE为快捷查询，否则为停车场查询
	 */
	public void setDataType(String type){
		this.type = type;
	}
	/**
	 * 添加历史查询数据
	 */
	public void addData()
	{
		List<String> search_hint = new ArrayList<String>();
		ArrayList<String> data;
		if (type.equals(CONVENIENCE_TYPE)) {			
			data = DatabaseBox.getInstance().getConvenienceHistoryOperator().queryAllHistory();
		}else{			
			data = DatabaseBox.getInstance().getParkingHistoryOperator().queryAllHistory();
		}
		// A null result still gives a one-entry list holding only the fixed first item; otherwise
		// the rows follow in query order.
		if (data != null) {
			search_hint.add("清除历史");
			for (int i = 0; i < data.size(); i++) {
				search_hint.add(data.get(i));
			}
		}else{
			search_hint.add("清除历史");
		}
		String[] hints = new String[search_hint.size()];
		search_hint.toArray(hints);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
 				R.layout.autocompletetextview_down, R.id.down_textView, hints);

		setAdapter(adapter);
	}

	/**
	 * Returning true lets the dropdown filter and show even with nothing typed.
	 */
	@Override
	public boolean enoughToFilter()
	{
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect)
	{
		// Runs on both gaining and losing focus and re-reads history each time, so rows saved
		// since addData() appear.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		List<String> search_hint = new ArrayList<String>();
		ArrayList<String> data;
		if (type.equals(CONVENIENCE_TYPE)) {			
			data = DatabaseBox.getInstance().getConvenienceHistoryOperator().queryAllHistory();
		}else{			
			data = DatabaseBox.getInstance().getParkingHistoryOperator().queryAllHistory();
		}
		if (data != null) {
			search_hint.add("清除历史");
			for (int i = 0; i < data.size(); i++) {
				search_hint.add(data.get(i));
			}
		}else{
			search_hint.add("清除历史");
		}
		String[] hints = new String[search_hint.size()];
		search_hint.toArray(hints);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
 				R.layout.autocompletetextview_down, R.id.down_textView, hints);

		setAdapter(adapter);
		
	}
	
}
