/*
 * Shows a short toast with the low_space string on the lunchScreen activity. UpdateDownloadThread
 * posts it, and only owner.app is used.
 */
package unnamed;

import android.widget.Toast;

import telsanix.personal.R;

final class LowSpaceToast implements Runnable {
	final UpdateDownloadThread owner;
	
    LowSpaceToast(UpdateDownloadThread owner) {
		this.owner = owner;
	}
    
    @Override
	public final void run() {
		String message = owner.app.lunchScreen.getResources().getString(R.string.low_space);
		Toast.makeText(owner.app.lunchScreen, message, Toast.LENGTH_SHORT).show(); 
	}
}
