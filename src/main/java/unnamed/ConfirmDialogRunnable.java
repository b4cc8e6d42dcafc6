/*
 * Posted by OrderController.handleMessages for records whose ask field is "1": parts[0] is the
 * order id and parts[1] the text. The id is stored before the question is shown.
 */
package unnamed;

import android.app.Activity;

/** A dispatcher message that needs a yes: its order becomes confirmOrderId, which the yes answers. */
final class ConfirmDialogRunnable implements
		Runnable {
	final OrderController owner;
	private final Activity activity;
	private final String[] parts;

	ConfirmDialogRunnable(OrderController owner, Activity activity, String[] parts) {
		this.owner = owner;
		this.activity = activity;
		this.parts = parts;
	}

	public final void run() {
		owner.app.confirmOrderId = parts[0];
		owner.app.showConfirmDialog("Заказ №" + parts[0], parts[1], activity);
	}
}
