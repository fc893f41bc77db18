/*
 * Holds one heating circuit's settings and readings as public fields. Its helpers spell a code of
 * up to six characters from the cached device counters and turn the raw value into display text.
 */
package app.model;

import model.CounterData;
import app.state.AppSession;

public class HeatingCircuit {
	public String name;
	/**
	 * currentTemp is the temperature the circuit is set to, from the key that saving writes;
	 * targetTemp is the one it reaches.
	 */
	public String currentTemp;
	public String targetTemp;
	public String requiredWaterTemp;
	public String waterTemp;
	public String solarCollectorTemp;
	public String solarTankTemp;
	public String label;
	public String value;
	public String rawValue;
	public String minValue;
	public String maxValue;
	public String unit;
	public String status;
	public HeatingMode mode;
	public Boolean enabled;
	public Boolean active;
	public int index;

	/**
	 * Maps "hc1" to "hc6" onto six keys, e.g. "I_211" to "I_216" for hc1, and reads each from
	 * AppSession.cachedDevice. Codes 1 to 35 become characters of az09 and other numbers are
	 * skipped, so values 3, 1, 0 yield "CA". Any failure, such as an unparsable or null value,
	 * returns "---" at once.
	 */
	public String buildSensorCode(String code) {
		CounterData data = AppSession.cachedDevice;
		char[] az09 = {
			'-','A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','R','S',
			'T','U','V','W','X','Y','Z','0','1','2','3','4','5','6','7','8','9'
		};
		StringBuilder builder = new StringBuilder();
		String key;

		for (int i = 1; i < 7; i++) {
			key = "";
			if (code.equals("hc1"))
				key = "I_21" + i;
			else if (code.equals("hc2"))
				key = "I_22" + i;
			else if (code.equals("hc3"))
				key = "I_23" + i;
			else if (code.equals("hc4"))
				key = "I_24" + i;
			else if (code.equals("hc5"))
				key = "I_25" + i;
			else if (code.equals("hc6"))
				key = "I_26" + i;

			try {
				int chCode = Integer.parseInt(data.getValue(key));
				if (chCode > 0 && chCode <= 35) {
					builder.append(az09[chCode]);
				}

			} catch (Exception e) {
				return "---";
			}
		}
		return builder.toString();
	}

	public String getDisplayValue() {
		try
		{
			// Returns rawValue unchanged only when it parses to a number above zero; null, text,
			// zero, negatives and NaN give "0", e.g. "21.5" stays "21.5" and "-3" gives "0".
			if (rawValue == null || !(Float.parseFloat(rawValue) > 0))
			{
				return "0";
			}
		}
		catch (NumberFormatException e)
		{
			return "0";
		}

		return rawValue;
	}

	/**
	 * Only index is set; every other field stays null until assigned.
	 */
	public HeatingCircuit(int index) {
		this.index = index;
	}
}
