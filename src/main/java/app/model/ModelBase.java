/*
 * Gives records built from server answers a fixed mode chosen by their builder, and reads floats
 * from JSON, where a non-numeric value also gives NaN.
 */
package app.model;

import org.json.JSONObject;

/**
 * Base of the records built from server answers. The mode is given by whoever builds the record.
 */
public class ModelBase {
	public final int mode;

	public ModelBase(int mode) {
		this.mode = mode;
	}

	/**
	 * A missing key gives NaN.
	 */
	public static float getFloat(String key, JSONObject json) {
		return (float) json.optDouble(key);
	}
}
