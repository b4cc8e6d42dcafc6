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
      // Key code 4 is KEYCODE_BACK and cancels the dialog. Other keys go to default handling.
      if(keyCode == 4) {
         dialog.cancel();
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
