/*
 * Dialog button listener that sets the application's tarifsLoaded flag, sends a Cancel request for
 * the stored order index on a new OrderRequestThread, and finishes the stored activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelOrderClickListener implements
		DialogInterface.OnClickListener {
	final OrderController owner;
	private final int index;
	private final Activity activity;

	CancelOrderClickListener(OrderController owner, int index, Activity activity) {
		this.owner = owner;
		this.index = index;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.app.tarifsLoaded = true;
		// No reference is kept because the OrderRequestThread constructor calls start itself, so
		// the request runs in the background while the activity finishes.
		new OrderRequestThread(owner.app, "Cancel", this.index);
		this.activity.finish();
	}
}
