/*
 * Pairs an EditText with a delete icon that is visible only while the field both has focus and
 * holds text. The text watcher and the focus listener apply the same rule: after each edit and
 * each focus change they re-check focus and emptiness. Tapping the icon empties the field, which
 * in turn makes the watcher hide the icon. No filtering or listener callbacks are involved.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvitor.nbt.R;

/**
 * 
 * 带删除键的输入框
 * 
 */
public class EditTextWithDel extends RelativeLayout {
	private EditText mEditText;
	private ImageView mImageView;
	public EditTextWithDel(Context context) {
		this(context, null);
	}
	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		View tempview = LayoutInflater.from(context).inflate(
				R.layout.app_editview_with_del, this, true);
		mEditText = (EditText)tempview.findViewById(R.id.app_custom_edit_text);
		mImageView = (ImageView)tempview.findViewById(R.id.app_custom_edit_del_image);
		mImageView.setVisibility(View.GONE);
		mImageView.setOnClickListener(clickListener);
		mEditText.addTextChangedListener(watcher);
		// Unlike the text watcher alone, this listener hides the icon when focus moves elsewhere,
		// even if the field still has text.
		mEditText.setOnFocusChangeListener(focusChange);
	}
	private OnClickListener clickListener =  new OnClickListener(){
		@Override
		public void onClick(View v) {
				if(v == mImageView){
					// Clearing fires the watcher, which sees empty text and hides the icon.
					mEditText.getText().clear();	
				}	
			}
		};
		
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if ("".equals(mEditText.getText().toString())||
					mEditText.getText().toString()==null) {
					mImageView.setVisibility(View.GONE);
				}
				else
				{
					// Example: text set while another view has focus leaves the icon hidden until
					// this field gains focus.
					if (mEditText.isFocused()){
						mImageView.setVisibility(View.VISIBLE);					
					}else{
						mImageView.setVisibility(View.GONE);
					}		
				}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {		
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private OnFocusChangeListener focusChange =  new OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (mEditText.isFocused()){
				if (("".equals(mEditText.getText().toString()))
				 ||
				 (mEditText.getText().toString()==null)
				
				 ) {
				mImageView.setVisibility(View.GONE);
			}else{
				mImageView.setVisibility(View.VISIBLE);
			}
		  }else{
			  mImageView.setVisibility(View.GONE);
		  }
		}
	};
	
	public String getEditTextString () {
		return mEditText.getText().toString();
			
	}
	
	public void setEditTextBackground () {
		mEditText.setBackgroundResource(R.drawable.rounded_corners_list);
	}
	
	public void clearEditTextBackground () {
		// 0 is a fully transparent ARGB colour, which removes any visible background.
		mEditText.setBackgroundColor(0);
	}
	
	public void setEditTextHint (int id) {
		mEditText.setHint(id);
	}
	
	public int getEditTextLength () {
		return mEditText.length();
	}

    public void clearText() {
        // Like the icon tap, this empties the field and lets the watcher hide the icon.
        mEditText.getText().clear();
    }
}
