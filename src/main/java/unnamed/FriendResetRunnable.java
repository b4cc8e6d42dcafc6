/*
 * Resets the friend screen and reports a message. It clears the input field and the pending text,
 * empties the activity's item list and shows the message under the localized title.
 */
package unnamed;

import android.util.Log;

import telsanix.activity.friendActivity;
import telsanix.personal.R;

public final class FriendResetRunnable implements Runnable {
   final friendActivity activity;
   private final String message;


   public FriendResetRunnable(friendActivity activity, String message) {
      this.activity = activity;
      this.message = message;
   }

   public final void run() {
      try {
         friendActivity.getInputView(this.activity).setText("");
         friendActivity.setPendingText(this.activity, "");
         String title = this.activity.getResources().getString(R.string.message);
         this.activity.items.clear();
         this.activity.showMessage(title, this.message);
      } catch (Exception e) {
         // Any failure in these UI steps is only logged, under tag "toast" with a space-prefixed
         // message; steps done before the failing one stay applied.
         StringBuilder builder = new StringBuilder(" ");
         String error = e.getMessage();
         String text = builder.append(error).toString();
         Log.e("toast", text);
      }

   }
}
