/*
 * Builds a blue input field with a delete icon from its own layout and filters special characters
 * out of the text while it changes. The internal watcher toggles the icon and, once an
 * EditTextWithDelInterface is set, replaces the text with its CommonMothed.StringFilter result and
 * moves the cursor to the end. It then fires onTextChanged unless a one-shot cancel flag is
 * pending, and reports the filtered text through onAfterChanged. A tap on the icon empties the
 * field and then calls onClearTagObj on the tag listener.
 */
package com.welvitor.nbt.apps.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvitor.nbt.R;
import com.welvitor.nbt.common.CommonMothed;

/**
 * 
 * 带删除键的蓝色输入框
 * 
 */
public class EditTextBlueWithDel extends RelativeLayout {
	private EditText mEditText;
	private ImageView mImageView;
	private EditTextWithDelInterface textChangedListener;
	private EditTextWithTagInterface tagListener;
	/**
	 * Set by setCancelTextChangedListenerFlag; the next non-empty change with a listener present
	 * consumes it instead of calling onTextChanged.
	 */
	private boolean isCanceled = false;

	public EditTextBlueWithDel(Context context) {
		this(context, null);
	}

	public EditTextBlueWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		View tempView = LayoutInflater.from(context).inflate(
				R.layout.app_editview_blue_with_del, this, true);
		mEditText = (EditText) tempView
				.findViewById(R.id.app_custom_blue_edit_text);
		mImageView = (ImageView) tempView
				.findViewById(R.id.app_custom_edit_blue_del_image);
		// Hidden at first because the field is empty; the watcher shows the icon as soon as text
		// appears.
		mImageView.setVisibility(View.GONE);
		mImageView.setOnClickListener(clickListener);
		mEditText.addTextChangedListener(watcher);
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mImageView) {
				// The clear passes through the watcher first, hiding the icon and sending
				// onAfterChanged(null), and only then notifies the tag listener.
				mEditText.getText().clear();
				if (tagListener != null) {
					tagListener.onClearTagObj();
				}
			}
		}
	};

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if ("".equals(mEditText.getText().toString())
					|| mEditText.getText().toString() == null) {
				mImageView.setVisibility(View.GONE);
			} else {
				mImageView.setVisibility(VISIBLE);
				// With no listener set, nothing is filtered and no callbacks run; only the icon
				// visibility changes.
				if (textChangedListener != null) {
					
                    /*去除特殊字符*/
                    String temp = mEditText.getText().toString();
                    String stringFilter = CommonMothed.StringFilter(temp);
                    if (!temp.equals(stringFilter)) {
                        // Detaching the watcher keeps setText from calling back into this method.
                        // Any external watchers still run on the filtered text.
                        mEditText.removeTextChangedListener(watcher);
                        mEditText.setText(stringFilter);
                        mEditText.addTextChangedListener(watcher);
                    }
                    // Done even when nothing was filtered, so every non-empty change leaves the
                    // cursor at the end.
                    mEditText.setSelection(mEditText.length());
					if (!isCanceled) {
						textChangedListener.onTextChanged();
					} else {
						isCanceled = false;
					}

				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (textChangedListener != null) {
				String stringFilter = null;
				// An empty field is reported as null; otherwise the listener gets the StringFilter
				// result.
				if (s.length() != 0) {
					stringFilter = CommonMothed.StringFilter(s.toString());
				}
				textChangedListener.onAfterChanged(stringFilter);
			}
		}
	};
	private OnFocusChangeListener focusChange = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (tagListener != null) {
				// Passes only the new focus state; visibility of the icon is not touched here.
				tagListener.onFocusChange(hasFocus);
			}
		}
	};

	public void setEditTextAttribute(Drawable drawable, int textSize,
			int textColor, int hint_id, int app_inputTYope) {
		mEditText.setBackgroundColor(0xFFFFFFFF);
		mEditText.setTextColor(textColor);
		mEditText.setTextSize(textSize);
		// 0 is never a valid resource ID, so a zero hint_id leaves the current hint unchanged.
		if (hint_id != 0) {
			mEditText.setHint(hint_id);
		}
		mEditText.setInputType(app_inputTYope);
	}

	public void setEditTextAttribute(int draw) {
		// The int is applied directly as an ARGB colour, together with 5 pixels of padding on all
		// sides.
		mEditText.setBackgroundColor(draw);
		mEditText.setPadding(5, 5, 5, 5);
	}

	public void setOnTextChangedListener(EditTextWithDelInterface l) {
		textChangedListener = l;
	}

	public void removeTextChangedListener() {
		// After this the watcher stops filtering and sends no callbacks, but it still shows and
		// hides the icon.
		textChangedListener = null;
	}

	public void setEditTextTagListener(EditTextWithTagInterface l) {
		tagListener = l;
	}

	public boolean getFocusedState() {
		return mEditText.isFocused();
	}

	public void setCancelTextChangedListenerFlag() {
		isCanceled = true;
	}

	/**
	 * 检测输入框是否有内容
	 * 
	 * @return 是否为空
	 */
	public boolean checkIsEmpty() {
		// Returns true for a field with no characters.
		if (mEditText.length() == 0
				|| "".equals(mEditText.getText().toString())) {
			return true;
		}
		return false;
	}

	public String getEditTextString() {
		return mEditText.getText().toString();

	}

	public void setHint(String string) {
		mEditText.setHint(string);
	}

	public void setText(String string) {
		mEditText.setText(string);
	}

	/**
	 * Adds a second watcher; the internal filtering watcher keeps running.
	 */
	public void addTextChangedListener(TextWatcher mWatcher) {
		mEditText.addTextChangedListener(mWatcher);

	}

	public int getLength() {
		return mEditText.length();
	}

	public void setEditTextSelection(int length) {
		mEditText.setSelection(length);
	}
}
