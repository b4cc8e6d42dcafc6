/*
 * Handler-posted step that shows the loaded firm list. It sets the title to the select-service
 * string, clears the subtitle, switches the activity into "firma" mode and lists the items.
 */
package unnamed;

import java.util.ArrayList;

import telsanix.activity.SlugbaActivity;
import telsanix.personal.R;

final class FirmListUpdater implements Runnable {
   private final ArrayList items;
   final FirmLoadRunnable task;


   FirmListUpdater(FirmLoadRunnable task, ArrayList items) {
      this.task = task;
      this.items = items;
   }

   public final void run() {
      String title = this.task.activity.getResources().getString(R.string.select_slugba);
      SlugbaActivity.getTitleView(this.task.activity).setText(title);
      SlugbaActivity.getSubtitleView(this.task.activity).setText("");
      // In this mode SlugbaItemClickListener treats the next click as the final service choice.
      this.task.activity.mode = "firma";
      this.task.activity.showList(this.items, "");
      this.task.activity.onListLoaded();
   }
}
