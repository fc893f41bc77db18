// Stand-in for the outside gauge library's ScRepetitions, written for this project; it holds only
// the members the app calls.
package com.evvebex.gauges.gr018.ScGauges;

/**
 * A feature drawn as marks repeated along the gauge path.
 */
public class ScRepetitions extends ScFeature
{
  /**
   * Lets the listener move a mark before it is drawn: offset[0] along the path, offset[1] towards
   * the centre.
   */
  public static class RepetitionInfo
  {
    public ScRepetitions source;
    public final float[] offset = new float[2];
  }

  public interface OnDrawRepetitionListener
  {
    void onDrawRepetition(ScGauge source, RepetitionInfo info);
  }
}
