/*
 * Runnable that opens BonusDvigActivity from the main activity with the stored JSON text as the
 * "json" extra, and logs failures such as a missing main activity.
 */
package unnamed;

import android.content.Intent;

import telsanix.activity.BonusDvigActivity;

public final class OpenBonusRunnable implements
		Runnable {
	final OrderController owner;
	private final String json;

	public OpenBonusRunnable(OrderController owner, String json) {
		this.owner = owner;
		this.json = json;
	}

	public final void run() {
		try {
			Intent intent = new Intent(owner.app.mainActivity,
					BonusDvigActivity.class);
			intent.putExtra("json", this.json);
			owner.app.mainActivity.startActivity(intent);
		} catch (Exception e) {
			owner.logError(e);
		}
	}
}
