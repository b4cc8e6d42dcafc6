/*
 * Handler-posted step that switches the activity into "country" mode, shows the loaded country
 * list and signals that loading has finished.
 */
package unnamed;

import java.util.ArrayList;

final class CountryListUpdater implements Runnable {
   private final ArrayList items;
   final CountryLoadRunnable task;


   CountryListUpdater(CountryLoadRunnable task, ArrayList items) {
      this.task = task;
      this.items = items;
   }

   public final void run() {
      this.task.activity.mode = "country";
      this.task.activity.showList(this.items, "");
      this.task.activity.onListLoaded();
   }
}
