/*
 * Click handler for the OSM order map's back button: it goes back through that screen's static
 * instance, as the system back key would.
 */
package unnamed;

import android.view.View;

import telsanix.activity.MapInfoOrderActivityOSM;

final class BackButtonListenerOSM implements View.OnClickListener {
    final OrderStatusUpdaterOSM updater;

    BackButtonListenerOSM(OrderStatusUpdaterOSM updater) {
        super();
        this.updater = updater;
    }

    public void onClick(View view) {
        MapInfoOrderActivityOSM.instance.onBackPressed();
    }
}
