// Stand-in for the outside library's EdgeStyle, written for this project; it holds only the
// constructor the app calls.
package shapes;

/**
 * How the edges of a shape are drawn, given the size of their decoration (0 for a plain edge);
 * this stand-in does not keep it.
 */
public class EdgeStyle {

	public EdgeStyle(float size) {
	}
}
