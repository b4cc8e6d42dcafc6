/*
 * View key listener that calls the activity's onInputChanged on every key event, down and up
 * alike, and returns false so the view still handles the key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import telsanix.activity.RefActivity;

public final class RefKeyListenerB implements View.OnKeyListener {
   final RefActivity activity;


   public RefKeyListenerB(RefActivity activity) {
      this.activity = activity;
   }

   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      this.activity.onInputChanged();
      return false;
   }
}
