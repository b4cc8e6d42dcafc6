/*
 * Posted by FeedbackSender before it sends its request, it stores the progress dialog returned by
 * showProgress in the sender so FeedbackResultRunnable can dismiss it later. Failures are only
 * logged.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class ShowLoadingRunnable implements
    Runnable
{
  final FeedbackSender owner;

  ShowLoadingRunnable(
      FeedbackSender sender)
  {
    this.owner = sender;
  }

  public final void run()
  {
    try
    {
      String se = this.owner.activity.getResources().getString(R.string.loading);
      this.owner.progressDialog = this.owner.activity.showProgress(se);
    }
    catch (Exception e)
    {
      Log.e("toast", " " + e.getMessage());
    }
  }
}
