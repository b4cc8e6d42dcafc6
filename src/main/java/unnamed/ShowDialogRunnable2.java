package unnamed;

import android.app.Activity;

final class ShowDialogRunnable2 implements
		Runnable {
	final OrderController owner;
	private final Activity activity;
	private final String[] parts;

	ShowDialogRunnable2(OrderController owner, Activity activity, String[] index) {
		this.owner = owner;
		this.activity = activity;
		this.parts = index;
	}

	public final void run() {
		owner.app.orderController.showMessage(this.activity, this.parts[1]);
	}
}
