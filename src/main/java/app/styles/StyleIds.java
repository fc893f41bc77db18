/*
 * Holds two fixed int tables in ascending order; the arrays' contents stay mutable even though the
 * fields are final.
 */
package app.styles;

public final class StyleIds {

	public static final int[] attrsA = {
		2130903586,
		2130904028
	};

	public static final int[] attrsB = {
		16842931,
		2130903596,
		2130903597,
		2130903598,
		2130903650,
		2130903661,
		2130903662
	};

}
