/*
 * Thread that passes one location, fixed at construction, to the order controller's send method,
 * keeping that call off the caller's thread.
 */
package unnamed;

import android.location.Location;

import telsanix.activity.MainActivity;

public final class LocationSendThread extends Thread {

	final private Location location;

	final MainActivity activity;

	public LocationSendThread(final MainActivity activity, final Location location) {
		super();
		this.activity = activity;
		this.location = location;
	}

	@Override
	public final void run() {
		activity.app.orderController.sendLocation(location);
	}

}
