/*
 * Runnable posted to the launch activity's view that dismisses the progress dialog and reacts to
 * the status text of a created order. The success status refreshes the map, clears the order state
 * on myApp and in settings, and shows a success dialog. Two other known statuses map to localized
 * messages.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class OrderResultHandler implements Runnable {
    final OrderCreateThread owner;

    private final String status;

    OrderResultHandler(OrderCreateThread owner, String status) {
        this.owner = owner;
		this.status = status;
    }

    @Override
	public final void run() {
        try {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            // Statuses are compared exactly, so any other wording falls to the last branch, which
            // shows the raw status text.
            if (this.status.equals("Заказ создан.")) {

                String title = owner.activity.getResources().getString(R.string.message);
                String message = owner.activity.getResources().getString(R.string.mes_order_create_success);
				String not_set = owner.activity.getResources().getString(R.string.not_set);
				owner.refreshMapView();

                // Price, bonus, order id and price addition are reset so the next order starts
                // empty; the order id is cleared both on myApp and in settings.
                owner.app.sumValue = "0";
                owner.app.bonusAmount = 0;
                owner.app.lunchScreen.setState(1);
                owner.app.orderController.resetOrder();
                owner.app.orderId = "";
                owner.app.lunchScreen.putSetting("id_order", "");
                owner.app.fromComment = not_set;
                owner.app.priceAddition = 0;
                owner.app.currentIndex = 0;
                // The chosen options are kept only when "save_opt_forever" is "1".
                if (!owner.app.lunchScreen.getSetting("save_opt_forever").equals("1")) {

                    owner.clearChosenOptions();
                }

                owner.app.shownPrice = "";
				owner.app.fixPrice="";
				owner.app.regionPrefix="";
				owner.app.streetPrefix="";
                owner.app.orderController.showDialog(title, message, owner.activity);
                owner.app.lunchScreen.putSetting("phoneclient2", "");
                // "approw" is rewritten to phone plus pinCode, the same value sendOrder sends as
                // its approw parameter.
                owner.app.lunchScreen.putSetting("approw", (owner.app.phone + owner.app.pinCode));

                // The main activity may not exist, so the discount is reset only when it is
                // present.
                if (owner.app.mainActivity != null) {
                    owner.app.mainActivity.discount = 0;
                }

            } else if (this.status.equals("Вы заблокированы")) {
                String title = owner.activity.getResources().getString(R.string.message);
                String message = owner.activity.getResources().getString(R.string.vi_zablocirovani);
                owner.app.orderController.showDialog(title, message, owner.activity);
            } else if (this.status.equals("Ошибка. Укажите адрес, откуда вас забрать.")) {
                String title = owner.activity.getResources().getString(R.string.message);
                String message = owner.activity.getResources().getString(R.string.first_adress_null);
                owner.app.orderController.showDialog(title, message, owner.activity);
            } else {
                String title = owner.activity.getResources().getString(R.string.message);
                owner.app.orderController.showDialog(title, this.status, owner.activity);
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
