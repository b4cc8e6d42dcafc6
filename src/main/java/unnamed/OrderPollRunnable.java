/*
 * A self-rescheduling tick on the activity's handler. Each tick that finds orders starts a fresh
 * Thread running OrderStatesRefreshTask, so the UI thread never waits on the request.
 */
package unnamed;

import telsanix.activity.lunchActivity;

/** While the client has orders the dispatcher is asked every 30 s: statuses, messages (notifications). */
public final class OrderPollRunnable implements Runnable {
	final lunchActivity activity;

	public OrderPollRunnable(lunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.app.orders != null && activity.app.orders.length > 0)
			new Thread(new OrderStatesRefreshTask(activity.app)).start();
		// The repost happens even with no orders, so polling picks up as soon as an order appears.
		activity.handler.postDelayed(this, 30000);
	}
}
