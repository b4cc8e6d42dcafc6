/*
 * Runnable that shows a location fix on the MapMyLocationChangeActivityOSM map through the owner's
 * showLocation, using that screen's mapView and defaultZoom. When recenter is set it also selects
 * that point on the screen.
 */
package unnamed;

import org.osmdroid.util.GeoPoint;

import telsanix.activity.MapMyLocationChangeActivityOSM;

final class MyLocationUpdateRunnable implements
		Runnable {
	final GeoLocationThread owner;
	private final double latitude;
	private final double longitude;
	private final boolean recenter;
	private final double accuracy;

	MyLocationUpdateRunnable(GeoLocationThread owner, double latitude,
			double longitude, boolean recenter, double accuracy) {
		this.owner = owner;
		this.latitude = latitude;
		this.longitude = longitude;
		this.recenter = recenter;
		this.accuracy = accuracy;
	}

	public final void run() {
		try {
			// The instance is read again when the runnable runs, so if the screen closed after the
			// post, the null access throws and is logged.
			MapMyLocationChangeActivityOSM map = MapMyLocationChangeActivityOSM.instance;
			owner.owner.showLocation(this.latitude, this.longitude, this.recenter,
					this.accuracy, map.mapView, map.defaultZoom);
			if (this.recenter) {
				MapMyLocationChangeActivityOSM.instance
						.selectPoint(new GeoPoint(this.latitude, this.longitude));
			}
		} catch (Exception e) {
			owner.owner.logError(e);
		}
	}
}
