/*
 * Runnable that shows the second element of parts as a message over the stored activity, so parts
 * needs at least two entries or run throws.
 */
package unnamed;

import android.app.Activity;

final class ShowDialogRunnable implements
		Runnable {
	final OrderController owner;
	private final Activity activity;
	private final String[] parts;

	ShowDialogRunnable(OrderController owner, Activity activity, String[] parts) {
		this.owner = owner;
		this.activity = activity;
		this.parts = parts;
	}

	public final void run() {
		owner.app.orderController.showMessage(this.activity, this.parts[1]);
	}
}
