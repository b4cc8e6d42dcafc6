/*
 * Runnable that passes its three stored strings to the activity's submit, in construction order,
 * so the call can be run later or on another thread.
 */
package unnamed;

import telsanix.activity.RefActivity;

public final class RefActionRunnable implements Runnable {
   final RefActivity activity;
   private final String first;
   private final String second;
   private final String third;


   public RefActionRunnable(RefActivity activity, String first, String second, String third) {
      this.activity = activity;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public final void run() {
      this.activity.submit(this.first, this.second, this.third);
   }
}
