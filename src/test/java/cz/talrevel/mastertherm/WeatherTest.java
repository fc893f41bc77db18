/*
 * Drives the Weather tab through logging in, city searches, the refresh broadcast, locating the
 * device and saving the found place. Every step that sends requests is followed by awaitAnswers,
 * which waits until the RequestQueue.NETWORK pool has run all its tasks and then idles the main
 * looper so that posted answers reach the views. The device's position is set in two places by
 * deviceAt: the location manager's last known network location, and the address the DeviceGeocoder
 * shadow returns for exactly those coordinates. Shown texts are read back by id through current
 * and text.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.state.AppSession;
import queue.RequestQueue;

/**
 * The shadow replaces Geocoder.getFromLocation for every test in this class, so reverse geocoding
 * answers from DeviceGeocoder.address.
 */
@Config(shadows = WeatherTest.DeviceGeocoder.class)
public class WeatherTest extends AppTest {
	/**
	 * Set by openWeather or tab("Weather"), and read by text, current and search; it must be read
	 * again after the main screen is rebuilt.
	 */
	private FragmentActivity weather;

	@Test
	public void theStoredPlaceIsShownASearchedCityReplacesItAndTheRefreshReloadsIt() {
		openWeather("servis", "service1");
		// deviceTime turns the sunrise and sunset, given in Brno time, into the device's zone,
		// which is how the screen shows them.
		assertEquals(Arrays.asList("Brno", "2°C", "Cloudy", "3m/s 240°", "0mm", "1021hPa", "86%",
				deviceTime("07:36"), deviceTime("15:56")), current());
		RecyclerView hourly = weather.findViewById(R.id.rv_hourly);
		// 40 entries three hours apart, as checked below, cover 120 hours of forecast.
		assertEquals(40, hourly.getAdapter().getItemCount());
		List<String> first = AppDriver.texts(hourly.getChildAt(0));
		List<String> second = AppDriver.texts(hourly.getChildAt(1));
		// plusHours wraps past midnight, so a first row at 22:00 and a second at 01:00 still pass.
		assertEquals(LocalTime.parse(first.get(0)).plusHours(3), LocalTime.parse(second.get(0)));
		// A whole number, possibly negative, followed by °C, such as "-3°C".
		assertTrue(first.get(1).matches("-?\\d+°C"));
		RecyclerView daily = weather.findViewById(R.id.rv_daily);
		assertTrue(daily.getAdapter().getItemCount() >= 4);
		// the second column is a whole day: weekday, high, low
		List<String> tomorrow = AppDriver.texts(daily.getChildAt(1));
		assertNotEquals(AppDriver.texts(daily.getChildAt(0)).get(0), tomorrow.get(0));
		// For "5°C" and "1°C", degrees gives 5 and 1; the high must be strictly above the low.
		assertTrue(degrees(tomorrow.get(1)) > degrees(tomorrow.get(2)));

		search("London,GB");
		assertEquals(Arrays.asList("London", "9°C", "Cloudy"), current().subList(0, 3));
		// A searched place is not the stored one, so the button offers to save it.
		assertEquals("Save", text(R.id.location_btn));
		// London's forecast stays above 6.5 °C, Brno's below 5.5 °C
		assertTrue(degrees(AppDriver.texts(hourly.getChildAt(0)).get(1)) >= 7);
		search("Vienna");
		assertEquals(Arrays.asList("Vienna", "5°C", "Clear sky"), current().subList(0, 3));
		assertEquals("Save", text(R.id.location_btn));

		// The refresh reloads the stored place rather than the last searched one, so the city goes
		// back to Brno.
		weather.sendBroadcast(new Intent("cz.talrevel.mastertherm.weather.refresh"));
		awaitAnswers();
		assertEquals(Arrays.asList("Brno", "2°C"), current().subList(0, 2));
		assertEquals(40, hourly.getAdapter().getItemCount());
	}

