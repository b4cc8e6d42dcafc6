package unnamed;

import android.widget.Toast;

import telsanix.activity.MapInfoOrderActivity;
import telsanix.personal.R;

final class NakrutkaIvrToast implements Runnable {

	// Parameter fields
	private final String amount;

	// Field
	final NakrutkaIncrementThread thread;

	// Constructors
	NakrutkaIvrToast(final NakrutkaIncrementThread thread, final String amount) {
		super();
		this.thread = thread;
		this.amount = amount;
	}

	// Methods
	@Override
	public final void run() {
		try {
			final String text = thread.activity.getResources().getString(R.string.stoimost_uvelichena);
			Toast.makeText(MapInfoOrderActivity.instance, text + " " + amount + " " + thread.activity.app.currency, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
