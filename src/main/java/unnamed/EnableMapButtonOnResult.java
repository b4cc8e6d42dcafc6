/*
 * Re-enables the map screen's order button once GeoCodeRequest has parsed an address of at least
 * three fields. Any exception is logged and dropped.
 */
package unnamed;

import android.util.Log;

final class EnableMapButtonOnResult implements Runnable {
	final GeoCodeRequest owner;
	
	EnableMapButtonOnResult(GeoCodeRequest owner) {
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
