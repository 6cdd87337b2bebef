/*
 * A two-option switch that inflates a layout holding a radio group with a left and a right button
 * and adds it as its only child. Callers set the labels with setTexts and mark a side with
 * setChoose. They subscribe with setOnClick, which turns a change of checked button into a
 * leftOnClick or rightOnClick call carrying the caller's id.
 */
package com.welvitor.nbt.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvitor.nbt.R;

public class MyChoose extends LinearLayout {

	private Context mContext;
	private RadioGroup mRadioGroup;
	private RadioButton mLeftRadioButton, mRightRadioButton;
	private LinearLayout.LayoutParams mLayoutParams;
	private View mView;

	public MyChoose(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public MyChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public MyChoose(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init() {

		mView = LayoutInflater.from(mContext).inflate(R.layout.view_mychoose,
				null);

		mLeftRadioButton = (RadioButton) mView
				.findViewById(R.id.mychoose_radioButton1);
		mRightRadioButton = (RadioButton) mView
				.findViewById(R.id.mychoose_radioButton2);
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.mychoose_radioGroup);
		mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(mLayoutParams);
		setLayoutParams(mLayoutParams);
		// The layout was inflated without a parent, so it is attached here as this view's child.
		addView(mView);
	}

	/**
	 * @Description: 左右按钮选中时的回调接口
	 *
	 */
	public interface IOnCheckedChange {
		public void leftOnClick(int id);

		public void rightOnClick(int id);
	}

	/**
	 * @Description: 给自定义选择按钮添加要显示的文字
	 * @param leftText
	 *            左边按钮上的文字
	 * @param rightText
	 *            右边按钮上的文字
	 *
	 */
	public void setTexts(String leftText, String rightText) {
		mLeftRadioButton.setText(leftText);
		mRightRadioButton.setText(rightText);
	}

	/**
	 * @Description: 给按钮添加点击事件
	 * @param mOnCheckedChange
	 *            事件接口
	 * @param id
	 *            左右都绑定此事件，能够根据id判断是左还是右
	 *
	 */
	public void setOnClick(final IOnCheckedChange mOnCheckedChange,
			final int id) {
		// The radio group keeps a single listener, so a later call replaces the earlier one
		// together with its id.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// This runs only when the checked button changes; tapping the button that
						// is already checked does not call back.
						switch (checkId) {
						case R.id.mychoose_radioButton1:
							if (mOnCheckedChange != null) {
								mOnCheckedChange.leftOnClick(id);
							}
							break;

						case R.id.mychoose_radioButton2:
							if (mOnCheckedChange != null) {
								mOnCheckedChange.rightOnClick(id);
							}
							break;
						}
					}
				});
	}

	/**
	 * @param check
	 *            if true,左边按钮被选中，否则右边按钮被选中
	 *
	 */
	public void setChoose(boolean check) {
		// Sets the selected state, which is separate from the checked state the radio group
		// tracks, so this changes appearance without firing the setOnClick listener.
		mLeftRadioButton.setSelected(check);
		mRightRadioButton.setSelected(!check);
	}
}
