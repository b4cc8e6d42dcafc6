/*
 * Runnable that dismisses any progress dialog and passes the reply's second element to the
 * controller to show. params must hold at least two elements.
 */
package unnamed;

import android.util.Log;

final class ShowResultTask implements Runnable {
    private final String[] params;
    final OrderCreateThread owner;

    ShowResultTask(OrderCreateThread owner, String[] params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            owner.app.orderController.showResult(owner.activity, this.params[1]);
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
