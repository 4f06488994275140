/*
 * Reads the device's last stored position without asking for fresh updates, trying GPS first and
 * then the network provider. Each getter asks again, so the latitude and the longitude can come
 * from two different fixes.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from GPS or else the network; 0, 0 when there is none.
 */
public class GPSTracker {

	private LocationManager locationManager;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private Location getLocation() {
		try {
			// getLastKnownLocation returns a stored fix that may be old, or null when that
			// provider has none, and null falls through to the network provider.
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (SecurityException e) {
			// location permission not granted
			return null;
		}
	}

	public double getLatitude() {
		Location location = getLocation();
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		Location location = getLocation();
		return location == null ? 0 : location.getLongitude();
	}
}
