/*
 * Runnable that calls the main activity's showStart and passes any exception, such as a missing
 * activity, to logError.
 */
package unnamed;

final class ShowStartRunnable implements
		Runnable {
	final OrderController owner;

	ShowStartRunnable(OrderController owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			owner.app.mainActivity.showStart();
		} catch (Exception e) {
			owner.logError(e);
		}
	}
}
