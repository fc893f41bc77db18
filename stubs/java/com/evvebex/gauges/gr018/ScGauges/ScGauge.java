// Stand-in for the outside gauge library's ScGauge, written for this project; it holds only the
// members the app calls.
package com.evvebex.gauges.gr018.ScGauges;

import android.content.Context;

/**
 * A drawer showing a value: a base line along the path and a pointer at the value.
 */
public abstract class ScGauge extends ScDrawer
{
  /**
   * Value changes, given as percentages of the gauge range.
   */
  public interface OnEventListener extends ScDrawer.OnEventListener
  {
    void onValueChange(ScGauge source, float oldValue, float newValue, boolean finished);
  }

  final ScFeature mBase = new ScFeature();
  final ScPointer mHighPointer = new ScPointer();
  float mHighValue;
  float mHighPercentage;
  OnEventListener mOnEventListener;
  ScFeature.OnDrawContourListener mOnDrawContourListener;
  ScRepetitions.OnDrawRepetitionListener mOnDrawRepetitionListener;

  public ScGauge(Context context)
  {
    super(context);
  }

  /**
   * Maps a percentage (0..100) onto min..max.
   */
  public static float percentageToValue(float percentage, float min, float max)
  {
    return min + (max - min) * percentage / 100f;
  }

  /**
   * Maps a value within min..max onto a percentage (0..100).
   */
  public static float valueToPercentage(float value, float min, float max)
  {
    return (value - min) / (max - min) * 100f;
  }

  public ScFeature getBase()
  {
    return mBase;
  }

  public ScPointer getHighPointer()
  {
    return mHighPointer;
  }

  /**
   * Places the pointer at value within min..max (clamped to the range) and reports the change as
   * percentages.
   */
  public void setHighValue(float value, float min, float max)
  {
    float percentage = Math.max(0f, Math.min(100f, (value - min) / (max - min) * 100f));
    float oldPercentage = mHighPercentage;
    mHighValue = value;
    mHighPercentage = percentage;
    invalidate();
    if (mOnEventListener != null)
      mOnEventListener.onValueChange(this, oldPercentage, percentage, true);
  }

  /**
   * Returns the value last given to setHighValue.
   */
  public float getHighValue()
  {
    return mHighValue;
  }

  // Values are shown at once, without animation: the duration is not kept.
  public void setDuration(int duration)
  {
  }

  public void setOnEventListener(OnEventListener listener)
  {
    mOnEventListener = listener;
  }

  public void setOnDrawContourListener(ScFeature.OnDrawContourListener listener)
  {
    mOnDrawContourListener = listener;
  }

  public void setOnDrawRepetitionListener(ScRepetitions.OnDrawRepetitionListener listener)
  {
    mOnDrawRepetitionListener = listener;
  }
}
