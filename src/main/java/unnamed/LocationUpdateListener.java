/*
 * Location listener that passes each non-null update to the activity, but only while the activity
 * reports no GPS fix. These updates therefore act as a fallback and are dropped once GPS has a
 * fix. Provider and status events are ignored.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import telsanix.activity.MainActivity;

public final class LocationUpdateListener implements LocationListener {

	final MainActivity activity;

	public LocationUpdateListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProviderDisabled(final String provider) {
	}

	@Override
	public final void onProviderEnabled(final String provider) {
	}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}

	@Override
	public final void onLocationChanged(final Location location) {
		// GPS takes priority; while a GPS fix exists, updates from this listener are discarded.
		if (!MainActivity.hasGpsFix(activity)) {
			if (location != null) {
				activity.onNewLocation(location);
			}
		}
	}

}
