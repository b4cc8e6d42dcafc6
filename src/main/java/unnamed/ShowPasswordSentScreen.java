/*
 * Handles the "estPass" reply by switching to the second authentication layout with its labels
 * emptied.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import telsanix.personal.R;

final class ShowPasswordSentScreen implements Runnable {
	final CodeRequestTask owner;
	
	ShowPasswordSentScreen(CodeRequestTask owner) {
		this.owner = owner;
	}
    public final void run() {
    	try{
	    	if(owner.progressDialog != null){
	    		owner.progressDialog.dismiss();
	    	}					    		
	    	// The layout must be set first, because the button and text view below are looked up
	    	// in it.
	    	owner.activity.setContentView(R.layout.auth_activity2);
	    	owner.activity.updateExitButton();
	    	
	    	//Recovering button hiding
	    	Button recoverButton = (Button) owner.activity.findViewById(R.id.sluhat_parol);		    		
	    	// The sluhat_parol button is hidden only when lunchScreen exists and its phone_disp
	    	// setting is empty. A null lunchScreen leaves the button visible.
	    	if((owner.app.lunchScreen != null)&&(owner.app.lunchScreen.getSetting("phone_disp").equals(""))){
	    		recoverButton.setVisibility(View.GONE);
	    	}else{
	    		recoverButton.setVisibility(View.VISIBLE);		    			
	    	}		
	    	
	    	owner.activity.labelView.setText("");
			TextView wn = (TextView) owner.activity.findViewById(R.id.textauth2);
			// textauth2 may be missing from the layout, so it is cleared only when found.
			if(wn != null){
				wn.setText(""); 
			}
    	}catch (Exception e){    		
    		Log.e("toast"," "+ e.getMessage());	    	
    	}    	    	    					
	}
}
