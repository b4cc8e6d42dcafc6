/*
 * Runnable that asks the main activity to refresh its location and logs any exception.
 */
package unnamed;

final class LocationRefreshRunnable implements
		Runnable {
	final GeoLocationThread owner;

	LocationRefreshRunnable(GeoLocationThread owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			owner.owner.app.mainActivity.refreshLocation();
		} catch (Exception e) {
			owner.owner.logError(e);
		}
	}
}
