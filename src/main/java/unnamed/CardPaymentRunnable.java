/*
 * Runnable that asks the main activity to start a payment of type "card", passing the stored card
 * string and JSON text unchanged.
 */
package unnamed;

final class CardPaymentRunnable implements
		Runnable {
	final OrderController owner;
	private final String card;
	private final String json;

	CardPaymentRunnable(OrderController owner, String card, String json) {
		this.owner = owner;
		this.card = card;
		this.json = json;
	}

	public final void run() {
		owner.app.mainActivity.startPayment("card", this.card, this.json);
	}
}
