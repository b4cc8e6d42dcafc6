package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class OrderResultHandler implements Runnable {
    final OrderCreateThread owner;

    private final String orderNumber;

    OrderResultHandler(OrderCreateThread owner, String orderNumber) {
        this.owner = owner;
		this.orderNumber = orderNumber;
    }

    @Override
	public final void run() {
        try {
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            if (this.orderNumber.equals("Заказ создан.")) {

                String na = owner.activity.getResources().getString(R.string.message);
                String some = owner.activity.getResources().getString(R.string.mes_order_create_success);
				String not_set = owner.activity.getResources().getString(R.string.not_set);
				owner.refreshMapView();

                owner.app.sumValue = "0";
                owner.app.bonusAmount = 0;
                owner.app.lunchScreen.setState(1);
                owner.app.orderController.resetOrder();
                owner.app.orderId = "";
                owner.app.lunchScreen.putSetting("id_order", "");
                owner.app.fromComment = not_set;
                owner.app.priceAddition = 0;
                owner.app.currentIndex = 0;
                if (!owner.app.lunchScreen.getSetting("save_opt_forever").equals("1")) {

                    owner.dismissPanel();
                }

                owner.app.shownPrice = "";
				owner.app.fixPrice="";
				owner.app.regionPrefix="";
				owner.app.streetPrefix="";
                owner.app.orderController.showDialog(na, some, owner.activity);
                owner.app.lunchScreen.putSetting("phoneclient2", "");
                owner.app.lunchScreen.putSetting("approw", (owner.app.phone + owner.app.pinCode));

                if (owner.app.mainActivity != null) {
                    owner.app.mainActivity.discount = 0;
                }

            } else if (this.orderNumber.equals("Вы заблокированы")) {
                String na = owner.activity.getResources().getString(R.string.message);
                String not = owner.activity.getResources().getString(R.string.vi_zablocirovani);
                owner.app.orderController.showDialog(na, not, owner.activity);
            } else if (this.orderNumber.equals("Ошибка. Укажите адрес, откуда вас забрать.")) {
                String na = owner.activity.getResources().getString(R.string.message);
                String not = owner.activity.getResources().getString(R.string.first_adress_null);
                owner.app.orderController.showDialog(na, not, owner.activity);
            } else {
                String na = owner.activity.getResources().getString(R.string.message);
                owner.app.orderController.showDialog(na, this.orderNumber, owner.activity);
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
