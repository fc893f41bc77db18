/*
 * Tells whether a unit's value equals an expected text, where a missing key compares as the text
 * "---".
 */
package app.ui;

import model.CounterData;

public final class ValueMatcher {
	/**
	 * A null expected value yields false; the stored value is compared as it is.
	 */
	public static final Boolean matches(CounterData data, String key, String expected) {
		String str = data.getValue(key);
		return (str.equals(expected));
	}
}
