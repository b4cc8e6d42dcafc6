/*
 * Timer task that refreshes the order map screen on every tick; it runs on the timer's thread, not
 * the UI thread.
 */
package unnamed;

import java.util.TimerTask;

import telsanix.activity.MapInfoOrderActivity;

public final class MapInfoRefreshTask extends TimerTask {

	final MapInfoOrderActivity activity;

	public MapInfoRefreshTask(final MapInfoOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refresh();
	}

}
