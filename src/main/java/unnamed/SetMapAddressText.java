/*
 * Copies app.mapAddressText into the map screen's search text view. GeoCodeRequest posts it last,
 * so the final address or fallback text is what appears.
 */
package unnamed;

import android.util.Log;

final class SetMapAddressText implements Runnable {
	final GeoCodeRequest owner;
	
	SetMapAddressText(GeoCodeRequest owner) {
		this.owner = owner;
	}
	
    public final void run() {    	
    	try{
    		owner.activity.searchTextView.setText(owner.app.mapAddressText);
		}catch (Exception e){
			Log.e("toast"," "+ e.getMessage());
		}        	    				
	}
}
