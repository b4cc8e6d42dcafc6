/*
 * Sets the invited label on the preference screen to the localized invited text, a space and the
 * number of entries in the activity's invited array.
 */
package unnamed;

import telsanix.activity.PreferenceActivity;
import telsanix.personal.R;

final class InvitedCountUpdater implements Runnable {
   final InvitedLoadThread thread;


   InvitedCountUpdater(InvitedLoadThread thread) {
      this.thread = thread;
   }

   public final void run() {
      try {
         String count = String.valueOf(PreferenceActivity.getInvited(this.thread.activity).length);
         String label = this.thread.activity.getResources().getString(R.string.invited);
         StringBuilder builder = new StringBuilder(String.valueOf(label));
         String text = builder.append(" ").append(count).toString();
         PreferenceActivity.getInvitedView(this.thread.activity).setText(text);
      } catch (Exception e) {
         // If the array is null or the view lookup fails, the exception is printed and the label
         // keeps its old text.
         e.printStackTrace();
      }

   }
}
