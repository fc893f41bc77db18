// Stand-in for the outside library's RoundCorner, written for this project; the app only creates it.
package shapes;

import corners.CornerStyle;

/**
 * Rounded corners.
 */
public class RoundCorner extends CornerStyle {
}
