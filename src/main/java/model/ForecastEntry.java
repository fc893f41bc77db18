/*
 * Pairs a forecast time with its own weather record, which is created empty together with the
 * entry.
 */
package model;

/**
 * One forecast step; dt in unix seconds.
 */
public class ForecastEntry {
	public long dt;
	public CurrentWeather weather = new CurrentWeather();
}
