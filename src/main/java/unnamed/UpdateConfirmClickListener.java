/*
 * The positive button of the update dialog. Creating UpdateDownloadThread is enough to start the
 * download. Only exceptions thrown while creating the thread reach logError; the thread reports
 * failures inside the download itself.
 */
package unnamed;

import android.content.DialogInterface;

public final class UpdateConfirmClickListener implements
		DialogInterface.OnClickListener {
	final OrderController owner;

	public UpdateConfirmClickListener(OrderController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			new UpdateDownloadThread(owner.app);
		} catch (Exception e) {
			owner.logError(e);
		}
	}
}
