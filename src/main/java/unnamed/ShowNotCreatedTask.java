/*
 * Runnable posted when a success reply splits into no "#" parts. It dismisses any progress dialog,
 * then shows the not-created dialog for a real order or the not_order_create2 text through the
 * main activity, and logs any exception.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class ShowNotCreatedTask implements Runnable {
    final OrderCreateThread owner;

    ShowNotCreatedTask(OrderCreateThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            if (owner.showDialogs) {
                String title = owner.activity.getResources().getString(R.string.error);
                String message = owner.activity.getResources().getString(R.string.not_order_create);
                owner.app.orderController.showDialog(title, message, owner.activity);
            } else {
                String txt = owner.activity.getResources().getString(R.string.not_order_create2);
                owner.app.mainActivity.showMessage(txt);
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
