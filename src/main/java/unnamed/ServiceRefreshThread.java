/*
 * Thread that runs the order controller's service refresh off the caller's thread.
 */
package unnamed;

import telsanix.activity.MainActivity;

public final class ServiceRefreshThread extends Thread {

	final MainActivity activity;

	public ServiceRefreshThread(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.app.orderController.refreshService();
	}

}
