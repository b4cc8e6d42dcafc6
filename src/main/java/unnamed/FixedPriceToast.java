/*
 * Shows a long toast made of the stoimost_uvelichena_do text, the amount from NakrutkaCheckThread
 * and the app's currency.
 */
package unnamed;

import android.widget.Toast;

import telsanix.activity.MapInfoOrderActivityOSM;
import telsanix.personal.R;

final class FixedPriceToast implements Runnable {
    final NakrutkaCheckThread checkThread;
    /**
     * The text after '=' in a fix_price reply, e.g. "200".
     */
    private final String summa;

    FixedPriceToast(NakrutkaCheckThread checkThread, String summa) {
        super();
        this.checkThread = checkThread;
        this.summa=summa;
    }

    public void run() {
        try {
            String text=this.checkThread.activity.getResources().getString(R.string.stoimost_uvelichena_do);
            Toast.makeText(MapInfoOrderActivityOSM.instance,text + " " + this.summa+" "+this.checkThread.activity.app.currency, Toast.LENGTH_LONG).show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
