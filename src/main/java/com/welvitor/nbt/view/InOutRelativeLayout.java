/*
 * Relative layout whose visibility follows an InOutAnimation. It becomes visible as such an
 * animation starts, turns GONE (8) after an OUT one ends, and stays visible after an IN one; other
 * animations leave it as it is.
 */
package com.welvitor.nbt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.welvitor.nbt.view.animation.InOutAnimation;

public class InOutRelativeLayout extends RelativeLayout {

	private Animation animation;

	public InOutRelativeLayout(Context context) {
		super(context);
	}

	public InOutRelativeLayout(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if ((animation instanceof InOutAnimation)) {
			if (((InOutAnimation) animation).direction == InOutAnimation.Direction.OUT)
				setVisibility(8);
			else
				setVisibility(View.VISIBLE);
		}
	}

	protected void onAnimationStart() {
		super.onAnimationStart();
		if ((animation instanceof InOutAnimation))
			setVisibility(View.VISIBLE);
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		this.animation = animation;
		// postInvalidate on the root view asks for a redraw of the whole view tree, not just this
		// layout.
		getRootView().postInvalidate();
	}

}
