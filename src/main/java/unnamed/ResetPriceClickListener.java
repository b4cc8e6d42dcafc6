/*
 * Click listener that drops any extra price amount in both the app and the activity. It then shows
 * the base price, marks the price as chosen and closes the price dialog.
 */
package unnamed;

import android.view.View;

import telsanix.activity.MainActivity;

public final class ResetPriceClickListener implements View.OnClickListener {

	final MainActivity activity;

	public ResetPriceClickListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.app.priceChosen = "1";
		activity.app.priceAddition = 0;
		activity.priceAddition = 0;
		// The activity's addition was just zeroed, so this always shows the base price with a zero
		// addition.
		activity.showPrice(activity.app.basePrice, activity.priceAddition);
		activity.priceDialog.dismiss();
	}

}
