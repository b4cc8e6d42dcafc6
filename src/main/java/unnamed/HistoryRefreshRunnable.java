/*
 * Runnable that refreshes the order history screen when one exists, skips a null instance and
 * passes any exception from refresh to logError.
 */
package unnamed;

import telsanix.activity.HistoryOrderActivity;

final class HistoryRefreshRunnable implements
		Runnable {
	final OrderController owner;

	HistoryRefreshRunnable(OrderController owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			if (HistoryOrderActivity.instance != null) {
				HistoryOrderActivity.instance.refresh();
			}
		} catch (Exception e) {
			owner.logError(e);
		}
	}
}
