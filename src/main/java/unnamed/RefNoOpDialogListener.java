/*
 * Dialog click handler with an empty body, so pressing its button runs no code of its own.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.RefActivity;

public final class RefNoOpDialogListener implements DialogInterface.OnClickListener {
   final RefActivity activity;


   public RefNoOpDialogListener(RefActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {}
}
