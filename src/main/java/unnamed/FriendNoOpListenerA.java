/*
 * Dialog click handler with an empty body, so a click runs no code of its own.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.friendActivity;

public final class FriendNoOpListenerA implements DialogInterface.OnClickListener {
   final friendActivity activity;


   public FriendNoOpListenerA(friendActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {}
}
