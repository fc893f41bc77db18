// Stand-in for the outside gauge library's ScPointer, written for this project; it holds only the
// members the app calls.
package com.evvebex.gauges.gr018.ScGauges;

/**
 * The notch marking a gauge value.
 */
public class ScPointer extends ScNotches
{
  // The pointer is drawn without a halo: these settings are not kept.
  public void setHaloWidth(float haloWidth)
  {
  }

  public void setHaloAlpha(int haloAlpha)
  {
  }
}
