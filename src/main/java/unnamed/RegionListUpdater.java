/*
 * Handler-posted step that puts the activity into "region" mode and shows the loaded regions, so
 * the next item click is taken as a region choice.
 */
package unnamed;

import java.util.ArrayList;

final class RegionListUpdater implements Runnable {
   private final ArrayList items;
   final RegionLoadRunnable task;


   RegionListUpdater(RegionLoadRunnable task, ArrayList items) {
      this.task = task;
      this.items = items;
   }

   public final void run() {
      this.task.activity.mode = "region";
      this.task.activity.showList(this.items, "");
      this.task.activity.onListLoaded();
   }
}
