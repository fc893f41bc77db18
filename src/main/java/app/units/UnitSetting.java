/*
 * Holds the temperature, speed and pressure unit symbols as plain, mutable strings.
 */
package app.units;

/**
 * The unit symbols the weather screen shows, as AppUtils.createUnits sets them.
 */
public class UnitSetting {
	public String tempUnit;
	public String speedUnit;
	public String pressureUnit;
}
