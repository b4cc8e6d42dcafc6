/*
 * Dialog button listener that stores the value najimalok under the setting najimalok in
 * lunchActivity and creates an OrderCreateThread for the application with true as its flag.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.lunchActivity;

public final class ReloadClickListener implements
		DialogInterface.OnClickListener {
	final OrderController owner;

	public ReloadClickListener(OrderController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		lunchActivity.instance.putSetting("najimalok", "najimalok");
		new OrderCreateThread(owner.app, true);
	}
}
