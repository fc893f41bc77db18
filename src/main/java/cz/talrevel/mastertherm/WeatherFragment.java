/*
 * Shows current weather and a forecast from OpenWeatherMap for a place, and lets the user search
 * for another place or take one found by a location broadcast. onViewCreated binds the views,
 * builds a ModuleConfig from values stored in AppSession.pumpInfo and calls loadCurrentWeather and
 * loadForecast. Each of those queues an ApiRequest whose listener later fills the text views or
 * the two list adapters. The fields location, lat and lon hold a candidate place whose coordinates
 * differ from the stored ones, and the button shows save while such a candidate exists and locate
 * otherwise.
 */
package cz.talrevel.mastertherm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import error.ApiError;

import app.model.ModelBase;

import listener.ResponseListener;

import location.LocationClient;

import model.CityInfo;
import model.CurrentWeather;
import model.ForecastEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.login.ModuleConfig;

import queue.RequestQueue;

import request.ApiRequest;
import app.units.UnitSetting;

import app.state.AppSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.renrinia.PumpDataUtils;

import app.ui.ActionClickListener;

import app.pump.AppUtils;

import util.WeatherUtils;

import weather.DailyForecastAdapter;
import weather.HourlyForecastAdapter;

public class WeatherFragment extends Fragment {

	private static final String TAG = "ContentValues";

	/**
	 * An error whose code equals this value is treated as having no code, so onError then logs
	 * only the detail and skips the code and body.
	 */
	public static final int UNSET_INT = 0;
	public TextView cityView;
	public TextView temperatureView;
	public TextView descriptionView;
	public TextView windView;
	public TextView rainView;
	public TextView pressureView;
	public TextView humidityView;
	public TextView uvView;
	public TextView sunriseView;
	public TextView sunsetView;
	public final Locale locale;
	public Button locationButton;
	public SearchView searchView;
	/**
	 * Candidate place text, shaped "name, country"; it is empty when no candidate differs from the
	 * stored place, and the same holds for lat and lon below.
	 */
	public String location;
	public String lat;
	public String lon;
	/**
	 * One value drives both the units request parameter and the unit labels from
	 * AppUtils.createUnits, so the numbers and their labels stay in step.
	 */
	public final int unitSystem = 1;

	public WeatherFragment() {
		this.locale = Locale.US;
		this.location = "";
	}

	/**
	 * Takes a found place from the broadcast extras into the candidate fields and disables the
	 * search box before starting a search for it.
	 */
	public final BroadcastReceiver weatherReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			locationButton.setText(R.string.save);
			searchView.setEnabled(false);
			lat = intent.getStringExtra("lat");
			lon = intent.getStringExtra("lon");
			location = intent.getStringExtra("location");
			// Passing true submits the query, which runs onQueryTextSubmit; that search goes by
			// the place name, since the submit path builds its config with empty lat and lon.
			searchView.setQuery(location, true);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registering here pairs with the unregister in onDestroyView, so each created view holds
		// the receiver exactly once; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		IntentFilter intentFilter = new IntentFilter("cz.talrevel.mastertherm.weather.location.found");
		ContextCompat.registerReceiver(getContext(), weatherReceiver, intentFilter,
				ContextCompat.RECEIVER_NOT_EXPORTED);

