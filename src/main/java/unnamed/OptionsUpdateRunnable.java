/*
 * Meant to be posted from worker threads; it needs app.mainActivity set, since it calls refresh on
 * it directly.
 */
package unnamed;

import telsanix.personal.myApp;

/** Shows the chosen tariff and options (myApp.selectedOptions) on the order form, on its thread. */
public final class OptionsUpdateRunnable implements Runnable {
	final myApp app;

	public OptionsUpdateRunnable(myApp app) {
		this.app = app;
	}

	@Override
	public final void run() {
		app.mainActivity.refresh();
	}
}
