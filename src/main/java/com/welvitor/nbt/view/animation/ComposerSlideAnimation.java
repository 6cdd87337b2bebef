/*
 * Vertical slide by yOffset pixels, negated for UP. UP with 40 ends 40 pixels higher; any other
 * direction value, DOWN included, slides down.
 */
package com.welvitor.nbt.view.animation;

import android.view.animation.TranslateAnimation;

public class ComposerSlideAnimation extends TranslateAnimation {

  public final class Direction {
    public static final int DOWN = 2;
    public static final int UP = 3;
  }

  public final int yOffset;

  public ComposerSlideAnimation(int yOffset, int direction) {
    super(0, 0, 0, direction == Direction.UP ? -yOffset : yOffset);
    this.yOffset = (direction == Direction.UP ? -yOffset : yOffset);
  }

}
