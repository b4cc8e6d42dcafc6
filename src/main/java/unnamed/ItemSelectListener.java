/*
 * List dialog listener that takes the chosen entry of items as the reason text and sends a Cancel
 * request with it for the stored order index.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class ItemSelectListener implements
		DialogInterface.OnClickListener {
	final OrderController owner;
	private final String[] items;
	private final int index;
	private final boolean finishActivity;
	private final Activity activity;

	ItemSelectListener(OrderController owner, String[] items, int index,
			boolean finishActivity, Activity activity) {
		this.owner = owner;
		this.items = items;
		this.index = index;
		this.finishActivity = finishActivity;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			// which is the position of the tapped item, and an out-of-range value throws and is
			// logged, so no request is sent.
			String str = this.items[which];
			owner.app.tarifsLoaded = true;
			new OrderRequestThread(owner.app, "Cancel", this.index,
					str);
			// The activity is finished only when requested, and the dialog is dismissed in either
			// case.
			if (finishActivity) {
				this.activity.finish();
			}
			dialog.dismiss();
		} catch (Exception e) {
			owner.logError(e);
		}
	}
}
