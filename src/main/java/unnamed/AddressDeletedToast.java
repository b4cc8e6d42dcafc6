/*
 * Runnable that shows a fixed long-duration toast on the application's main activity, so it has to
 * run on the main thread where toasts are created.
 */
package unnamed;

import android.widget.Toast;

public final class AddressDeletedToast implements
		Runnable {
	final OrderController owner;

	public AddressDeletedToast(OrderController owner) {
		this.owner = owner;
	}

	public final void run() {
		Toast.makeText(
				owner.app.mainActivity,
				"\u0410\u0434\u0440\u0435\u0441 \u0443\u0434\u0430\u043B\u0435\u043D \u0438\u0437 \u0431\u0430\u0437\u044B \u0434\u0430\u043D\u043D\u044B\u0445",
				Toast.LENGTH_LONG).show();
	}
}
