/*
 * Posted only when app.orders is non-null, and hands its length to the counter on the UI thread.
 */
package unnamed;

import telsanix.activity.lunchActivity;

final class ShowOrderCount implements Runnable {
	final OrderCreateTask owner;
	
	ShowOrderCount(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// The static lunchActivity.instance is used, not the activity that started the task.
		lunchActivity.instance.updateCount(owner.app.orders.length);
	}
}
