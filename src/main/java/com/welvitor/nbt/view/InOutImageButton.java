/*
 * Image button whose visibility follows the InOutAnimation last started on it. It turns visible
 * when such an animation starts, and when it ends the button is hidden after OUT or stays shown
 * after IN.
 */
package com.welvitor.nbt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.welvitor.nbt.view.animation.InOutAnimation;

public class InOutImageButton extends ImageButton {
	
	private Animation animation;

	public InOutImageButton(Context context) {
		super(context);
	}

	public InOutImageButton(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// Other animation types leave visibility alone; 8 is View.GONE and 0 is View.VISIBLE, so
		// after an OUT run the button takes no layout space.
		if ((animation instanceof InOutAnimation)) {
			if (((InOutAnimation) animation).direction == InOutAnimation.Direction.OUT)
				setVisibility(8);
			else
				setVisibility(0);
		}
	}

	protected void onAnimationStart() {
		super.onAnimationStart();
		if ((animation instanceof InOutAnimation))
			setVisibility(0);
	}
	
	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		this.animation = animation;
		getRootView().postInvalidate();
	}

}
