/*
 * Handles the "newPass" reply by switching the authentication screen to its second layout. It then
 * either places a call to the phone_disp number or shows text saying the password is on its way.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import telsanix.personal.R;

final class ShowNewPasswordScreen implements Runnable {
	final CodeRequestTask owner;
	
	ShowNewPasswordScreen(CodeRequestTask owner) {
		this.owner = owner;
	}
    public final void run() {
    	try{
        	//Скрываем диалог ожидания
    		if(owner.progressDialog != null){
        		owner.progressDialog.dismiss();
        	}   				
	    	//Показываем уведомление
	    	owner.activity.setContentView(R.layout.auth_activity2);
	    	owner.activity.updateExitButton();
	    	
	    	// A password of "call" places a phone call to the phone_disp setting instead of
	    	// showing the text. An empty setting gives an error dialog.
	    	if(owner.password.equals("call")){
	    		String phone = owner.app.lunchScreen.getSetting("phone_disp");
	    		if(phone.length() != 0){
	    			String uri = "tel:" + phone ;
					// ACTION_CALL dials directly and needs the CALL_PHONE permission. A
					// SecurityException lands in the catch below and is only logged.
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse(uri));
					owner.activity.startActivity(intent);	
	    		}else{
	    			String t =owner.activity.getResources().getString(R.string.error);
		        	String m =owner.activity.getResources().getString(R.string.mes_phone_disp_not_set);	        						    									
					owner.activity.showMessageDialog(t, m);
	    		}        
	    	}else{	    		
		    	// The text is in_minute, then the username, then in_sms, joined by single spaces.
		    	String minute = owner.activity.getResources().getString(R.string.in_minute); 
		    	String sms = owner.activity.getResources().getString(R.string.in_sms); 		       	
		    	((TextView) owner.activity.findViewById(R.id.textauth2)).setText(minute+" "+ owner.username + " " + sms);
	    	}
    	}catch (Exception e){    		
    		Log.e("toast"," "+ e.getMessage());	    	
    	}    			
	}
}
