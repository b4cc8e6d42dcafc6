/*
 * Shows an error dialog on lunchScreen for UpdateDownloadThread. The title is always the error
 * string. The body comes from the string resource id passed in as message, looked up only when the
 * runnable runs.
 */
package unnamed;

import telsanix.personal.R;

final class ShowDownloadError implements Runnable {
	final UpdateDownloadThread owner;
	final int message;
	
	ShowDownloadError(UpdateDownloadThread owner, int message) {
		this.owner = owner;
		this.message = message;
	}
    public final void run() {
    	String title = owner.app.lunchScreen.getResources().getString(R.string.error);
        String message = owner.app.lunchScreen.getResources().getString(this.message);                        	
    	owner.app.orderController.showMessageDialog(title, message, owner.app.lunchScreen);							
	}
}
