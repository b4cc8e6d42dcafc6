/*
 * Handles the "prevCount" reply by closing the waiting dialog and writing the mes_pass_limit text
 * into statusTextView. The layout is not switched here, so the view must exist in the current one.
 * If it is absent, findViewById returns null and the resulting exception is only logged.
 */
package unnamed;

import android.util.Log;
import android.widget.TextView;

import telsanix.personal.R;

final class ShowPassLimitMessage implements Runnable {
	final CodeRequestTask owner;
	
	ShowPassLimitMessage (CodeRequestTask owner) {
		this.owner = owner;
	}
    public final void run() {
    	try{
    	//Скрываем диалог ожидания
    	if(owner.progressDialog != null){
    		owner.progressDialog.dismiss();
    	}
	    			
    	//Показываем уведомление   	    	
    	String t = owner.activity.getResources().getString(R.string.mes_pass_limit);
    	((TextView) owner.activity.findViewById(R.id.statusTextView)).setText(t);
    	}catch (Exception e){    		
    		Log.e("toast"," "+ e.getMessage());	    	
    	}   	    	    				
	}
}
