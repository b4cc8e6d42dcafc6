package unnamed;

import android.location.Location;

import telsanix.activity.MainActivity;

public final class LocationSendThread extends Thread {

	// Parameter fields
	final private Location location;

	// Field
	final MainActivity activity;

	// Constructors
	public LocationSendThread(final MainActivity activity, final Location location) {
		super();
		this.activity = activity;
		this.location = location;
	}

	// Methods
	@Override
	public final void run() {
		activity.app.orderController.sendLocation(location);
	}

}
