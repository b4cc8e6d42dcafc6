/*
 * Dialog key listener that cancels the dialog when Back is pressed and reports that key as
 * handled.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import telsanix.activity.friendActivity;

public final class FriendBackKeyListener implements DialogInterface.OnKeyListener {
   final friendActivity activity;


   public FriendBackKeyListener(friendActivity activity) {
      this.activity = activity;
   }

   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      boolean handled;
      // Back cancels the dialog. Any other key is not consumed.
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         // No action check is made, so both the down event and the up event of Back reach cancel.
         dialog.cancel();
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
