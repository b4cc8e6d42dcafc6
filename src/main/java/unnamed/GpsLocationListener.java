/*
 * Location listener that passes fixes to the activity's location handling and records the time of
 * each delivered fix. When a provider is enabled and the activity has no GPS fix, it falls back to
 * the network provider's last known position, but only if that position is recent.
 * Provider-disabled and status events are ignored.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import telsanix.activity.MainActivity;

public final class GpsLocationListener implements LocationListener {

	final MainActivity activity;

	public GpsLocationListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProviderDisabled(final String provider) {
	}

	@Override
	public final void onProviderEnabled(final String provider) {
		// "location" is the system service name that returns the LocationManager.
		final LocationManager manager = ((LocationManager) activity.getSystemService("location"));
		if (!MainActivity.hasGpsFix(activity)) {
			if (manager.isProviderEnabled("network")) {
				final Location lastKnown = manager.getLastKnownLocation("network");
				// getLastKnownLocation returns null when the network provider has no cached fix.
				if (lastKnown != null) {
					// only use a network fix younger than 12 seconds
					if (((System.currentTimeMillis() - lastKnown.getTime()) < 12000L)) {
						// Example: a fix taken 5 seconds ago is used; one taken 15 seconds ago is
						// dropped.
						activity.onNewLocation(lastKnown);
					}
				}
			}
		}
	}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}

	@Override
	public final void onLocationChanged(final Location location) {
		if (location != null) {
			// The fix time is stored before the location is handed to the activity.
			activity.lastGpsTime = location.getTime();
			activity.onNewLocation(location);
		}

	}

}
