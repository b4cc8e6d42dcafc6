/*
 * Sends the static order map screen back, as the system back key would, whenever the attached view
 * is clicked.
 */
package unnamed;

import android.view.View;

import telsanix.activity.MapInfoOrderActivity;

final class BackButtonListener implements View.OnClickListener {

	final OrderStatusUpdater updater;

	BackButtonListener(final OrderStatusUpdater updater) {
		super();
		this.updater = updater;
	}

	@Override
	public final void onClick(final View view) {
		// Acts on the static instance rather than on a field, so that screen must be live when the
		// click arrives.
		MapInfoOrderActivity.instance.onBackPressed();
	}

}
