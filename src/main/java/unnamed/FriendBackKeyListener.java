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
      // Key code 4 is KEYCODE_BACK and cancels the dialog. Any other key is not consumed.
      if(keyCode == 4) {
         dialog.cancel();
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
