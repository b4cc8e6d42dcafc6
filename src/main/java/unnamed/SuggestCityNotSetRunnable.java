/*
 * Runs on the address screen's handler when the region name or code is blank. It shows a fixed
 * error title and a city-not-set message, both hardcoded rather than taken from resources;
 * exceptions are logged under the "toast" tag.
 */
package unnamed;

import android.util.Log;

final class SuggestCityNotSetRunnable implements Runnable {
    final YandexSuggestThread task;

    SuggestCityNotSetRunnable(YandexSuggestThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            String errorTitle = "Ошибка";
            String mes = "Не задан город.";
            this.task.activity.showMessage(errorTitle, mes);
        } catch (Exception e) {
            Log.e("toast", " " + e.getMessage());
        }

    }
}
