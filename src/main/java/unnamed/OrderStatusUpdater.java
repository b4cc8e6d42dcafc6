/*
 * Runnable that redraws the order details on the map order screen from the current order's row in
 * the app's order table, then updates the map. It reads fixed columns of that row: status, model,
 * distance and several price columns, where later columns override earlier price text. Any
 * exception stops the remaining updates and is only printed.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telsanix.activity.MapInfoOrderActivity;
import telsanix.personal.R;

public final class OrderStatusUpdater implements Runnable {

	final MapInfoOrderActivity activity;

	public OrderStatusUpdater(final MapInfoOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// The order id is mapped to its row in app.orders; every later read uses this row.
			final int index = activity.app.orderController.findOrderIndex(MapInfoOrderActivity.getOrderId(activity).intValue());
			final TextView statusView = (TextView) activity.findViewById(R.id.orderStatus);
			final String status = activity.app.orders[index][2];
			statusView.setText(status);
			final String performed = activity.getResources().getString(R.string.command_performed);
			final String carInWay = activity.getResources().getString(R.string.command_status_car_in_way);
			final String carInPlace = activity.getResources().getString(R.string.command_status_car_in_place);
			// The status is lowercased but the resource strings are not, so they match only if
			// they are stored in lower case. Any of the three statuses hides the up button.
			if ((status.toLowerCase().equals(performed)) || ((status.toLowerCase().equals(carInWay)) || (status.toLowerCase().equals(carInPlace)))) {
				((Button) activity.findViewById(R.id.buttonUp)).setVisibility(View.GONE);
			}
			// For the performed status only, the cancel button gets the back label and sends the
			// screen back.
			if (status.toLowerCase().equals(performed)) {
				final String back = activity.getResources().getString(R.string.back);
				final Button cancelButton = ((Button) activity.findViewById(R.id.buttonCancelOrder));
				cancelButton.setText(back);
				cancelButton.setOnClickListener(new BackButtonListener(this));
			}
			final LinearLayout modelLayout = (LinearLayout) activity.findViewById(R.id.modelLinearLayout);
			final TextView modelView = (TextView) activity.findViewById(R.id.model);
			// Column 3 holding only the marker character, once trimmed, hides the model row; any
			// other value is shown.
			if (!activity.app.orders[index][3].trim().equals("\u2116")) {
				modelView.setText(activity.app.orders[index][3]);
				modelLayout.setVisibility(View.VISIBLE);
			} else {
				modelLayout.setVisibility(View.GONE);
			}
			final TextView distanceView = (TextView) activity.findViewById(R.id.distance);
			final String distance = activity.app.orders[index][4];
			// A distance of exactly "0.0" leaves the previous text; for example "2.5" shows 2.5
			// followed by the km resource.
			if (!distance.equals("0.0")) {
				distanceView.setText(distance + " " + activity.getResources().getString(R.string.km));
			}
			final TextView priceView = (TextView) activity.findViewById(R.id.price);
			// Column 9 chooses the price source: "0" uses column 8, anything else uses column 5. A
			// zero or empty price leaves the view unchanged.
			if (activity.app.orders[index][9].equals("0")) {
				final String price = activity.app.orders[index][8];
				if ((!price.equals("0")) && (!price.equals(""))) {
					priceView.setText(price + " " + activity.app.currency);
				}
			} else {
				final String price = activity.app.orders[index][5];
				if ((!price.equals("0")) && (!price.equals(""))) {
					priceView.setText(price + " " + activity.app.currency);
				}
			}
			// The length checks guard shorter rows. A non-empty column 13 replaces the price text
			// with a labelled price; otherwise a non-empty column 14 sets a differently labelled
			// amount.
			if (activity.app.orders[index].length > 13) {
				if (!activity.app.orders[index][13].equals("")) {
					priceView.setText("Цена: " + activity.app.orders[index][13] + " " + activity.app.currency);
				} else if (activity.app.orders[index].length > 14) {
					if (!activity.app.orders[index][14].equals("")) {
						priceView.setText("Наценка: " + activity.app.orders[index][14] + " " + activity.app.currency);
					}
				}
			}
			// The map is updated last, so any failure above skips it.
			activity.updateMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
