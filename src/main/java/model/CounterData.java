/*
 * Holds one unit's server values in a string map, together with the server's error id and message,
 * under the mode that ModelBase keeps. Readers go through getValue, so a missing key shows as
 * "---" instead of null.
 */
package model;

import java.util.HashMap;
import java.util.Map;

import app.model.ModelBase;

/**
 * One unit's pump data as the server sent it: values by key, with the server's error fields.
 */
public class CounterData extends ModelBase {
	public final Map<String, String> values = new HashMap<>();
	public String errorId;
	public String errorMessage;

	public CounterData(int mode) {
		super(mode);
	}

	/**
	 * A missing key gives "---".
	 */
	public String getValue(String key) {
		String value = values.get(key);
		return value == null ? "---" : value;
	}

	/**
	 * Same lookup as getValue, so a missing key also gives "---".
	 */
	public String get(String key) {
		return getValue(key);
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	/**
	 * The server's errorId: "0" when the request succeeded.
	 */
	public String getStatus() {
		return errorId;
	}

	@Override
	public String toString() {
		// Lists the error fields first, then the whole map.
		return "CounterData{errorId=" + errorId + ", errorMessage=" + errorMessage + ", values=" + values + "}";
	}
}
