/*
 * Runnable that, only when the main activity's needsRestore flag is set, restores its state,
 * clears the flag so the restore happens once, and refreshes its location.
 */
package unnamed;

final class ResumeRunnable implements
		Runnable {
	final OrderController owner;

	ResumeRunnable(OrderController owner) {
		this.owner = owner;
	}

	public final void run() {
		if (owner.app.mainActivity.needsRestore) {
			owner.app.mainActivity.restoreState();
			owner.app.mainActivity.needsRestore = false;
			owner.app.mainActivity.refreshLocation();
		}
	}
}
