/*
 * Background thread that sends a nakrutka amount for one order. It posts the first reply element
 * and the amount to the activity's handler, where NakrutkaResultUpdater shows them.
 */
package unnamed;

import telsanix.activity.MainActivity;

public final class NakrutkaThread extends Thread {

	final private String orderId;
	final private int amount;

	final MainActivity activity;

	public NakrutkaThread(final MainActivity activity, final int amount, final String orderId) {
		super();
		this.activity = activity;
		this.amount = amount;
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		final String response = activity.app.orderController.sendNakrutka(String.valueOf(amount), orderId)[0];
		activity.handler.post(new NakrutkaResultUpdater(this, response, amount));
	}

}
