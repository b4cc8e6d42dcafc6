package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityCloseClickListener implements
		DialogInterface.OnClickListener {
	private final Activity owner;
	final OrderController owner2;

	ActivityCloseClickListener(OrderController owner2, Activity owner3) {
		this.owner2 = owner2;
		this.owner = owner3;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner2.app.exitApp(this.owner);
	}
}
