package unnamed;

import android.view.View;

import telsanix.activity.MapInfoOrderActivityOSM;

final class BackButtonListener2 implements View.OnClickListener {
    final OrderStatusUpdater2 updater;

    BackButtonListener2(OrderStatusUpdater2 updater) {
        super();
        this.updater = updater;
    }

    public void onClick(View view) {
        MapInfoOrderActivityOSM.instance.onBackPressed();
    }
}
