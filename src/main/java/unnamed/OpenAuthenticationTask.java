/*
 * Runnable posted to the launch activity's view that closes any open progress dialog and then
 * starts the authentication screen, logging any exception.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import telsanix.activity.AuthenticationActivity;

final class OpenAuthenticationTask implements Runnable {
    final OrderCreateThread owner;

    OpenAuthenticationTask(OrderCreateThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // The dialog stays null unless ShowProgressTask has already run, so the check is
            // needed before dismissing.
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            owner.activity.startActivity(new Intent(owner.activity, AuthenticationActivity.class));
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
