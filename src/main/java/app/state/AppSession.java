/*
 * Keeps the role string, the selected module and unit ids, and data cached for them in static
 * fields shared across the app; setSession drops the cached data whenever the selection changes.
 */
package app.state;

import model.PumpInfo;

import java.util.List;

import model.CounterData;
import model.DeviceInfo;

public class AppSession {

	public static String role = null;
	public static String unitId = null;
	public static String moduleId = null;

	public static PumpInfo pumpInfo = null;
	public static CounterData cachedDevice = null;
	public static CounterData cachedStatus = null;

	public static List<DeviceInfo> modules = null;

	public static DeviceInfo findSelectedModule() {
		// Returns the first module whose moduleId equals the selected one, or null; modules must
		// be set first, since looping over null throws.
		for (DeviceInfo device : modules)
		{
			if (device.moduleId.equals(moduleId))
			{
				return device;
			}
		}

		return null;
	}

	public static void setSession(String moduleId, String unitId) {
		if (moduleId == null && unitId == null) {
			AppSession.moduleId = AppSession.unitId = null;
			AppSession.pumpInfo = null;
			AppSession.cachedDevice = null;
			AppSession.cachedStatus = null;
		}

		// Passing the same pair as stored keeps pumpInfo and both caches. A new id, or no stored
		// id, replaces both ids and drops the cached data so it is not reused for another unit.
		// role is never touched here.
		if (AppSession.moduleId == null || AppSession.unitId == null ||
			!moduleId.equals(AppSession.moduleId) || !unitId.equals(AppSession.unitId)) {
			AppSession.moduleId = moduleId;
			AppSession.unitId = unitId;
			AppSession.pumpInfo = null;
			AppSession.cachedDevice = null;
			AppSession.cachedStatus = null;
		}
	}
}
