/*
 * Runnable posted by the nakrutka increment thread to show a long toast with a message resource,
 * the received price and the app's currency.
 */
package unnamed;

import android.widget.Toast;

import telsanix.activity.MapInfoOrderActivity;
import telsanix.personal.R;

final class FixPriceToast implements Runnable {

	private final String price;

	final NakrutkaIncrementThread thread;

	FixPriceToast(final NakrutkaIncrementThread thread, final String price) {
		super();
		this.thread = thread;
		this.price = price;
	}

	@Override
	public final void run() {
		// Any failure, for example no live screen instance, is printed instead of crashing.
		try {
			final String msg = thread.activity.getResources().getString(R.string.stoimost_uvelichena_do);
			// The toast text is the resource text, the price and the currency, separated by
			// spaces.
			Toast.makeText(MapInfoOrderActivity.instance, msg + " " + price + " " + thread.activity.app.currency, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
