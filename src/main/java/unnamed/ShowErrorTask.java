/*
 * Runnable posted when sendOrder throws. It shows a dialog titled with the error string, with the
 * exception message added to the body, and then dismisses any progress dialog.
 */
package unnamed;

import telsanix.personal.R;

final class ShowErrorTask implements Runnable {
    private final String errorText;
    final OrderCreateThread owner;

    ShowErrorTask(OrderCreateThread owner, String errorText) {
        this.owner = owner;
        this.errorText = errorText;
    }

    @Override
    public final void run() {
        String er = owner.activity.getResources().getString(R.string.error);
        // A null message is appended as the text "null".
        er += " " + this.errorText;
        owner.app.orderController.showDialog(
                owner.activity.getResources().getString(R.string.error), er, owner.activity);
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }
}
