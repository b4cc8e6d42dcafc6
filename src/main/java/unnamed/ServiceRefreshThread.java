package unnamed;

import telsanix.activity.MainActivity;

public final class ServiceRefreshThread extends Thread {

	// Field
	final MainActivity activity;

	// Constructors
	public ServiceRefreshThread(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	// Methods
	@Override
	public final void run() {
		activity.app.orderController.refreshService();
	}

}
