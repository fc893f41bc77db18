// Stand-in for the outside library's CutCorner, written for this project; the app only creates it.
package shapes;

import corners.CornerStyle;

/**
 * Corners cut off in a straight line.
 */
public class CutCorner extends CornerStyle {
}
