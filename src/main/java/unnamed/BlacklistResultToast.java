/*
 * Runnable that shows a long toast on the app's active context, telling whether a driver was added
 * to the blacklist according to the status it carries.
 */
package unnamed;

import android.widget.Toast;

final class BlacklistResultToast implements Runnable {
   final DriverBlacklistRunnable owner;

   private final String status;


   BlacklistResultToast(DriverBlacklistRunnable owner, String status) {
      this.owner = owner;
      this.status = status;
   }

   public final void run() {
      // Only the exact string "ok" counts as success; any other status shows the failure text.
      if(this.status.equals("ok")) {
         Toast.makeText(this.owner.activity.app.activeContext, "Водитель добавлен в черный список", Toast.LENGTH_LONG).show();
      } else {
         Toast.makeText(this.owner.activity.app.activeContext, "Не удалось добавить водителя в черный список", Toast.LENGTH_LONG).show();
      }

   }
}
