package unnamed;

import android.view.View;

import telsanix.activity.MainActivity;

public final class PriceRequestClickListener implements View.OnClickListener {

	// Field
	final MainActivity activity;

	// Constructors
	public PriceRequestClickListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	// Methods
	@Override
	public final void onClick(final View view) {
		activity.onSecondAction();
	}

}
