// Stand-in for the outside gauge library's ScCopier, written for this project; it holds only the
// members the app calls.
package com.evvebex.gauges.gr018.ScGauges;

/**
 * A feature drawing a copy of the gauge path, scaled and moved by the contour listener.
 */
public class ScCopier extends ScFeature
{
}