	@Test
	public void locateAsksForThePermissionOffersTheFoundPlaceAndSavesIt() {
		openWeather("novak", "heatpump1");
		Button locate = weather.findViewById(R.id.location_btn);
		assertEquals("Locate", locate.getText().toString());
		// Set before the click, because the location read after the grant returns this position.
		deviceAt(48.2102, 16.3698, "Vienna", "AT");

		locate.performClick();
		// The permission request is made by the main activity, not the tab's activity, so its
		// request code is read from main's shadow.
		assertEquals(100, ((ShadowActivity) Shadow.extract(main)).getLastRequestedPermission().requestCode);
		// Robolectric does not answer a permission request by itself: the test grants the
		// permission to the application, then delivers the result with the same code 100 and a
		// granted state.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		main.onRequestPermissionsResult(100, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
				new int[] {PackageManager.PERMISSION_GRANTED});
		awaitFoundPlace();
		// The query is the geocoder's first address line, which deviceAt builds as city and
		// country code joined by ", ".
		assertEquals("Vienna, AT", ((SearchView) weather.findViewById(R.id.weather_search)).getQuery().toString());
		assertEquals(Arrays.asList("Vienna", "5°C", "Clear sky"), current().subList(0, 3));
		assertEquals("Save", locate.getText().toString());

		// Save sends the place with the weather service's coordinates; the reload that follows
		// rebuilds the forecast columns for the stored place
		RecyclerView hourly = weather.findViewById(R.id.rv_hourly);
		// Kept so the test can see the reload that follows the save, which installs a new adapter;
		// only then are its answers awaited.
		RecyclerView.Adapter<?> before = hourly.getAdapter();
		locate.performClick();
		AppDriver.waitFor(() -> hourly.getAdapter() != before);
		awaitAnswers();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("Vienna", text(R.id.city));
		assertEquals(40, hourly.getAdapter().getItemCount());
		assertEquals("Locate", locate.getText().toString());
		InfoActivity info = tab("Info");
		AppDriver.waitFor(() -> AppDriver.texts(info.weatherLocationLayout).contains("Vienna, AT"));
		// These differ from the device's 48.2102, 16.3698 given to deviceAt above.
		assertTrue(AppDriver.texts(info.weatherLocationLayout).containsAll(Arrays.asList("48.2085", "16.3721")));

