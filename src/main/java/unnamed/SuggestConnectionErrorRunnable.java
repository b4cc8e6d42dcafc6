/*
 * Runs on the address screen's handler when a suggest search was flagged as a connection failure.
 * It dismisses any progress dialog and shows a message under the connection-error title. The
 * check-internet text is used if connectionFailed is true, otherwise the not-an-address text;
 * exceptions are only logged.
 */
package unnamed;

import android.content.res.Resources;
import android.util.Log;

import telsanix.personal.R;

final class SuggestConnectionErrorRunnable implements Runnable {
    final YandexSuggestThread task;

    SuggestConnectionErrorRunnable(YandexSuggestThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            // connectionFailed is set by fetchSearchResults, including when the server replies
            // "connectionerror".
            if (this.task.connectionFailed) {
                if (this.task.progressDialog != null) {
                    this.task.progressDialog.dismiss();
                }

                Resources res = this.task.activity.getResources();
                this.task.activity.showMessage(res.getString(R.string.error_connection), res.getString(R.string.mes_check_internet));
            } else {
                if (this.task.progressDialog != null) {
                    this.task.progressDialog.dismiss();
                }

                Resources res = this.task.activity.getResources();
                this.task.activity.showMessage(res.getString(R.string.error_connection), res.getString(R.string.mes_not_adress));
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
