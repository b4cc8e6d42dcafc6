/*
 * Runs on lunchActivity's handler when OrderRequestThread's request threw, and shows the stored
 * exception message through the controller's showMessage.
 */
package unnamed;

import android.util.Log;

final class OrderErrorRunnable implements
    Runnable
{
  final OrderRequestThread owner;

  OrderErrorRunnable(
      OrderRequestThread thread)
  {
    this.owner = thread;
  }

  public final void run()
  {
    try
    {      
   	 owner.app.orderController.showMessage(owner.activity, owner.errors);
    }
    catch (Exception e)
    {
      Log.e("toast", " " + e.getMessage());
    }
  }
}
