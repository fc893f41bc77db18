// Stand-in for the outside gauge library's ScFeature, written for this project; it holds only the
// members the app calls.
package com.evvebex.gauges.gr018.ScGauges;

import android.graphics.Color;

/**
 * A part drawn by a gauge along its path. It only holds the drawing settings; the gauge reads
 * them when it draws.
 */
public class ScFeature
{
  public enum Positions
  {
    INSIDE
  }

  public enum ColorsMode
  {
    SOLID, GRADIENT
  }

  /**
   * Lets the listener scale and move the copy of the path a feature is about to draw.
   */
  public static class ContourInfo
  {
    public ScFeature source;
    public final float[] scale = new float[2];
    public final float[] offset = new float[2];
  }

  public interface OnDrawContourListener
  {
    void onDrawContour(ScGauge source, ContourInfo info);
  }

  int[] mColors = { Color.BLACK };
  float[] mWidths = { 0f };
  float[] mHeights = { 0f };
  boolean mVisible = true;
  String mTag;

  public void setColors(int... colors)
  {
    mColors = colors;
  }

  public void setWidths(float... widths)
  {
    mWidths = widths;
  }

  public void setHeights(float... heights)
  {
    mHeights = heights;
  }

  // Features are always drawn inside the path in solid colours: these settings are not kept.
  public void setPosition(Positions position)
  {
  }

  public void setColorsMode(ColorsMode colorsMode)
  {
  }

  public void setVisible(boolean visible)
  {
    mVisible = visible;
  }

  public void setTag(String tag)
  {
    mTag = tag;
  }

  public String getTag()
  {
    return mTag;
  }
}
