/*
 * Shows a short not_check_ver toast for OrderCreateTask. The text comes from owner.activity's
 * resources, but the toast uses lunchScreen as its context. A null activity throws, and the
 * exception is only logged.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import telsanix.personal.R;

final class ShowNotCheckVersionToast implements Runnable {
	final OrderCreateTask owner;
	
	ShowNotCheckVersionToast(OrderCreateTask owner) {
		this.owner = owner;
	}
	
    public final void run() {   	    	   	    	
    	try{
    		String message = owner.activity.getResources().getString(R.string.not_check_ver);
    		Toast.makeText(owner.app.lunchScreen, message, Toast.LENGTH_SHORT).show();    		
    	}catch (Exception e){
    		Log.e("toast"," "+ e.getMessage());    	
    	} 	
	}
}
