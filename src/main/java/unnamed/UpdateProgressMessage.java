/*
 * Sets the download dialog's text to the loaded string plus the percentage, so progress 42 shows
 * the loaded text followed by " 42%", then shows the dialog. ShowLoadingDialog must have set
 * owner.progressDialog first.
 */
package unnamed;

import telsanix.personal.R;

final class UpdateProgressMessage implements Runnable {
	private final int current;
	final UpdateDownloadThread owner;
	
	UpdateProgressMessage(UpdateDownloadThread owner,int progress) {
		this.owner = owner;
		this.current = progress;
	}
	
    public final void run() {
    	String message = owner.app.lunchScreen.getResources().getString(R.string.loaded);    	
    	owner.progressDialog.setMessage(message +" "+ current +"%");
    	owner.progressDialog.show();
	}
}
