/*
 * Dialog click listener with an empty onClick; pressing its button triggers no code of its own
 * here.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.PreferenceActivity;

public final class PrefNoOpListenerB implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;


   public PrefNoOpListenerB(PreferenceActivity activity) {
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {}
}
