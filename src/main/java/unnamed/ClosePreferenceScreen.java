/*
 * Runnable for OrderCreateTask that calls close on PreferenceActivity's static helper, on
 * whichever thread runs it.
 */
package unnamed;

import telsanix.activity.PreferenceActivity;

final class ClosePreferenceScreen implements Runnable {
	final OrderCreateTask owner;
	
	ClosePreferenceScreen(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	public final void run() {	    								
		PreferenceActivity.helper.close();							
	}
}
