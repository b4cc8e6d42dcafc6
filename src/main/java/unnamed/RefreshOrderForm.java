/*
 * Posted by OrderCreateTask so that app.mainActivity.refresh runs on the UI thread.
 */
package unnamed;

final class RefreshOrderForm implements Runnable {
	final OrderCreateTask owner;
	
	RefreshOrderForm(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	public final void run() {    
		owner.app.mainActivity.refresh();
	}
}
