/*
 * Opens the loading dialog on the authentication screen and keeps it in owner.progressDialog, so
 * every later CodeRequestTask runnable can dismiss it. It is posted before the request starts.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class ShowPasswordLoading implements Runnable {
	final CodeRequestTask owner;
	
	ShowPasswordLoading(CodeRequestTask owner) {
		this.owner = owner;
	}
    public final void run() {    	
    	try{
	    	if(owner.activity != null){
	    		String t = owner.activity.getResources().getString(R.string.loading);
	    		owner.progressDialog = owner.activity.showProgress(t);
	    	}	    	    	
    	}catch (Exception e){    		
    		Log.e("toast"," "+ e.getMessage());	    	
    	}    			
	}
}
