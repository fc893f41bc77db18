/*
 * Groups one weather reading into condition, temperature, wind and two precipitation slots. All of
 * them are created with the object and are final, so readers fill in their fields and never
 * replace them. Only city starts as null and has to be set.
 */
package model;

/**
 * Weather at one time, as WeatherFragment reads it from the weather service.
 */
public class CurrentWeather {
	public CityInfo city;
	public final Condition condition = new Condition();
	public final Temperature temperature = new Temperature();
	public final Wind wind = new Wind();
	/**
	 * Slot 0 holds the last hour's rain, slot 1 the last three hours'.
	 */
	public final Precipitation[] precipitation = {new Precipitation(), new Precipitation()};

	public static class Condition {
		public int id;
		public int iconIndex;
		public String icon;
		public float humidity;
		public float pressure;
	}

	public static class Temperature {
		public float temp;
		public float min;
		public float max;
	}

	public static class Wind {
		public float speed;
		public float deg;
	}

	public static class Precipitation {
		public float amount;
	}
}
