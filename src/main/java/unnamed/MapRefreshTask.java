/*
 * Runnable posted to the main activity's handler that asks the main activity to reload, logging
 * any exception instead of letting it escape.
 */
package unnamed;

import android.util.Log;

final class MapRefreshTask implements Runnable {
    final OrderCreateThread owner;

    MapRefreshTask(OrderCreateThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.app.mainActivity.reload();
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
