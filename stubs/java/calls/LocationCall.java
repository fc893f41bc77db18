// Stand-in for the location services library's last-location call, written for this project;
// holds only the members the app calls.
package calls;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.function.Supplier;

import location.LocationClient;

/**
 * Reads the device's last known location: the network provider's, else the most recent of the
 * enabled providers', else null. Needs a location permission.
 */
public class LocationCall implements Supplier<Location> {
    private final LocationClient client;

    public LocationCall(LocationClient client) {
        this.client = client;
    }

    @Override
    public Location get() {
        LocationManager manager = (LocationManager) client.activity.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location best = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (best != null) {
            return best;
        }
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
