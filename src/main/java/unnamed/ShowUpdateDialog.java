/*
 * Builds and shows an update dialog on lunchScreen for OrderCreateTask, using the app_ustarela
 * text and the update, yes and not strings. It records the dialog as lunchScreen.alertDialog. Any
 * exception is logged under CreateDialogUpdate.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import telsanix.personal.R;

final class ShowUpdateDialog implements Runnable {
	final OrderCreateTask owner;
	
	ShowUpdateDialog(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	public final void run() {
    	try{						    		
			String t = owner.activity.getResources().getString(R.string.app_ustarela);
						
			OrderController controller = owner.app.orderController;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(controller.app.lunchScreen);
				 String title = controller.app.lunchScreen.getResources().getString(R.string.update);
				 String positive =controller.app.lunchScreen.getResources().getString(R.string.yes);
				 String negative =controller.app.lunchScreen.getResources().getString(R.string.not);   
				 
				 // The dialog is not cancelable, so back or an outside tap cannot close it. Only
				 // the positive UpdateConfirmClickListener or the negative EmptyClickListener,
				 // both built on the controller, close it.
				 builder.setTitle(title)
						.setMessage(t)
						.setCancelable(false)
						.setPositiveButton(positive, new UpdateConfirmClickListener(controller))								
						.setNegativeButton(negative, new EmptyClickListener(controller));	                					
				 //Dismissing old alert dialog if exist
				 if(controller.app.lunchScreen.alertDialog != null){
					 controller.app.lunchScreen.alertDialog.dismiss();		        					
				 }
				
				 controller.app.lunchScreen.alertDialog = builder.create(); 					       					
				 controller.app.lunchScreen.alertDialog.show(); 	
    	} catch (Exception e){
    		Log.e("CreateDialogUpdate","ex" + e.getMessage());
    	}				    				    				
	}
}
