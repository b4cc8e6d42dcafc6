/*
 * Dialog click handler that opens registration on the app's currently active context, not on the
 * preference activity itself, whichever button index is reported.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.PreferenceActivity;

public final class PrefDialogConfirmListener implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;


   public PrefDialogConfirmListener(PreferenceActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.activity.app.openRegistration(this.activity.app.activeContext);
   }
}
