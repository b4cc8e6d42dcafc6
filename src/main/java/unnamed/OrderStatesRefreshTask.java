/*
 * A TimerTask with a single call. OrderPollRunnable runs it on a plain Thread rather than through
 * a Timer.
 */
package unnamed;

import java.util.TimerTask;

import telsanix.personal.myApp;

/** Asks the dispatcher for the client's orders, their statuses and messages (OrderController.refresh), off the UI thread. */
public final class OrderStatesRefreshTask extends TimerTask {
	final myApp app;

	public OrderStatesRefreshTask(myApp app) {
		this.app = app;
	}

	@Override
	public final void run() {
		app.orderController.refresh();
	}
}
