/*
 * Dialog click handler whose body is empty, so a click does nothing beyond the dialog's own
 * default behavior.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.PreferenceActivity;

public final class PrefNoOpListenerA implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;


   public PrefNoOpListenerA(PreferenceActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {}
}
