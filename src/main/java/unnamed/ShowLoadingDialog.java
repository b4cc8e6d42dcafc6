/*
 * Opens the loading progress dialog on lunchScreen and stores it in owner.progressDialog.
 * UpdateProgressMessage needs that field set before it runs.
 */
package unnamed;

import telsanix.personal.R;

final class ShowLoadingDialog implements Runnable {
	final UpdateDownloadThread owner;
	
	ShowLoadingDialog(UpdateDownloadThread owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		String message = owner.app.lunchScreen.getResources().getString(R.string.loading);
		owner.progressDialog = owner.app.orderController.showProgress(message, owner.app.lunchScreen);
	}
}
