/*
 * Runnable that shows a location fix on the MapInfoOrderActivityOSM map through the owner's
 * showLocation, using that screen's mapView and defaultZoom, and never selects a point.
 */
package unnamed;

import telsanix.activity.MapInfoOrderActivityOSM;

final class OrderLocationUpdateRunnable implements
		Runnable {
	final GeoLocationThread owner;
	private final double latitude;
	private final double longitude;
	private final boolean recenter;
	private final double accuracy;

	OrderLocationUpdateRunnable(GeoLocationThread owner, double latitude,
			double longitude, boolean recenter, double accuracy) {
		this.owner = owner;
		this.latitude = latitude;
		this.longitude = longitude;
		this.recenter = recenter;
		this.accuracy = accuracy;
	}

	public final void run() {
		try {
			// The instance is read when the runnable runs, so a screen closed after the post gives
			// a null that throws and is logged.
			MapInfoOrderActivityOSM map = MapInfoOrderActivityOSM.instance;
			owner.owner.showLocation(this.latitude, this.longitude,
					this.recenter, this.accuracy, map.mapView, map.defaultZoom);
		} catch (Exception e) {
			owner.owner.logError(e);
		}
	}
}
