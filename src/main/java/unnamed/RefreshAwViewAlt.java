package unnamed;

//Taxi runnable
final class RefreshAwViewAlt implements Runnable {
	final OrderCreateTask owner;
	
	RefreshAwViewAlt(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.app.mainActivity.refresh();
	}
}
