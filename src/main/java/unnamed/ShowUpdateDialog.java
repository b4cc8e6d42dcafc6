package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import telsanix.personal.R;

//Taxi runnable
final class ShowUpdateDialog implements Runnable {
	final OrderCreateTask owner;
	
	ShowUpdateDialog(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	public final void run() {
    	try{						    		
			String t = owner.activity.getResources().getString(R.string.app_ustarela);
						
			OrderController errorHandler = owner.app.orderController;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(errorHandler.app.lunchScreen);
				 String title = errorHandler.app.lunchScreen.getResources().getString(R.string.update);
				 String positive =errorHandler.app.lunchScreen.getResources().getString(R.string.yes);
				 String negative =errorHandler.app.lunchScreen.getResources().getString(R.string.not);   
				 
				 builder.setTitle(title)
						.setMessage(t)
						.setCancelable(false)
						.setPositiveButton(positive, new UpdateConfirmClickListener(errorHandler))								
						.setNegativeButton(negative, new EmptyClickListener(errorHandler));	                					
				 //Dismissing old alert dialog if exist
				 if(errorHandler.app.lunchScreen.alertDialog != null){
					 errorHandler.app.lunchScreen.alertDialog.dismiss();		        					
				 }
				
				 errorHandler.app.lunchScreen.alertDialog = builder.create(); 					       					
				 errorHandler.app.lunchScreen.alertDialog.show(); 	
    	} catch (Exception e){
    		Log.e("CreateDialogUpdate","ex" + e.getMessage());
    	}				    				    				
	}
}
