/*
 * Runs when CodeRequestTask gets no two-field reply. It closes the waiting dialog, then opens a
 * message dialog chosen by owner.connectionFailed.
 */
package unnamed;

import android.util.Log;

import telsanix.personal.R;

final class ShowPasswordRequestError implements Runnable {
	final CodeRequestTask owner;
	
	ShowPasswordRequestError(CodeRequestTask owner) {
		this.owner = owner;
	}
    public final void run() {
    	try{
    	//Скрываем диалог ожидания
    	if(owner.progressDialog != null){
    		owner.progressDialog.dismiss();
    	}	
    	//Выводи сообщение диалог
    	if(owner.connectionFailed){
    		String title =owner.activity.getResources().getString(R.string.error_connection);
    		String msg =owner.activity.getResources().getString(R.string.mes_check_internet);	        						    			
    		owner.activity.showMessageDialog(title, msg);
    	}
    	else
    	{
    		String title =owner.activity.getResources().getString(R.string.error);
    		String msg =owner.activity.getResources().getString(R.string.mes_not_request_password);	        						    			
    		owner.activity.showMessageDialog(title, msg);
    	}
    	}catch (Exception e){    		
    		Log.e("toast"," "+ e.getMessage());	    	
    	}  		    				    				
	}
}
