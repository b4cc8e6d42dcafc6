/*
 * Runnable that puts the latitude and longitude into a Location with provider name "my" and passes
 * it to the main activity's setLocation. accuracy is only printed to standard output and is not
 * set on the Location.
 */
package unnamed;

import android.location.Location;

final class LocationToastRunnable implements
		Runnable {
	final GeoLocationThread owner;
	private final double latitude;
	private final double longitude;
	private final double accuracy;

	LocationToastRunnable(GeoLocationThread owner, double latitude,
			double longitude, double accuracy) {
		this.owner = owner;
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
	}

	public final void run() {
		try {
			Location location = new Location("my");
			location.setLatitude(this.latitude);
			location.setLongitude(this.longitude);
			owner.owner.app.mainActivity.setLocation(location);
			System.out.println("######## " + String.valueOf(this.accuracy));
		} catch (Exception e) {
			owner.owner.logError(e);
		}
	}
}
