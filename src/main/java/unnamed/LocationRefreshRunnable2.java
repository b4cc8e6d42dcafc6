package unnamed;

final class LocationRefreshRunnable2 implements
		Runnable {
	final GeoLocationThread owner;

	LocationRefreshRunnable2(GeoLocationThread owner) {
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