		return inflater.inflate(R.layout.weather_fragment, container, false);
	}

	@Override
	public void onDestroyView() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// call must stay paired with the register in onCreateView.
		getContext().unregisterReceiver(weatherReceiver);
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// A new LocationClient replaces the requester's client each time this runs, which includes
		// every onResume.
		MainActivity.instance.locationRequester.client = new LocationClient(MainActivity.instance);

		cityView = view.findViewById(R.id.city);
		temperatureView = view.findViewById(R.id.temperature);
		descriptionView = view.findViewById(R.id.description);
		windView = view.findViewById(R.id.wind);
		rainView = view.findViewById(R.id.rain);
		pressureView = view.findViewById(R.id.pressure);
		humidityView = view.findViewById(R.id.humidity);
		uvView = view.findViewById(R.id.uv);
		sunriseView = view.findViewById(R.id.sunrise);
		sunsetView = view.findViewById(R.id.sunset);
		searchView = view.findViewById(R.id.weather_search);
		// The query is reset without submitting, so clearing it starts no search.
		searchView.clearFocus();
		searchView.setQuery("", false);

		locationButton = view.findViewById(R.id.location_btn);
		// Clearing the candidate here means every rebuild, including the one from onResume, starts
		// with no pending place until a response or broadcast sets one.
		location = "";
		lat = "";
		lon = "";
		locationButton.setOnClickListener(new ActionClickListener(this));

		// The values stored under these keys are used as latitude, longitude, city and country;
		// each absent value falls back to "---".
		String storedLat = AppSession.pumpInfo.values.get("password9");
		String currentLat = storedLat == null ? "---" : storedLat;
		String storedLon = AppSession.pumpInfo.values.get("password10");
		String currentLon = storedLon == null ? "---" : storedLon;
		String storedCity = AppSession.pumpInfo.values.get("password8");
		String city = storedCity == null ? "---" : storedCity;
		String storedCountry = AppSession.pumpInfo.values.get("localization");
		String country = storedCountry == null ? "---" : storedCountry;
		// Argument order is lat, lon, city, country, unit system, language; the same order is used
		// in the submit path below.
		final ModuleConfig moduleConfig = new ModuleConfig(currentLat, currentLon, city, country, unitSystem,
				locale.getLanguage());

		/*
		 * Hourly forecast
		 */
		RecyclerView rvHourly = view.findViewById(R.id.rv_hourly);
		// Both lists scroll sideways and start with a null list; loadForecast later replaces each
		// adapter's forecasts and notifies it.
		rvHourly.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		final HourlyForecastAdapter hourlyAdapter = new HourlyForecastAdapter(null);
		rvHourly.setAdapter(hourlyAdapter);

		/*
		 * Daily forecast
		 */
		RecyclerView rvDaily = view.findViewById(R.id.rv_daily);
		rvDaily.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		final DailyForecastAdapter dailyAdapter = new DailyForecastAdapter(null);
		rvDaily.setAdapter(dailyAdapter);

		SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// For "Prague,CZ" the two parts become city "Prague" and country "CZ"; with no
				// comma, or with more than one comma, the whole query is the city and country is
				// null. A space after the comma stays in the country part.
				String[] splits = query.split(",");
				final ModuleConfig moduleConfig = new ModuleConfig(
						"", "", splits.length == 2 ? splits[0] : query,
						splits.length == 2 ? splits[1] : null, unitSystem, locale.getLanguage());
				loadCurrentWeather(moduleConfig);
				loadForecast(moduleConfig, hourlyAdapter, dailyAdapter);
				searchView.clearFocus();
				// Returning true marks the submit as handled, so SearchView does not launch its
				// own search action.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves text changes to SearchView's default handling, so nothing
				// loads until submit.
				return false;
			}
		};
		searchView.setOnQueryTextListener(listener);
		loadCurrentWeather(moduleConfig);
		loadForecast(moduleConfig, hourlyAdapter, dailyAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		View view = getView();
		if (view != null) {
			// Re-running onViewCreated rebinds the views, resets the search and the candidate,
			// installs fresh adapters and starts both requests again before the keyboard is
			// hidden.
			onViewCreated(view, null);
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Queues a current-weather request for the config's coordinates, or for its city and country
	 * when either coordinate is empty. The response fills the text views and decides the candidate
	 * place and the button label.
	 */
	public final void loadCurrentWeather(final ModuleConfig params) {
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				UnitSetting units = AppUtils.createUnits(unitSystem);
				CurrentWeather weather = new CurrentWeather();
				// A JSONException, for example from a missing weather array, stops parsing at that
				// point; the views below are still filled from whatever fields were already set.
				try {
					CityInfo city = new CityInfo();
					JSONObject coord = response.optJSONObject("coord");
					city.lat = ModelBase.getFloat("lat", coord);
					city.lon = (float) coord.optDouble("lon");
					JSONObject sys = response.optJSONObject("sys");
					city.country = sys.optString("country");
					city.sunrise = sys.optInt("sunrise");
					city.sunset = sys.optInt("sunset");
					city.name = response.optString("name");
					weather.city = city;
					JSONObject weatherJson = response.getJSONArray("weather").getJSONObject(0);
					weather.condition.id = weatherJson.optInt("id");
					// map the OpenWeatherMap condition id to the app's condition index
					int iconIndex = 5;
					switch (weather.condition.id) {
						case 200:
						case 201:
						case 202:
						case 210:
						case 211:
						case 230:
						case 231:
						case 232:
							break;
						case 212:
							iconIndex = 4;
							break;
						case 221:
							iconIndex = 37;
							break;
						case 300:
						case 301:
						case 302:
						case 310:
						case 311:
						case 312:
						case 313:
						case 315:
							iconIndex = 10;
							break;
						case 314:
							iconIndex = 9;
							break;
						case 500:
						case 501:
						case 520:
							iconIndex = 12;
							break;
						case 502:
						case 503:
						case 504:
						case 521:
						case 522:
							iconIndex = 13;
							break;
						case 511:
							iconIndex = 11;
							break;
						case 531:
							iconIndex = 39;
							break;
						case 600:
						case 601:
						case 620:
							iconIndex = 17;
							break;
						case 602:
						case 622:
							iconIndex = 40;
							break;
						case 611:
							iconIndex = 19;
							break;
						case 615:
						case 616:
							iconIndex = 6;
							break;
						case 621:
							iconIndex = 44;
							break;
						case 701:
						case 741:
							iconIndex = 21;
							break;
						case 711:
							iconIndex = 22;
							break;
						case 721:
							iconIndex = 23;
							break;
						case 761:
							iconIndex = 20;
							break;
						case 800:
							iconIndex = 32;
							break;
						case 801:
							iconIndex = 47;
							break;
						case 802:
						case 803:
						case 804:
							iconIndex = 27;
							break;
						case 900:
							iconIndex = 1;
							break;
						case 901:
							iconIndex = 2;
							break;
						case 902:
							iconIndex = 3;
							break;
						case 903:
							iconIndex = 26;
							break;
						case 905:
							iconIndex = 25;
							break;
						case 906:
							iconIndex = 18;
							break;
						default:
							break;
					}
					// The index later picks the description text through
					// WeatherUtils.conditionStringRes.
					weather.condition.iconIndex = iconIndex;
					// some values are read but not stored
					weatherJson.optString("description");
					weatherJson.optString("main");
					weather.condition.icon = weatherJson.optString("icon");
					JSONObject main = response.optJSONObject("main");
					weather.condition.humidity = main.optInt("humidity");
					weather.condition.pressure = (float) main.optDouble("pressure");
					main.optDouble("grnd_level");
					main.optDouble("sea_level");
					weather.temperature.max = (float) main.optDouble("temp_max");
					weather.temperature.min = (float) main.optDouble("temp_min");
					weather.temperature.temp = (float) main.optDouble("temp");
					JSONObject wind = response.optJSONObject("wind");
					weather.wind.speed = ModelBase.getFloat("speed", wind);
					weather.wind.deg = (float) wind.optDouble("deg");
					wind.optDouble("gust");
					JSONObject clouds = response.optJSONObject("clouds");
					clouds.optInt("all");
					JSONObject rain = response.optJSONObject("rain");
					// optDouble gives NaN for a missing key, and NaN > 0 is false, so a missing or
					// zero amount leaves the default in place; index 0 holds the 1h amount and
					// index 1 the 3h amount.
					if (rain != null) {
						float oneHour = (float) rain.optDouble("1h");
						if (oneHour > 0.0f) {
							weather.precipitation[0].amount = oneHour;
						}
						float threeHours = (float) rain.optDouble("3h");
						if (threeHours > 0.0f) {
							weather.precipitation[1].amount = threeHours;
						}
					}
					JSONObject snow = response.optJSONObject("snow");
					if (snow != null) {
						snow.optDouble("3h");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cityView.setText(weather.city.name);
				// "%1.0f" rounds to no decimals, so 21.6 shows as "22" followed by the unit label.
				temperatureView.setText(String.format(locale, "%1.0f%s", weather.temperature.temp, units.tempUnit));
				int code = weather.condition.iconIndex;
				descriptionView.setText(getContext().getResources().getString(WeatherUtils.conditionStringRes(code)));
				// Speed 3.4 and direction 250 show as "3" plus the speed unit, then "250°".
				windView.setText(String.format(locale, "%1.0f%s %1.0f%s", weather.wind.speed, units.speedUnit, weather.wind.deg, "°"));
				rainView.setText(String.format(locale, "%1.0f%s", weather.precipitation[0].amount, "mm"));
				pressureView.setText(String.format(locale, "%1.0f%s", weather.condition.pressure, units.pressureUnit));
				humidityView.setText(String.format(locale, "%1.0f%s", weather.condition.humidity, "%"));
				// UV index is always shown as 0
				uvView.setText(String.format(locale, "%1.0f", 0.0f));
				sunriseView.setText(PumpDataUtils.formatTime(weather.city.sunrise));
				sunsetView.setText(PumpDataUtils.formatTime(weather.city.sunset));

				// Four decimals with Locale.US always use a dot, so 50.08804 becomes "50.0880" and
				// compares as text with the stored coordinates formatted the same way.
				String currentLat = String.format(locale, "%.4f", weather.city.lat);
				String currentLon = String.format(locale, "%.4f", weather.city.lon);

				String storedLat = AppSession.pumpInfo.values.get("password9");
				if (storedLat == null) {
					storedLat = "";
				}
				String storedLon = AppSession.pumpInfo.values.get("password10");
				if (storedLon == null) {
					storedLon = "";
				}
				// A missing or empty stored value maps to "", which no returned place matches.
				String currentModuleLat = TextUtils.isEmpty(storedLat) ?
						"" : String.format(locale, "%.4f", Double.parseDouble(storedLat));
				String currentModuleLon = TextUtils.isEmpty(storedLon) ?
						"" : String.format(locale, "%.4f", Double.parseDouble(storedLon));
				// A returned place at the stored coordinates clears the candidate; any other place
				// becomes the candidate with its formatted coordinates.
				if (currentLat.equals(currentModuleLat) && currentLon.equals(currentModuleLon)) {
					location = "";
					lat = "";
					lon = "";
				} else {
					location = String.format(locale, "%s, %s", weather.city.name, weather.city.country);
					lat = currentLat;
					lon = currentLon;
				}
				// Because the else branch always leaves non-empty lat and lon that differ from the
				// stored pair, this shows save exactly when that branch ran and locate otherwise.
				locationButton.setText(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)
						&& !(lat.equals(currentModuleLat) && lon.equals(currentModuleLon)) ? R.string.save : R.string.locate);
			}


			@Override
			public void onError(ApiError error) {
				if (error.code != UNSET_INT) {
					Log.d(TAG, "onError errorCode : " + error.code);
					Log.d(TAG, "onError errorBody : " + error.body);
				}
				Log.d(TAG, "onError errorDetail : " + error.detail);
			}
		};
		// For city "Prague" and country "CZ" the query is "Prague,CZ"; a null or empty country
		// leaves just the city.
		String query = params.city;
		if (!TextUtils.isEmpty(params.country)) {
			query += "," + params.country;
		}
		ApiRequest.Builder builder = new ApiRequest.Builder<>("https://api.openweathermap.org/data/2.5/weather");
		builder.param("appid", "YOUR_OPENWEATHERMAP_APP_ID");
		builder.param("lang", params.language);
		builder.param("units", WeatherUtils.unitsParam(params.unitSystem));
		// Coordinates take precedence: the q parameter is sent only when either lat or lon is
		// empty.
		if (!TextUtils.isEmpty(params.lat) && !TextUtils.isEmpty(params.lon)) {
			builder.param("lat", params.lat);
			builder.param("lon", params.lon);
		} else {
			builder.param("q", query);
		}
		ApiRequest request = new ApiRequest<>(builder);
		request.responseType = 2;
		request.listener = listener;
		// The request runs later through the shared queue, and the listener above then writes into
		// this fragment's views.
		RequestQueue.getInstance().add(request);
	}

	/**
	 * Queues a forecast request chosen the same way as in loadCurrentWeather. The response fills
	 * the hourly adapter with every entry, then folds consecutive entries into one daily entry per
	 * change of day.
	 */
	public final void loadForecast(ModuleConfig config, HourlyForecastAdapter hourlyAdapter,
							  DailyForecastAdapter dailyAdapter) {
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				List<ForecastEntry> hourlyList = new ArrayList<>();
				try {
					// A JSONException stops the loop, but entries parsed before it are kept and
					// still shown.
					JSONArray items = response.getJSONArray("list");
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.getJSONObject(i);
						ForecastEntry forecast = new ForecastEntry();
						forecast.dt = item.optLong("dt");
						JSONObject main = item.getJSONObject("main");
						forecast.weather.temperature.temp = ModelBase.getFloat("temp", main);
						forecast.weather.temperature.min = (float) main.optDouble("temp_min");
						forecast.weather.temperature.max = (float) main.optDouble("temp_max");
						forecast.weather.condition.pressure = (float) main.optDouble("pressure");
						// some values are read but not stored
						main.optDouble("sea_level");
						main.optDouble("grnd_level");
						forecast.weather.condition.humidity = (float) main.optDouble("humidity");
						JSONObject weatherJson = item.getJSONArray("weather").getJSONObject(0);
						forecast.weather.condition.id = weatherJson.optInt("id");
						weatherJson.optString("description");
						weatherJson.optString("main");
						forecast.weather.condition.icon = weatherJson.optString("icon");
						JSONObject clouds = item.optJSONObject("clouds");
						clouds.optInt("all");
						JSONObject wind = item.optJSONObject("wind");
						forecast.weather.wind.speed = ModelBase.getFloat("speed", wind);
						forecast.weather.wind.deg = (float) wind.optDouble("deg");
						wind.optDouble("gust");
						hourlyList.add(forecast);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				hourlyAdapter.forecasts = hourlyList;
				hourlyAdapter.notifyDataSetChanged();

				// Consecutive entries with the same day text form one group, which is added to the
				// list when the next day starts. For Mon 5, Tue 3, Tue 2, Wed 4 the change to Tue
				// adds Mon with min 5 and max 5, and the change to Wed adds Tue with min 2, max 3
				// and the icon of Tue's first entry.
				List<ForecastEntry> dailyList = new ArrayList<>();
				String day = "";
				// These start values are always replaced by the first entry, before
				// any comparison.
				float min = 1000.0f;
				float max = -1000.0f;
				long timestamp = 0;
				String icon = null;
				for (ForecastEntry forecast : hourlyList) {
					long dt = forecast.dt;
					Date date = new Date();
					// dt is in seconds and Date expects milliseconds; the day text uses the
					// device's default locale and time zone, so day boundaries follow the device.
					date.setTime(dt * 1000);
					SimpleDateFormat dayOfTheWeekFormat = new SimpleDateFormat("EEEEE", Locale.getDefault());
					String dayOfTheWeek = dayOfTheWeekFormat.format(date);
					if (day.equals(dayOfTheWeek)) {
						float temp = forecast.weather.temperature.temp;
						if (temp > max) {
							max = temp;
						}
						if (temp < min) {
							min = temp;
						}
						continue;
					} else if (!day.isEmpty()) {
						// A daily entry carries the first entry's timestamp and icon plus the
						// group's min and max; it gets its own CurrentWeather so no parsed entry
						// is changed.
						ForecastEntry entry = new ForecastEntry();
						entry.dt = timestamp;
						entry.weather = new CurrentWeather();
						entry.weather.temperature.min = min;
						entry.weather.temperature.max = max;
						entry.weather.condition.icon = icon;
						dailyList.add(entry);
					}
					timestamp = forecast.dt;
					icon = forecast.weather.condition.icon;
					// Starting a new group resets min and max to this entry's temperature, so the
					// ±1000 starting values are never compared.
					min = max = forecast.weather.temperature.temp;
					day = dayOfTheWeek;
				}

				dailyAdapter.forecasts = dailyList;
				dailyAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(ApiError error) {
				// Forecast errors log only the detail, unlike loadCurrentWeather, which also logs
				// a code and body when present.
				Log.d(TAG, error.detail);
			}
		};
		String query = config.city;
		if (!TextUtils.isEmpty(config.country)) {
			query += "," + config.country;
		}
		ApiRequest.Builder builder = new ApiRequest.Builder<>("https://api.openweathermap.org/data/2.5/forecast");
		builder.param("appid", "YOUR_OPENWEATHERMAP_APP_ID");
		builder.param("lang", config.language);
		builder.param("units", WeatherUtils.unitsParam(config.unitSystem));
		if (!TextUtils.isEmpty(config.lat) && !TextUtils.isEmpty(config.lon)) {
			builder.param("lat", config.lat);
			builder.param("lon", config.lon);
		} else {
			builder.param("q", query);
		}
		ApiRequest request = new ApiRequest<>(builder);
		request.responseType = 2;
		request.listener = listener;
		RequestQueue.getInstance().add(request);
	}

}
