package unnamed;

import telsanix.activity.PreferenceActivity;

//Taxi runnable
final class ClosePreferenceDialog implements Runnable {
	final OrderCreateTask owner;
	
	ClosePreferenceDialog(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	public final void run() {	    								
		PreferenceActivity.helper.close();							
	}
}
