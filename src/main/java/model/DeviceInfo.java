/*
 * Describes one module by a fixed name and module id, plus a mutable unit list, note, serial
 * number and unit-name flag. The title, the display name and toString all give the name, and the
 * subtitle gives the module id.
 */
package model;

/**
 * A module the user may see, as the login answer lists it. Each unit is an {id, name} pair.
 */
public class DeviceInfo {
	public final String name;
	public final String moduleId;
	public String[][] units;
	public String note;
	public String serialNumber;
	public boolean showUnitNames = true;

	public DeviceInfo(String name, String moduleId) {
		this.name = name;
		this.moduleId = moduleId;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public String getSubtitle() {
		return moduleId;
	}

	public String getDisplayName() {
		return name;
	}

	public String getDescription() {
		// Joins both parts, so name N with id 1001 gives "N (1001)".
		return name + " (" + moduleId + ")";
	}

	/**
	 * The spinner shows this text.
	 */
	@Override
	public String toString() {
		return name;
	}
}
