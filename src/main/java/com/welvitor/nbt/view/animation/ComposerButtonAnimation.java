/*
 * Builds one translate animation per button from its margins, which are the distances between the
 * collapsed corner and the expanded spot. startAnimations gives each child of the group DURATION
 * milliseconds, an overshoot or anticipate interpolator with tension 2, and a start delay of 30 ms
 * times its index.
 */
package com.welvitor.nbt.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 组合按钮的展开/收起动画。按钮在布局里用边距（leftMargin、bottomMargin）放在展开后的位置，
 * 收起时的位置是边距为 0 的角上（展开/收起按钮所在处）：IN 从角上移到原位，OUT 从原位移回角上。
 * 按钮用 InOutImageButton / InOutRelativeLayout 时，IN 开始时显示，OUT 结束后隐藏。
 */
public class ComposerButtonAnimation extends InOutAnimation {

	public static final int DURATION = 300;

	public ComposerButtonAnimation(int direction, long duration, View view) {
		super(direction, duration, new View[] { view });
	}

	/**
	 * direction 取 InOutAnimation.Direction：0 展开，1 收起；对 viewgroup 的每个子按钮各起一个动画
	 */
	public static void startAnimations(ViewGroup viewgroup, int direction) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View button = viewgroup.getChildAt(i);
			ComposerButtonAnimation animation = new ComposerButtonAnimation(direction, DURATION, button);
			// 展开时略冲过原位再回来，收起时先略后退再收回
			if (direction == Direction.IN) {
				animation.setInterpolator(new OvershootInterpolator(2f));
			} else {
				animation.setInterpolator(new AnticipateInterpolator(2f));
			}
			// 每个按钮晚一点开始，依次弹出
			animation.setStartOffset(i * 30);
			button.startAnimation(animation);
		}
	}

	@Override
	protected void addInAnimation(View[] views) {
		for (View view : views) {
			// The cast requires MarginLayoutParams; a button with other layout params throws
			// ClassCastException.
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// Starts offset by -leftMargin in x and +bottomMargin in y and ends at the layout
			// position; margins of 100 and 50 start the button 100 px left of and 50 px below its
			// place.
			addAnimation(new TranslateAnimation(-mlp.leftMargin, 0f, mlp.bottomMargin, 0f));
		}
	}

	@Override
	protected void addOutAnimation(View[] views) {
		for (View view : views) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			// The reverse of the in animation: it starts at the layout position and ends at the
			// margin-0 corner.
			addAnimation(new TranslateAnimation(0f, -mlp.leftMargin, 0f, mlp.bottomMargin));
		}
	}
}
