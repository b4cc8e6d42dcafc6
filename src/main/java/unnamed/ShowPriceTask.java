package unnamed;

import android.util.Log;

final class ShowPriceTask implements Runnable {
    private final String address;
    final OrderCreateThread owner;

    ShowPriceTask(OrderCreateThread owner, String address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public final void run() {
        try {
            if (!this.address.startsWith("0")) {
                owner.app.mainActivity.showMessage(this.address);
                owner.app.mainActivity.updateView();
            } else if (owner.app.lunchScreen.getSetting("fix_or_regulyator").equals("0")) {
                owner.app.mainActivity.showMessage(this.address);
                owner.app.mainActivity.updateView();
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
