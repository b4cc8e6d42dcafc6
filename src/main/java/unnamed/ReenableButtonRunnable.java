/*
 * Runs on the map screen's handler to re-enable the order button once a real address has been
 * parsed; any exception is logged under the "toast" tag instead of propagating.
 */
package unnamed;

import android.util.Log;

final class ReenableButtonRunnable implements Runnable {
    final CoordAddressThread task;

    ReenableButtonRunnable(CoordAddressThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.mapActivity.orderButton.setEnabled(true);
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
