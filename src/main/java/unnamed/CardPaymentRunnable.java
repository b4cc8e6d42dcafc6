package unnamed;

final class CardPaymentRunnable implements
		Runnable {
	final OrderController owner;
	private final String value;
	private final String bankName;

	CardPaymentRunnable(OrderController owner, String index, String remote) {
		this.owner = owner;
		this.value = index;
		this.bankName = remote;
	}

	public final void run() {
		owner.app.mainActivity.startPayment("card", this.value, this.bankName);
	}
}
