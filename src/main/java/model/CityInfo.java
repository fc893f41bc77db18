/*
 * Plain fields for the place a weather answer names: name, country, coordinates and the sun times.
 */
package model;

/**
 * The place a weather answer is for; sunrise and sunset in unix seconds.
 */
public class CityInfo {
	public String name;
	public String country;
	public float lat;
	public float lon;
	public long sunrise;
	public long sunset;
}
