/*
 * Loads the invited friends' phones on its own thread into PreferenceActivity. A stored null marks
 * a failed request, while an empty array is a real result with none invited.
 */
package unnamed;

import telsanix.activity.PreferenceActivity;

public final class InvitedLoadThread extends Thread {
   final PreferenceActivity activity;


   public InvitedLoadThread(PreferenceActivity activity) {
      this.activity = activity;
   }

   /**
    * Fetches invited friends off the UI thread. The label update is posted only when a result came
    * back.
    */
   public final void run() {
      PreferenceActivity.setInvited(this.activity, this.activity.app.orderController.getInvitedFriends());
      if(PreferenceActivity.getInvited(this.activity) != null) {
         PreferenceActivity.instance.handler.post(new InvitedCountUpdater(this));
      }

   }
}
