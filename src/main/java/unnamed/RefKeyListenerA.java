/*
 * Key listener that reports every key event on its view to the activity's onInputChanged.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import telsanix.activity.RefActivity;

public final class RefKeyListenerA implements View.OnKeyListener {
   final RefActivity activity;


   public RefKeyListenerA(RefActivity activity) {
      this.activity = activity;
   }

   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Runs before the view handles the key, so on key down the field does not yet hold that
      // character; returning false lets the view handle it.
      this.activity.onInputChanged();
      return false;
   }
}
