package unnamed;

import android.widget.TextView;

import telsanix.personal.R;

final class NakrutkaResultUpdater implements Runnable {

	// Parameter fields
	final private String response;
	final private int amount;

	// Field
	final NakrutkaThread thread;

	// Constructors
	NakrutkaResultUpdater(final NakrutkaThread thread, final String response, final int amount) {
		super();
		this.thread = thread;
		this.response = response;
		this.amount = amount;
	}

	// Methods
	@Override
	public final void run() {
		final TextView view = (TextView) thread.activity.findViewById(R.id.nakrutkaTextView);
		if (response.startsWith("ok")) {
			view.setText(String.valueOf(amount));
		} else {
			view.setText(response);
		}
	}

}
