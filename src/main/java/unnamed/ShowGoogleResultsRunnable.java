package unnamed;

import android.util.Log;

final class ShowGoogleResultsRunnable implements Runnable {
    final GoogleSearchThread task;

    ShowGoogleResultsRunnable(GoogleSearchThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (this.task.progressDialog != null) {
                this.task.progressDialog.dismiss();
            }

            String[][] tok = new String[this.task.app.menuNames.length][];

            for (int i2 = 0; i2 < tok.length; ++i2) {
                if (this.task.app.menuNames[i2] != null) {
                    tok[i2] = this.task.app.menuNames[i2].split(";");
                }
            }

            if (tok.length > 0) {
                this.task.activity.showResults(tok, "");
                this.task.activity.results = tok;
            }
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }
    }
}
