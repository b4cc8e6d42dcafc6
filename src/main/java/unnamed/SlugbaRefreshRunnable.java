/*
 * Runnable, run on a new thread after a service pick, that calls the activity's refreshServices.
 */
package unnamed;

final class SlugbaRefreshRunnable implements Runnable {
   final SlugbaItemClickListener listener;


   SlugbaRefreshRunnable(SlugbaItemClickListener listener) {
      this.listener = listener;
   }

   public final void run() {
      this.listener.activity.refreshServices();
   }
}
