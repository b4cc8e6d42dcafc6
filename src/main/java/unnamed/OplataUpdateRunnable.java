/*
 * Redraws the payment screen through OplataActivity.instance; initPayment posts it after storing
 * list_card.
 */
package unnamed;

import telsanix.activity.OplataActivity;

final class OplataUpdateRunnable implements
		Runnable {
	final OrderController owner;

	OplataUpdateRunnable(OrderController owner) {
		this.owner = owner;
	}

	public final void run() {
		OplataActivity.instance.update();
	}
}
