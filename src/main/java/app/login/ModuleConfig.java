/*
 * Holds a module's location (lat, lon, city, country), its unit system and its language; only
 * language can be changed after construction.
 */
package app.login;

import app.model.ModelBase;

public class ModuleConfig extends ModelBase {
    public final String lat;
    public final String country;
    public final String city;
    public String language;
    public final int unitSystem;
    public final String lon;

    /**
     * The argument order differs from the field order: lon comes second, right after lat.
     */
    public ModuleConfig(String lat, String lon, String city, String country, int unitSystem, String language){
        super(2);
        this.lat = lat;
        this.lon = lon;
        this.city = city;
        this.country = country;
        this.unitSystem = unitSystem;
        this.language = language;
    }
}
