/*
 * Runnable that shows a long toast built from a message resource, the amount from the increment
 * thread and the app currency.
 */
package unnamed;

import android.widget.Toast;

import telsanix.activity.MapInfoOrderActivity;
import telsanix.personal.R;

final class NakrutkaIvrToast implements Runnable {

	private final String amount;

	final NakrutkaIncrementThread thread;

	NakrutkaIvrToast(final NakrutkaIncrementThread thread, final String amount) {
		super();
		this.thread = thread;
		this.amount = amount;
	}

	@Override
	public final void run() {
		// Failures such as no live screen instance are printed rather than thrown.
		try {
			final String text = thread.activity.getResources().getString(R.string.stoimost_uvelichena);
			Toast.makeText(MapInfoOrderActivity.instance, text + " " + amount + " " + thread.activity.app.currency, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
