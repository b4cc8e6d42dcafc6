/*
 * Runs on the map screen's handler to disable its order button; any exception, such as a missing
 * activity or button, is only logged under the "toast" tag.
 */
package unnamed;

import android.util.Log;

final class DisableButtonRunnable implements Runnable {
    final CoordAddressThread task;

    DisableButtonRunnable(CoordAddressThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.mapActivity.orderButton.setEnabled(false);
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
