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
      if (this.owner.progressDialog != null)
      {
        this.owner.progressDialog.dismiss();
      }
      if (this.owner.failed)
      {
        String se = this.owner.activity.getResources().getString(R.string.error_connection);
        String txt = this.owner.activity.getResources().getString(R.string.mes_check_internet);
        this.owner.activity.showError(se, txt);
      }
      else if (this.text.equals(""))
      {
        String se = this.owner.activity.getResources().getString(R.string.notification);
        String txt = this.owner.activity.getResources().getString(R.string.message_submit);
        this.owner.activity.showMessage(se, txt);
      }
      else
      {
        String se = this.owner.activity.getResources().getString(R.string.error);
        String txt = this.owner.activity.getResources().getString(R.string.message_submit_error);
        this.owner.activity.showError(se, txt + " " + this.text);
      }
    }
    catch (Exception e)
    {
      Log.e("toast", " " + e.getMessage());
    }
  }
}
