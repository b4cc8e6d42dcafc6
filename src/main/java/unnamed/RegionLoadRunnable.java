/*
 * Loads the regions of one country through the activity, then posts a RegionListUpdater to the
 * activity's handler, which switches the list to those regions.
 */
package unnamed;

import java.util.ArrayList;

import telsanix.activity.SlugbaActivity;

public final class RegionLoadRunnable implements Runnable {
   final SlugbaActivity activity;
   private final String country;


   public RegionLoadRunnable(SlugbaActivity activity, String country) {
      this.activity = activity;
      this.country = country;
   }

   public final void run() {
      ArrayList items = this.activity.getRegions(this.country);
      this.activity.handler.post(new RegionListUpdater(this, items));
   }
}
