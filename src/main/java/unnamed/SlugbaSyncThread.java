/*
 * Thread that asks the order controller to update the service after a matching service row has
 * been chosen.
 */
package unnamed;

final class SlugbaSyncThread extends Thread {
   final SlugbaItemClickListener listener;


   SlugbaSyncThread(SlugbaItemClickListener listener) {
      this.listener = listener;
   }

   public final void run() {
      this.listener.activity.app.orderController.updateService();
   }
}
