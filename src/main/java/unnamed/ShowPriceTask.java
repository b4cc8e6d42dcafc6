/*
 * Runnable posted to the main activity's handler that shows a quoted price and refreshes the main
 * view.
 */
package unnamed;

import android.util.Log;

final class ShowPriceTask implements Runnable {
    private final String priceText;
    final OrderCreateThread owner;

    ShowPriceTask(OrderCreateThread owner, String priceText) {
        this.owner = owner;
        this.priceText = priceText;
    }

    @Override
    public final void run() {
        try {
            // A price starting with "0" is shown only when "fix_or_regulyator" is "0". For example
            // "150" is always shown, while "0" or "05" is shown only in that mode.
            if (!this.priceText.startsWith("0")) {
                owner.app.mainActivity.showMessage(this.priceText);
                owner.app.mainActivity.updateView();
            } else if (owner.app.lunchScreen.getSetting("fix_or_regulyator").equals("0")) {
                owner.app.mainActivity.showMessage(this.priceText);
                owner.app.mainActivity.updateView();
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
