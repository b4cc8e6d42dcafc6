/*
 * Dialog key listener that cancels the dialog when Back is pressed and leaves every other key
 * unconsumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import telsanix.activity.SlugbaActivity;

public final class SlugbaBackKeyListener implements DialogInterface.OnKeyListener {
   final SlugbaActivity activity;


   public SlugbaBackKeyListener(SlugbaActivity activity) {
      this.activity = activity;
   }

   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      boolean handled;
      // Back cancels the dialog. Other keys go to default handling.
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
