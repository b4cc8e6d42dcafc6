/*
 * Click listener that recomputes the price and shows it with the app's extra amount. It then marks
 * a price as chosen, closes the price dialog and asks the activity to confirm.
 */
package unnamed;

import android.view.View;

import telsanix.activity.MainActivity;

public final class OrderConfirmClickListener implements View.OnClickListener {

	final MainActivity activity;

	public OrderConfirmClickListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.currentPrice = MainActivity.calculatePrice(activity);
		activity.showPrice(activity.currentPrice, activity.app.priceAddition);
		// priceChosen is a string flag; ResetPriceClickListener sets the same "1".
		activity.app.priceChosen = "1";
		activity.priceDialog.dismiss();
		activity.confirmPrice();
	}

}
