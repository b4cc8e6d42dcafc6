/*
 * Reads the typed comment, sends it through sendReview with orderInfo[0] and the activity's built
 * review text, then posts the reply to the activity's handler.
 */
package unnamed;

import android.widget.EditText;

import telsanix.activity.OtzivActivity;
import telsanix.personal.R;

public final class CommentSubmitRunnable implements Runnable
{
	final OtzivActivity activity;

	public CommentSubmitRunnable(OtzivActivity activity)
	{
		this.activity = activity;
	}

  @Override
  public final void run()
  {
     final String comment = ((EditText)this.activity.findViewById(R.id.comentText)).getText().toString();     
     // sendReview returns the reply directly, so it is handed to CommentResultRunnable rather than
     // acted on here.
     final String[] result=this.activity.app.orderController.sendReview(this.activity.orderInfo[0], this.activity.buildReviewText(),comment);    
     activity.handler.post(new CommentResultRunnable(this,result));
  }
}
