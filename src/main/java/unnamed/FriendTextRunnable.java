/*
 * Runnable that passes its stored text to the activity's handleResult when run.
 */
package unnamed;

import telsanix.activity.friendActivity;

public final class FriendTextRunnable implements Runnable {
   final friendActivity activity;
   private final String text;


   public FriendTextRunnable(friendActivity activity, String text) {
      this.activity = activity;
      this.text = text;
   }

   public final void run() {
      this.activity.handleResult(this.text);
   }
}
