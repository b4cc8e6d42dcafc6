/*
 * Loads the firms of one region through the activity, then posts a FirmListUpdater to the
 * activity's handler so the list is shown there.
 */
package unnamed;

import java.util.ArrayList;

import telsanix.activity.SlugbaActivity;

public final class FirmLoadRunnable implements Runnable {
   final SlugbaActivity activity;
   private final String region;


   public FirmLoadRunnable(SlugbaActivity activity, String region) {
      this.activity = activity;
      this.region = region;
   }

   public final void run() {
      ArrayList items = this.activity.getFirms(this.region);
      this.activity.handler.post(new FirmListUpdater(this, items));
   }
}
