/*
 * Base for show and hide animation sets that share one interpolator. The constructor picks the
 * subclass's in or out builder from the direction, then applies one duration to the whole set.
 */
package com.welvitor.nbt.view.animation;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class InOutAnimation extends AnimationSet {

  public static final class Direction {
    public static final int IN = 0;
    public static final int OUT = 1;
  }

  public final int direction;

  public InOutAnimation(int direction, long duration, View[] views) {
    super(true);

    this.direction = direction;
    // The builders run inside this constructor, before subclass fields are set, and a direction
    // other than IN or OUT adds no child animations.
    if (this.direction == Direction.IN) {
      addInAnimation(views);
    } else if (this.direction == Direction.OUT) {
      addOutAnimation(views);
    }
    setDuration(duration);
  }

  protected abstract void addInAnimation(View[] views);

  protected abstract void addOutAnimation(View[] views);
}
