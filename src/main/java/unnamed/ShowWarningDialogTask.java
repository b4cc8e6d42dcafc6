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
        String na = owner.activity.getResources().getString(R.string.attention);
        String ne = owner.activity.getResources().getString(R.string.ne_otvlekaite);
        OrderController epp = owner.app.orderController;
        lunchActivity actz = owner.activity;
        String bt1 = epp.context.getResources().getString(R.string.yes);
        String bt2 = epp.context.getResources().getString(R.string.not);
        DialogInterface.OnClickListener dialogListener1 = new ReloadClickListener(epp);
        DialogInterface.OnClickListener dialogListener2 = new EmptyClickListener(epp);
        AlertDialog.Builder builder = new AlertDialog.Builder(actz);
        builder.setTitle(na)
                .setMessage(ne)
                .setCancelable(false)
                .setPositiveButton(bt1, dialogListener1);
        builder.setNegativeButton(bt2, dialogListener2);
        builder.setInverseBackgroundForced(true);
        builder.create().show();
    }
}
