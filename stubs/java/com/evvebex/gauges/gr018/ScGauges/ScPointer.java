// Stand-in for the outside gauge library's ScPointer, written for this project; it holds only the
// members the app calls.
package com.evvebex.gauges.gr018.ScGauges;

/**
 * The notch marking a gauge value.
 */
public class ScPointer extends ScNotches
{
  float mHaloWidth;
  int mHaloAlpha = 255;

  public void setHaloWidth(float haloWidth)
  {
    mHaloWidth = haloWidth;
  }

  public void setHaloAlpha(int haloAlpha)
  {
    mHaloAlpha = haloAlpha;
  }
}
