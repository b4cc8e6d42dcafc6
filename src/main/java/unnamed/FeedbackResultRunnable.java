/*
 * Runs on the feedback activity's handler after FeedbackSender finishes, dismisses the progress
 * dialog if there is one, and picks one of three outcomes from the sender's failed flag and the
 * response text. A thrown request shows a connection error, an empty response counts as success,
 * and any other text is shown as a server error.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class FeedbackResultRunnable implements
    Runnable
{
  final FeedbackSender owner;
  private final String text;

  FeedbackResultRunnable(
      FeedbackSender sender, String text)
  {
    this.owner = sender;
    this.text = text;
  }

  public final void run()
  {
    try
    {
      // progressDialog stays null if ShowLoadingRunnable failed or has not run yet, so this check
      // avoids a NullPointerException.
      if (this.owner.progressDialog != null)
      {
        this.owner.progressDialog.dismiss();
      }
      if (this.owner.failed)
      {
        String title = this.owner.activity.getResources().getString(R.string.error_connection);
        String message = this.owner.activity.getResources().getString(R.string.mes_check_internet);
        this.owner.activity.showError(title, message);
      }
      else if (this.text.equals(""))
      {
        String title = this.owner.activity.getResources().getString(R.string.notification);
        String message = this.owner.activity.getResources().getString(R.string.message_submit);
        this.owner.activity.showMessage(title, message);
      }
      else
      {
        String title = this.owner.activity.getResources().getString(R.string.error);
        String message = this.owner.activity.getResources().getString(R.string.message_submit_error);
        // The server's reply is appended after the localized prefix with one space between them.
        this.owner.activity.showError(title, message + " " + this.text);
      }
    }
    catch (Exception e)
    {
      // Any failure, such as the activity having gone away, is only logged and no message is
      // shown.
      Log.e("toast", " " + e.getMessage());
    }
  }
}
