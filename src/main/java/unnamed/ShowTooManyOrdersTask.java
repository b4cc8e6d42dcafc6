/*
 * Runnable posted when the reply contains "orderExist". It dismisses any progress dialog, then
 * shows the attention dialog for a real order or the bolee5_orders text through the main activity,
 * and logs any exception.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class ShowTooManyOrdersTask implements Runnable {
    final OrderCreateThread owner;

    ShowTooManyOrdersTask(OrderCreateThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            if (owner.showDialogs) {
                String title = owner.activity.getResources().getString(R.string.attention);
                String text = owner.activity.getResources().getString(R.string.mes_not_bolee5_orders);
                owner.app.orderController.showDialog(title, text, owner.activity);
            } else {
                String txt = owner.activity.getResources().getString(R.string.bolee5_orders);
                owner.app.mainActivity.showMessage(txt);
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
