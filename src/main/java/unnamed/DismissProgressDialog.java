/*
 * Dismisses UpdateDownloadThread's progress dialog; as a Runnable it can be posted to the dialog's
 * UI thread.
 */
package unnamed;

final class DismissProgressDialog implements Runnable {
	final UpdateDownloadThread owner;
	
	DismissProgressDialog(UpdateDownloadThread owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.progressDialog.dismiss();
	}
}
