/*
 * Runs on lunchActivity's handler after a successful Ok request and shows a dialog with the
 * localized attention title and order confirmation text over the activity that OrderRequestThread
 * captured. Exceptions are only logged.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class OrderConfirmRunnable implements
    Runnable
{
  final OrderRequestThread owner;

  OrderConfirmRunnable(
      OrderRequestThread thread)
  {
    this.owner = thread;
  }

  public final void run()
  {
    try
    {
      String title;
      title = this.owner.activity.getResources().getString(R.string.attention);
      String text = this.owner.activity.getResources().getString(R.string.order_confirm);
      owner.app.orderController.showDialog(title, text, owner.activity);
    }
    catch (Exception e)
    {
      Log.e("toast", " " + e.getMessage());
    }
  }
}
