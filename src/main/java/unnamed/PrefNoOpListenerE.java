/*
 * Dialog click handler with no body for a preference dialog; whatever the click does comes from
 * the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.PreferenceActivity;

public final class PrefNoOpListenerE implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;


   public PrefNoOpListenerE(PreferenceActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {}
}
