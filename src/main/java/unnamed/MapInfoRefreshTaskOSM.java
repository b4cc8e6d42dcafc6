/*
 * Timer task that refreshes the OSM order map screen on every tick; it runs on the timer's thread,
 * not the UI thread.
 */
package unnamed;

import java.util.TimerTask;

import telsanix.activity.MapInfoOrderActivityOSM;

public final class MapInfoRefreshTaskOSM extends TimerTask {

	final MapInfoOrderActivityOSM activity;

	public MapInfoRefreshTaskOSM(final MapInfoOrderActivityOSM activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refresh();
	}

}
