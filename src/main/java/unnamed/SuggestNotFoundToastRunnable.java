/*
 * Runs on the address screen's handler when a suggest search left nothing to list. It dismisses
 * the progress dialog if present and shows the "not found" resource string as a long Toast; any
 * exception is logged under the "toast" tag.
 */
package unnamed;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import telsanix.personal.R;

final class SuggestNotFoundToastRunnable implements Runnable {
    final YandexSuggestThread task;

    SuggestNotFoundToastRunnable(YandexSuggestThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (this.task.progressDialog != null) {
                this.task.progressDialog.dismiss();
            }

            Resources res2 = this.task.activity.getResources();
            String mes_not_find = res2.getString(R.string.mes_not_find);
            Toast.makeText(this.task.activity, mes_not_find, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
