/*
 * Runnable posted in place of sending when the launch setting check fails. It builds a yes/no
 * alert on the launch activity, titled with the attention string and showing the ne_otvlekaite
 * message. The button labels come from the controller's context, and the clicks go to
 * ReloadClickListener and EmptyClickListener, each given the controller.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import telsanix.activity.lunchActivity;
import telsanix.personal.R;

final class ShowWarningDialogTask implements Runnable {
    final OrderCreateThread owner;

    ShowWarningDialogTask(OrderCreateThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String title = owner.activity.getResources().getString(R.string.attention);
        String message = owner.activity.getResources().getString(R.string.ne_otvlekaite);
        OrderController controller = owner.app.orderController;
        lunchActivity activity = owner.activity;
        String bt1 = controller.context.getResources().getString(R.string.yes);
        String bt2 = controller.context.getResources().getString(R.string.not);
        DialogInterface.OnClickListener dialogListener1 = new ReloadClickListener(controller);
        DialogInterface.OnClickListener dialogListener2 = new EmptyClickListener(controller);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back presses and outside taps leave it open until one of the two
        // buttons is chosen.
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(bt1, dialogListener1);
        builder.setNegativeButton(bt2, dialogListener2);
        builder.setInverseBackgroundForced(true);
        builder.create().show();
    }
}
