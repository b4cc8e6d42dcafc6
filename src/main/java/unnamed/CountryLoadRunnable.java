/*
 * Fetches the country list from the order controller, then posts a CountryListUpdater to the
 * activity's handler so the list is shown on that handler's thread.
 */
package unnamed;

import java.util.ArrayList;

import telsanix.activity.SlugbaActivity;

public final class CountryLoadRunnable implements Runnable {
   final SlugbaActivity activity;


   public CountryLoadRunnable(SlugbaActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      ArrayList items = this.activity.app.orderController.getCountries(this.activity);
      this.activity.handler.post(new CountryListUpdater(this, items));
   }
}
