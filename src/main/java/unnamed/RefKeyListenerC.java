/*
 * Key listener that informs the activity through onInputChanged on each key event without
 * consuming it, so the field still receives the key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import telsanix.activity.RefActivity;

public final class RefKeyListenerC implements View.OnKeyListener {
   final RefActivity activity;


   public RefKeyListenerC(RefActivity activity) {
      this.activity = activity;
   }

   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      this.activity.onInputChanged();
      return false;
   }
}
