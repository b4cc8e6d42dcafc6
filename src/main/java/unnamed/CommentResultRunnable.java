/*
 * Runs on the UI thread with the reply from sendReview and acts on its status in result[0].
 */
package unnamed;

import telsanix.activity.OtzivActivity;

final class CommentResultRunnable implements Runnable {
    final CommentSubmitRunnable submitRunnable;
    /**
     * result[0] holds the status; result[1] holds the text passed on with a connection error.
     */
    private final String[] result;

    CommentResultRunnable(CommentSubmitRunnable submitRunnable, String[] result) {
        super();
        this.submitRunnable = submitRunnable;
        this.result = result;
    }

    public void run() {
    	   // "connectionerror" and "error" show dialogs and "ok" leaves the screen; any other
    	   // status does nothing. All three act on OtzivActivity.instance, not on the captured
    	   // activity.
    	   if(result[0].equals("connectionerror"))
           {
        	   this.submitRunnable.activity.app.orderController.showConnectionError(OtzivActivity.instance,this.result[1]);    
           }
           else
           if(result[0].equals("error")) 
           {
        	   this.submitRunnable.activity.app.orderController.showError(OtzivActivity.instance);
           }
           else
           if(result[0].equals("ok")) 
           {
        	   OtzivActivity.instance.onBackPressed();
           }
    }
}
