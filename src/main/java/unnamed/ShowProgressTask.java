/*
 * Runs on the UI thread to create the progress dialog and store it on the owner, where the result
 * tasks later dismiss it.
 */
package unnamed;

import telsanix.personal.R;

final class ShowProgressTask implements Runnable {
    final OrderCreateThread owner;

    ShowProgressTask(OrderCreateThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String tx = owner.activity.getResources().getString(R.string.create_order);
        owner.progressDialog = owner.app.orderController.showProgress(tx, owner.activity);
    }
}
