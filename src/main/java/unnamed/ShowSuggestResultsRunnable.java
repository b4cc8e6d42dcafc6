/*
 * Runs on the address screen's handler to present a suggest search. It dismisses the progress
 * dialog if present and turns each app.menuNames entry into a field array by splitting on ';',
 * leaving null entries as null rows. It then shows the rows and stores them in activity.results;
 * exceptions are only logged.
 */
package unnamed;

import android.util.Log;

final class ShowSuggestResultsRunnable implements Runnable {
    final YandexSuggestThread task;

    ShowSuggestResultsRunnable(YandexSuggestThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (this.task.progressDialog != null) {
                this.task.progressDialog.dismiss();
            }

            String[][] results = new String[this.task.app.menuNames.length][];

            for (int i = 0; i < results.length; ++i) {
                if (this.task.app.menuNames[i] != null) {
                    results[i] = this.task.app.menuNames[i].split(";");
                }
            }

            // Nothing is shown or stored when the list is empty.
            if (results.length > 0) {
                this.task.activity.showResults(results, "");
                this.task.activity.results = results;
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