		// with the permission held, Locate goes straight to the device's location
		tab("Weather");
		// Any requests sent on returning to the Weather tab must finish before the next click.
		awaitAnswers();
		deviceAt(50.0755, 14.4378, "Prague", "CZ");
		// The permission granted earlier in this test is still held, so no
		// onRequestPermissionsResult call is needed here.
		locate.performClick();
		awaitFoundPlace();
		assertEquals("Prague", text(R.id.city));
		assertEquals("Save", locate.getText().toString());
	}

	@Test
	public void aUnitWithoutAStoredPlaceOffersASearchedOneForSaving() {
		// the garage unit of module 1002 has no weather place
		chooseInPopup(launchAndLogIn("servis", "service1"), 1, 3);
		// Waits until the session's pump info belongs to the chosen unit (mb_addr "2"), so the
		// Weather tab opens for it and not for an earlier one.
		AppDriver.waitFor(() -> AppSession.pumpInfo != null && "2".equals(AppSession.pumpInfo.getText("mb_addr")));
		weather = tab("Weather");
		awaitAnswers();
		search("Vienna");
		assertEquals(Arrays.asList("Vienna", "5°C", "Clear sky"), current().subList(0, 3));
		assertEquals("Save", text(R.id.location_btn));
	}

	@Test
	public void afterARotationOnlyTheNewWeatherScreenTakesTheFoundPlace() {
		openWeather("novak", "heatpump1");
		// AppDriver.recreate returns the new MainActivity; the weather field still points into the
		// destroyed screen, so it is read again from the new tabs.
		main = (MainActivity) AppDriver.recreate();
		weather = tab("Weather");
		awaitAnswers();
		// Granted ahead of time, so the click below reads the location without a permission
		// request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		deviceAt(48.2102, 16.3698, "Vienna", "AT");
		weather.findViewById(R.id.location_btn).performClick();
		awaitFoundPlace();
		// These texts come from the new weather activity, so the assertions fail if the found
		// place reached only the old one.
		assertEquals(Arrays.asList("Vienna", "5°C", "Clear sky"), current().subList(0, 3));
		assertEquals("Save", text(R.id.location_btn));
	}

	@Test
	public void anUnknownCityIsAnErrorAndAnUnlistedConditionStillShowsThePlace() {
		openWeather("servis", "service1");
		// Kept to show that a failed search leaves the shown weather as it was.
		List<String> shown = current();
		search("Atlantis");
		// The 404 appears only in the log: one line from the error callback and one naming the
		// forecast URL.
		assertTrue(logged("onError errorCode : 404"));
		assertTrue(logged("HTTP 404 for https://api.openweathermap.org/data/2.5/forecast?"));
		assertEquals(shown, current());
		assertEquals(40, ((RecyclerView) weather.findViewById(R.id.rv_hourly)).getAdapter().getItemCount());

		// a condition the app has no text for still shows the place
		search("Bratislava");
		// Only city and temperature are checked, since the description depends on the condition.
		assertEquals(Arrays.asList("Bratislava", "1°C"), current().subList(0, 2));
	}

	/**
	 * Logs in (the first module is chosen), waits for the Home tab's info load and shows the
	 * Weather tab with the answers for its stored place.
	 */
	private void openWeather(String user, String password) {
		launchAndLogIn(user, password).onBackPressed();
		AppDriver.back();
		// The Weather tab is opened only after AppSession.pumpInfo is set.
		AppDriver.waitFor(() -> AppSession.pumpInfo != null);
		weather = tab("Weather");
		awaitAnswers();
	}

	private void search(String query) {
		((SearchView) weather.findViewById(R.id.weather_search)).setQuery(query, true);
		awaitAnswers();
	}

	/** Waits for the found place's search to be sent, then for its answers. */
	private void awaitFoundPlace() {
		SearchView search = weather.findViewById(R.id.weather_search);
		// awaitAnswers alone could pass before the found place's requests are even sent, so the
		// test first waits for the query to fill.
		AppDriver.waitFor(() -> search.getQuery().length() > 0);
		awaitAnswers();
	}

	/** Waits until the weather service has answered every request sent so far, and the answers are shown. */
	private static void awaitAnswers() {
		// The cast throws ClassCastException unless NETWORK is a ThreadPoolExecutor. ANImageView
		// loads its images on the same pool, so image downloads are waited for too.
		ThreadPoolExecutor network = (ThreadPoolExecutor) RequestQueue.NETWORK;
		// Equal counts mean every task handed to the pool so far has finished; this also holds
		// when nothing has been sent yet.
		AppDriver.waitFor(() -> network.getCompletedTaskCount() == network.getTaskCount());
		// the last answers may have been posted after the main thread last ran
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** City, temperature, description, wind, rain, pressure, humidity, sunrise, sunset. */
	private List<String> current() {
		// Filled in this fixed order, which the assertions' lists and subList(0, n) calls depend
		// on.
		List<String> texts = new ArrayList<>();
		for (int id : new int[] {R.id.city, R.id.temperature, R.id.description, R.id.wind, R.id.rain,
				R.id.pressure, R.id.humidity, R.id.sunrise, R.id.sunset}) {
			texts.add(text(id));
		}
		return texts;
	}

	private String text(int id) {
		return ((TextView) weather.findViewById(id)).getText().toString();
	}

	private static int degrees(String text) {
		// Drops the degree sign and all after it: "9°C" gives 9 and "-3°C" gives -3; a text with
		// no number before the sign throws NumberFormatException.
		return Integer.parseInt(text.replaceAll("°.*", ""));
	}

	/** Brno's local time of today on the device's clock. */
	private static String deviceTime(String brnoTime) {
		// The date is taken in Brno, so the offset in force today is used: on a device in UTC,
		// 07:36 in winter (UTC+1) shows as 06:36.
		ZoneId brno = ZoneId.of("Europe/Prague");
		return LocalDate.now(brno).atTime(LocalTime.parse(brnoTime)).atZone(brno)
				.withZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
	}

	private static boolean logged(String part) {
		// Looks for the text anywhere in the messages logged under the tag "ContentValues".
		return ShadowLog.getLogsForTag("ContentValues").stream().anyMatch(log -> log.msg.contains(part));
	}

	/** Puts the device at the coordinates, which the geocoder names as the city in the country. */
	private static void deviceAt(double lat, double lon, String city, String country) {
		// Stored under the network provider, which LocationCall reads before any other enabled
		// provider.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		Address address = new Address(Locale.US);
		address.setLatitude(lat);
		address.setLongitude(lon);
		address.setAddressLine(0, city + ", " + country);
		address.setLocality(city);
		address.setCountryCode(country);
		// The field is static, so the address stays in place for later calls and later tests until
		// deviceAt replaces it.
		DeviceGeocoder.address = address;
	}

	/** The device's geocoding service: names the place the test put the device at. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Null until deviceAt is first called; getFromLocation then throws NullPointerException.
		 */
		static Address address;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// Exact double equality: only the very values given to deviceAt find the place, and
			// any other position gives an empty list. max is not used.
			return address.getLatitude() == lat && address.getLongitude() == lon
					? Collections.singletonList(address) : Collections.emptyList();
		}
	}
}
