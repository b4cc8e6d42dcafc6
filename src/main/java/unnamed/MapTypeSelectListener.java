/*
 * Handles a choice in the map type dialog: it stores the chosen name under the "maptype" setting,
 * updates the visible label and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.PreferenceActivity;
import telsanix.activity.lunchActivity;

public final class MapTypeSelectListener implements DialogInterface.OnClickListener {
   final PreferenceActivity activity;


   public MapTypeSelectListener(PreferenceActivity activity) {
      this.activity = activity;
   }

   /**
    * which indexes app.mapTypeNames. The label is refreshed only while a PreferenceActivity instance
    * exists.
    */
   public final void onClick(DialogInterface dialog, int which) {
      // The setting is written through the static lunchActivity instance, so that instance must
      // exist when the choice is made.
      lunchActivity.instance.putSetting("maptype", this.activity.app.mapTypeNames[which]);
      if(PreferenceActivity.instance != null) {
         PreferenceActivity.getMapTypeView(PreferenceActivity.instance).setText(this.activity.app.mapTypeNames[which]);
      }

      dialog.dismiss();
   }
}
