package unnamed;

import android.content.DialogInterface;

public final class RetryClickListener implements
		DialogInterface.OnClickListener {
	final OrderController owner;

	public RetryClickListener(OrderController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			new OrderRetry(owner.app);
		} catch (Exception e) {
			owner.logError(e);
		}
	}
}
