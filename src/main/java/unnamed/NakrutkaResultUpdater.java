/*
 * Runnable that writes the outcome of a nakrutka request into its text view. A reply starting with
 * ok shows the requested amount; any other reply is shown as received.
 */
package unnamed;

import android.widget.TextView;

import telsanix.personal.R;

final class NakrutkaResultUpdater implements Runnable {

	final private String response;
	final private int amount;

	final NakrutkaThread thread;

	NakrutkaResultUpdater(final NakrutkaThread thread, final String response, final int amount) {
		super();
		this.thread = thread;
		this.response = response;
		this.amount = amount;
	}

	@Override
	public final void run() {
		final TextView view = (TextView) thread.activity.findViewById(R.id.nakrutkaTextView);
		if (response.startsWith("ok")) {
			// Example: amount 30 with reply ok shows 30; reply error shows error.
			view.setText(String.valueOf(amount));
		} else {
			view.setText(response);
		}
	}

}
