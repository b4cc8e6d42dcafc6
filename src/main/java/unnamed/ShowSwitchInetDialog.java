/*
 * Shows the order controller's confirm dialog on owner.activity for OrderCreateTask, titled
 * attention and carrying the mes_switch_inet text.
 */
package unnamed;

import telsanix.personal.R;

final class ShowSwitchInetDialog implements Runnable {
	final OrderCreateTask owner;
	
	ShowSwitchInetDialog(OrderCreateTask owner) {
		this.owner = owner;
	}
    public final void run() {
    	String t = owner.activity.getResources().getString(R.string.attention);
    	String m = owner.activity.getResources().getString(R.string.mes_switch_inet);  
    	owner.app.orderController.showConfirmDialog(t, m, owner.activity);    					    	    				    				
	}
}
