/*
 * Re-enables the map screen's order button when GeoCodeRequest falls back to raw coordinates. Any
 * exception is logged and dropped.
 */
package unnamed;

import android.util.Log;

final class EnableMapButtonOnFallback implements Runnable {
	final GeoCodeRequest owner;
	
	EnableMapButtonOnFallback(GeoCodeRequest owner) {
		this.owner = owner;
	}
	
    public final void run() {
    	try{
    		owner.activity.buttonMakeOrder.setEnabled(true);
		}catch (Exception e){    		
			Log.e("toast"," "+ e.getMessage());	    	
		}  		
	}
}
