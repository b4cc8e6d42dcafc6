/*
 * Runs on lunchActivity's handler after a successful Cancel request. It closes any open
 * MapInfoOrderActivity and, when the request thread's showMessage flag is set, shows the localized
 * cancel notice as a dialog over the activity that thread captured.
 */
package unnamed;

import android.util.Log;

import telsanix.activity.MapInfoOrderActivity;
import telsanix.personal.R;

final class OrderCancelRunnable implements
    Runnable
{
  final OrderRequestThread owner;

  OrderCancelRunnable(
      OrderRequestThread thread)
  {
    this.owner = thread;
  }

  public final void run()
  {
    try
    {
      if (MapInfoOrderActivity.instance != null)
      {
        MapInfoOrderActivity.instance.finish();
      }
      if (owner.showMessage)
      {       
        String title = this.owner.activity.getResources().getString(R.string.message);
        String text = this.owner.activity.getResources().getString(R.string.order_cancel);
        owner.app.orderController.showDialog(title, text, owner.activity);
      }

    }
    catch (Exception e)
    {
      // Errors, for example from an activity that has gone away, are only logged.
      Log.e("toast", " " + e.getMessage());
    }
  }
}
