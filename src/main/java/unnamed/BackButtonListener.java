package unnamed;

import android.view.View;

import telsanix.activity.MapInfoOrderActivity;

final class BackButtonListener implements View.OnClickListener {

	// Field
	final OrderStatusUpdater updater;

	// Constructors
	BackButtonListener(final OrderStatusUpdater updater) {
		super();
		this.updater = updater;
	}

	// Methods
	@Override
	public final void onClick(final View view) {
		MapInfoOrderActivity.instance.onBackPressed();
	}

}
