package unnamed;

import telsanix.activity.OplataActivity;

final class OplataCloseRunnable implements
		Runnable {
	final OrderController owner;

	OplataCloseRunnable(OrderController owner) {
		this.owner = owner;
	}

	public final void run() {
		OplataActivity.instance.update();
	}
}
