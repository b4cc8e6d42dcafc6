package unnamed;

import telsanix.personal.R;

//Taxi runnable
final class ShowDownloadError implements Runnable {
	final OrderRetry owner;
	
	ShowDownloadError(OrderRetry owner) {
		this.owner = owner;
	}
    public final void run() {
    	String title = owner.app.lunchScreen.getResources().getString(R.string.error);
        String message = owner.app.lunchScreen.getResources().getString(R.string.not_file);                        	
    	owner.app.errorHandler.showMessageDialog(title, message, owner.app.lunchScreen);							
	}
}
