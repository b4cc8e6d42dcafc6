/*
 * Click handler for a preference dialog that does nothing when called, leaving the dialog's
 * default handling alone.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.PreferenceActivity;

public final class PrefNoOpListenerC implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;


   public PrefNoOpListenerC(PreferenceActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {}
}
