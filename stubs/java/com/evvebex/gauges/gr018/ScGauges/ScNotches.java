// Stand-in for the outside gauge library's ScNotches, written for this project; it holds only the
// members the app calls.
package com.evvebex.gauges.gr018.ScGauges;

/**
 * Repetitions drawn as notches across the path.
 */
public class ScNotches extends ScRepetitions
{
  /**
   * Only LINE is declared in this stub, while the library's enum offers further notch shapes.
   */
  public enum NotchTypes
  {
    LINE
  }

  // Notches are always drawn as lines: the type is not kept.
  public void setType(NotchTypes type)
  {
  }
}
