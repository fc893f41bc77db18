/*
 * Holds two fixed int tables, each in ascending order; the fields are final but any caller can
 * still change the arrays' contents.
 */
package app.attrs;

public final class AttrIds {

	public static final int[] attrsA = {
		2130903083,
		2130903299,
		2130903300,
		2130903805,
		2130903873,
		2130903874,
		2130904216
	};

	public static final int[] attrsB = {
		16842996,
		16842997,
		16842998,
		16842999,
		16843000,
		16843001,
		16843002,
		2130903601,
		2130903602,
		2130903603,
		2130903660,
		2130903665,
		2130903666,
		2130903667
	};

}
