/*
 * Numbers each heating mode and maps codes back to modes; fromCode gives null for unknown codes
 * such as 5.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public enum HeatingMode {

	hcModeHeating(0),
	hcModeCooling(1),
	hcModeAuto(2),
	hcModePAD(3),
	hcModeUndefined(99);

	public static Map<Integer, HeatingMode> modeLookup = new HashMap<>();

	public final int code;

	public static HeatingMode fromCode(int value) {
		return modeLookup.get(value);
	}

	HeatingMode(int value) {
		code = value;
	}

	static {
		// Works because modeLookup, declared above, is initialized before this block in textual
		// order.
		for (HeatingMode type : HeatingMode.values()) {
			HeatingMode.modeLookup.put(type.code, type);
		}
	}
}
