package unnamed;

import telsanix.activity.PreferenceActivity;

//Taxi runnable
final class ClosePreferenceScreen implements Runnable {
	final OrderCreateTask owner;
	
	ClosePreferenceScreen(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	public final void run() {	    								
		PreferenceActivity.helper.close();							
	}
}
