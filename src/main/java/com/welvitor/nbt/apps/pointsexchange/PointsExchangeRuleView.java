/*
 * Renders one points rule row: a LinearLayout that inflates its child layout into itself and
 * exposes setters for the title and score text.
 */
package com.welvitor.nbt.apps.pointsexchange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.nbt.R;

public class PointsExchangeRuleView extends LinearLayout {
	private TextView mStringTitle = null;
	private TextView mStringScore = null;

	public PointsExchangeRuleView(Context context) {
		super(context);
		// Attaching to this view means tempview is this layout itself, so the lookups search its
		// newly added children.
		View tempview = LayoutInflater.from(context).inflate(
				R.layout.activity_points_exchange_rule_custom_layout, this,
				true);
		mStringTitle = (TextView) tempview
				.findViewById(R.id.points_exchange_table_textstring);
		mStringScore = (TextView) tempview
				.findViewById(R.id.points_exchange_table_textscore);
	}

	public PointsExchangeRuleView(Context context, AttributeSet attrs) {
		// This constructor inflates nothing and binds no text views.
		super(context, attrs);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String str) {
		mStringTitle.setText(str);
	}

	/**
	 * 设置积分分数
	 */
	public void setScore(String str) {
		mStringScore.setText(str);
	}
}
