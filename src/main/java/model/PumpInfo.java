/*
 * Keeps the module's pump texts in a string map under the mode that ModelBase holds. Unlike
 * CounterData, a missing key here reads as an empty string.
 */
package model;

import java.util.HashMap;
import java.util.Map;

import app.model.ModelBase;

/**
 * The module's pump information as the server sent it: text values by key.
 */
public class PumpInfo extends ModelBase {
	public final Map<String, String> values = new HashMap<>();

	public PumpInfo(int mode) {
		super(mode);
	}

	/**
	 * The stored text, or "" for a missing key.
	 */
	public String getText(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	@Override
	public String toString() {
		// Prints the class name followed by the map, for example PumpInfo{moduleid=1001}.
		return "PumpInfo" + values;
	}
}
