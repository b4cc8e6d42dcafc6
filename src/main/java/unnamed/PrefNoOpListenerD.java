/*
 * Preference dialog listener whose onClick has an empty body, so the click has no effect from this
 * class.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.PreferenceActivity;

public final class PrefNoOpListenerD implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;


   public PrefNoOpListenerD(PreferenceActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {}
}
