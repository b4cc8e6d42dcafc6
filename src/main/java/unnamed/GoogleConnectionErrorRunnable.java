package unnamed;

import android.content.res.Resources;
import android.util.Log;

import telsanix.personal.R;

final class GoogleConnectionErrorRunnable implements Runnable {
    final GoogleSearchThread task;

    GoogleConnectionErrorRunnable(GoogleSearchThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (this.task.connectionFailed) {
                if (this.task.progressDialog != null) {
                    this.task.progressDialog.dismiss();
                }

                Resources resErrorConnection = this.task.activity.getResources();
                String errErrorConnection = resErrorConnection.getString(R.string.error_connection);
                Resources resMesCheckInternet = this.task.activity.getResources();
                String errMesCheckInternet = resMesCheckInternet.getString(R.string.mes_check_internet);
                this.task.activity.showMessage(errErrorConnection, errMesCheckInternet);
            } else {
                if (this.task.progressDialog != null) {
                    this.task.progressDialog.dismiss();
                }

                Resources res2_1 = this.task.activity.getResources();
                String err2_1 = res2_1.getString(R.string.error_connection);
                Resources res2_2 = this.task.activity.getResources();
                String err2_2 = res2_2.getString(R.string.mes_not_adress);
                this.task.activity.showMessage(err2_1, err2_2);
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
