/*
 * Describes one segment of an animation: a start and end value, the frame where it begins and
 * optionally ends, and either one interpolator, separate x and y interpolators, or none, which
 * makes it a hold. Frames are turned into progress fractions of the composition's duration and
 * cached on first use. containsProgress uses those fractions to tell whether this keyframe covers
 * a given progress. The typed value getters unbox the generic values once and cache the result. A
 * keyframe built from a single value has no composition and spans progress 0 to 1.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * A keyframe of an animation: start and end values, the frame range and the interpolators.
 *
 * @param <T> type of the start and end values
 */
public class Keyframe<T> {
  /**
   * Null only when the single-value constructor is used; the progress getters then return the
   * fixed range 0 to 1 instead of dividing by a duration.
   */
  private final LottieComposition composition;
  // -3.9876458E06F and 784923401 mark a value cache that is not filled yet
  private float startValueFloatCache = -3.9876458E06F;
  private float endValueFloatCache = -3.9876458E06F;
  private int startValueIntCache = 784923401;
  private int endValueIntCache = 784923401;
  public final Interpolator interpolator;
  public final Interpolator xInterpolator;
  public final Interpolator yInterpolator;
  public final T startValue;
  /**
   * endValue and endFrame can be reassigned after construction, but once getEndValueFloat,
   * getEndValueInt or getEndProgress has filled its cache, later changes are not seen, so assign
   * them before the first read.
   */
  public T endValue;
  public final float startFrame;
  public Float endFrame;
  private float startProgressCache = Float.MIN_VALUE;
  private float endProgressCache = Float.MIN_VALUE;
  public PointF pathStartPoint = null;
  public PointF pathEndPoint = null;

  public Keyframe(LottieComposition composition, T startValue, T endValue,
      Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(LottieComposition composition, T startValue, T endValue,
      Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  protected Keyframe(LottieComposition composition, T startValue, T endValue,
      Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator,
      float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgressCache == Float.MIN_VALUE) {
      // Progress is the offset from the composition's start frame over its length; with start
      // frame 0, 60 duration frames and startFrame 15 this gives 0.25.
      startProgressCache = (startFrame - composition.getStartFrame()) / composition
          .getDurationFrames();
    }
    return startProgressCache;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (endProgressCache == Float.MIN_VALUE) {
      // A null endFrame means the segment runs to the end of the composition.
      if (endFrame == null) {
        endProgressCache = 1f;
      } else {
        // Start progress plus the frame span as a fraction; continuing the example, endFrame 45
        // gives 0.25 + 30/60 = 0.75.
        float endProgress = getStartProgress() + ((endFrame - startFrame)
            / composition.getDurationFrames());
        endProgressCache = endProgress;
      }
    }
    return endProgressCache;
  }

  /**
   * Whether the progress is >= startProgress and < endProgress
   */
  public boolean containsProgress(float progress) {
    // The range is half-open, so progress 0.75 belongs to the keyframe starting there, not the one
    // ending there.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  /**
   * @return true if no interpolator is set
   */
  public boolean isHold() {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  public float getStartValueFloat() {
    if (startValueFloatCache == -3.9876458E06F) {
      // The cast and unboxing throw ClassCastException if T is not Float and NullPointerException
      // if the value is null; the int getters behave the same way with Integer.
      startValueFloatCache = (Float) startValue;
    }
    return startValueFloatCache;
  }

  public float getEndValueFloat() {
    if (endValueFloatCache == -3.9876458E06F) {
      endValueFloatCache = (Float) endValue;
    }
    return endValueFloatCache;
  }

  public int getStartValueInt() {
    if (startValueIntCache == 784923401) {
      startValueIntCache = (Integer) startValue;
    }
    return startValueIntCache;
  }

  public int getEndValueInt() {
    if (endValueIntCache == 784923401) {
      endValueIntCache = (Integer) endValue;
    }
    return endValueIntCache;
  }

  @Override
  public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
