// Stand-in for the outside library's EdgeStyle, written for this project; it holds only the
// constructor the app calls.
package shapes;

/**
 * How the edges of a shape are drawn, with the size of their decoration (0 for a plain edge).
 */
public class EdgeStyle {

	private final float size;

	public EdgeStyle(float size) {
		this.size = size;
	}
}
