package unnamed;

import telsanix.activity.lunchActivity;

//Taxi runnable
final class ReportArrayLength implements Runnable {
	final OrderCreateTask owner;
	
	ReportArrayLength(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		lunchActivity.instance.updateCount(owner.app.orders.length);
	}
}
