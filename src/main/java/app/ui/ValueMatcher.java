package app.ui;

import model.CounterData;

public final class ValueMatcher {
	/**
	 * A null check yields false; the stored value is compared as it is.
	 */
	public static final Boolean matches(CounterData param, String value, String check) {
		String str = param.getValue(value);
		return (str.equals(check));
	}
}
