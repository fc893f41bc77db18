// Stand-in for the outside library's CornerStyle, written for this project; the app only uses it as
// a type.
package corners;

/**
 * How the corners of a shape are drawn.
 */
public abstract class CornerStyle {
}
