package unnamed;

import telsanix.activity.ListOrderActivity;
import telsanix.activity.lunchActivity;

final class ListRefreshRunnable3 implements
		Runnable {
	final OrderController owner;

	ListRefreshRunnable3(OrderController owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			lunchActivity.instance.updateCount(owner.app.orders.length);
			if (ListOrderActivity.instance != null) {
				ListOrderActivity.instance.refresh();
			}
		} catch (Exception e) {
			owner.logError(e);
		}
	}
}
