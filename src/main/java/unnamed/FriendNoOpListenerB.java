/*
 * Dialog click listener whose onClick does nothing, leaving any effect of the click to the dialog
 * itself.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.friendActivity;

public final class FriendNoOpListenerB implements DialogInterface.OnClickListener {
   final friendActivity activity;


   public FriendNoOpListenerB(friendActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {}
}
