/*
 * Maps weather data onto app resources and request parameters. A condition index picks one of the
 * condition strings, and a unit-system number picks the units word sent to the weather service.
 * Both are static lookups that keep no state.
 */
package util;

import cz.talrevel.mastertherm.R;

public final class WeatherUtils {
	/**
	 * The text of a condition index as WeatherFragment maps the service's condition ids.
	 */
	public static int conditionStringRes(int code) {
		switch (code) {
			case 1: return R.string.condition_1;
			case 2: return R.string.condition_2;
			case 3: return R.string.condition_3;
			case 4: return R.string.condition_4;
			case 6: return R.string.condition_6;
			case 9: return R.string.condition_9;
			case 10: return R.string.condition_10;
			case 11: return R.string.condition_11;
			case 12: return R.string.condition_12;
			case 13: return R.string.condition_13;
			case 17: return R.string.condition_17;
			case 18: return R.string.condition_18;
			case 19: return R.string.condition_19;
			case 20: return R.string.condition_20;
			case 21: return R.string.condition_21;
			case 22: return R.string.condition_22;
			case 23: return R.string.condition_23;
			case 25: return R.string.condition_25;
			case 26: return R.string.condition_26;
			case 27: return R.string.condition_27;
			case 32: return R.string.condition_32;
			case 37: return R.string.condition_37;
			case 39: return R.string.condition_39;
			case 40: return R.string.condition_40;
			case 44: return R.string.condition_44;
			case 47: return R.string.condition_47;
			// Index 5 and every index without its own case, negative ones included, fall back to
			// the condition_5 string, so the method never fails.
			case 5:
			default: return R.string.condition_5;
		}
	}

	/**
	 * Unit system 1 asks the weather service for metric values, any other for imperial ones, as
	 * AppUtils.createUnits labels them.
	 */
	public static String unitsParam(int unitSystem) {
		// Only exactly 1 gives "metric"; 0, 2 or a negative number all give "imperial".
		return unitSystem == 1 ? "metric" : "imperial";
	}
}
