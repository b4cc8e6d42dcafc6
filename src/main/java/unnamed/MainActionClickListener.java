/*
 * Click listener that starts order placement on the main activity.
 */
package unnamed;

import android.view.View;

import telsanix.activity.MainActivity;

public final class MainActionClickListener implements View.OnClickListener {

	final MainActivity activity;

	public MainActionClickListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.placeOrder();
	}

}
