/*
 * Fills the order screen's status, model, distance and price views from the row of app.orders
 * selected by orderIndex. Columns 2 to 5 hold those four values as strings; the distance gets the
 * localized km suffix and the price gets the app currency.
 */
package unnamed;

import android.widget.TextView;

import telsanix.activity.ViewOrderActivity;
import telsanix.personal.R;

public final class OrderDetailsUpdater implements Runnable {
   final ViewOrderActivity activity;


   public OrderDetailsUpdater(ViewOrderActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      TextView statusView = (TextView)this.activity.findViewById(R.id.orderStatus);
      String status = this.activity.app.orders[this.activity.orderIndex][2];
      statusView.setText(status);
      TextView modelView = (TextView)this.activity.findViewById(R.id.model);
      String model = this.activity.app.orders[this.activity.orderIndex][3];
      modelView.setText(model);
      TextView distanceView = (TextView)this.activity.findViewById(R.id.distance);
      TextView priceView = (TextView)this.activity.findViewById(R.id.price);
      String distance = this.activity.app.orders[this.activity.orderIndex][4];
      // A distance of exactly "0.0" leaves the view untouched, so it keeps any earlier text;
      // "12.5" would show as 12.5, a space and the km string.
      if(!distance.equals("0.0")) {
         String km = this.activity.getResources().getString(R.string.km);
         StringBuilder distanceText = new StringBuilder(String.valueOf(distance));
         String text = distanceText.append(" ").append(km).toString();
         distanceView.setText(text);
      }

      String price = this.activity.app.orders[this.activity.orderIndex][5];
      // Only the exact string "0" hides the price; "0.00" would still be shown with the currency.
      if(!price.equals("0")) {
         StringBuilder priceText = new StringBuilder(String.valueOf(price));
         String text = priceText.append(" ").append(this.activity.app.currency).toString();
         priceView.setText(text);
      }

   }
}
