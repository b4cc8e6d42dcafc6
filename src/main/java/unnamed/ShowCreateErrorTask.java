/*
 * Runnable posted when the reply contains "error". It dismisses any progress dialog, then shows
 * the not-created dialog for a real order, or only the bare error string through the main activity
 * for a quiet request, and logs any exception.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class ShowCreateErrorTask implements Runnable {
    final OrderCreateThread owner;

    ShowCreateErrorTask(OrderCreateThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            if (owner.showDialogs) {
                String er1 = owner.activity.getResources().getString(R.string.error);
                String er2 = owner.activity.getResources().getString(R.string.not_order_create);
                owner.app.orderController.showDialog(er1, er2, owner.activity);
            } else {
                String er = owner.activity.getResources().getString(R.string.error);
                owner.app.mainActivity.showMessage(er);
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
