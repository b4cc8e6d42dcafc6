/*
 * Dialog click handler that passes the text captured at construction to the activity's
 * performAction, whichever button index is reported.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.friendActivity;

public final class FriendActionClickListener implements DialogInterface.OnClickListener {
   final friendActivity activity;
   private final String text;


   public FriendActionClickListener(friendActivity activity, String text) {
      this.activity = activity;
      this.text = text;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.activity.performAction(this.text);
   }
}
