/*
 * Timer task that calls the activity's refreshOrder on each run, on the Timer's own thread and not
 * the UI thread.
 */
package unnamed;

import java.util.TimerTask;

import telsanix.activity.ViewOrderActivity;

public final class OrderRefreshTask extends TimerTask {
   final ViewOrderActivity activity;


   public OrderRefreshTask(ViewOrderActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.refreshOrder();
   }
}
