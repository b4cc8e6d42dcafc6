/*
 * Disables the map screen's order button when no address could be set. It runs on the activity's
 * handler, and any exception is only logged.
 */
package unnamed;

import android.util.Log;

final class DisableMapButton implements Runnable {
	final GeoCodeRequest owner;
	
	DisableMapButton(GeoCodeRequest owner) {
		this.owner = owner;
	}
	
    public final void run() {
    	try{
    		owner.activity.buttonMakeOrder.setEnabled(false);
		}catch (Exception e){
			Log.e("toast"," "+ e.getMessage());
		}
	}
}
