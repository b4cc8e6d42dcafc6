/*
 * Dialog button listener that, whatever button is pressed, hands its stored activity to the
 * application's exitApp method.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityCloseClickListener implements
		DialogInterface.OnClickListener {
	private final Activity activity;
	final OrderController owner;

	ActivityCloseClickListener(OrderController owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.app.exitApp(this.activity);
	}
}
