/*
 * Runs on the map screen's handler and copies app.mapAddressText into the search field. The text
 * is read at run time, not when the runnable is posted; exceptions are only logged.
 */
package unnamed;

import android.util.Log;

final class ShowAddressTextRunnable implements Runnable {
    final CoordAddressThread task;

    ShowAddressTextRunnable(CoordAddressThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.mapActivity.searchTextView.setText(this.task.app.mapAddressText);
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
