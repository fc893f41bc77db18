/*
 * Turns a found location into a place name with Geocoder and broadcasts it together with
 * four-decimal coordinates. A null location, no usable address or an I/O failure shows a "Failed
 * to resolve location" message instead.
 */
package app.model;

import android.content.ContentValues;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import cz.talrevel.mastertherm.MainActivity;

import java.io.IOException;
import java.util.List;

public final class LocationResolver {

	public final LocationRequester callback;

	public final void onLocationFound(Object input) {
		// Any input that is not a Location throws ClassCastException here.
		Location location = (Location) input;

		if (location != null) {
			Log.d(ContentValues.TAG, String.valueOf(location.getLatitude()));
			Geocoder geocoder = new Geocoder(MainActivity.instance);

			try {
				String place;
				String str;
				List<Address> loc = geocoder.getFromLocation(
						location.getLatitude(),
						location.getLongitude(),
						1
				);

				// Needs at least one address line in the first result; otherwise control falls
				// through to the failure message.
				if ((loc != null) && !loc.isEmpty() && (loc.get(0).getMaxAddressLineIndex() > -1)) {
					Address address = loc.get(0);

					// Locality is preferred; the administrative area stands in when locality is
					// null or empty.
					if (TextUtils.isEmpty(address.getLocality())) {
						place = address.getAdminArea();
					} else {
						place = address.getLocality();
					}

					// "<city or region>, <country code>"
					place = String.format("%s, %s", place, address.getCountryCode());

					str = "%.4f";
					// Four decimals in the US locale, e.g. 50.08804 becomes "50.0880" and -14.5
					// becomes "-14.5000"; the extras are strings, not numbers.
					String latitude = String.format(callback.locale, str, location.getLatitude());
					String longitude = String.format(callback.locale, str, location.getLongitude());
					Intent intent = new Intent();
					intent.setAction("cz.talrevel.mastertherm.weather.location.found");
					intent.putExtra("lat", latitude);
					intent.putExtra("lon", longitude);
					intent.putExtra("location", place);
					MainActivity.instance.sendBroadcast(intent);

					// Returning here skips the failure message below, which every other path
					// reaches.
					return;
				}
			} catch (IOException e) {
				Log.e(ContentValues.TAG, e.toString());
			}
		}

		MainActivity.instance.showMessage(
				"Location", "Failed to resolve location"
		);
	}

	public LocationResolver(LocationRequester callback) {
		this.callback = callback;
	}
}
