package unnamed;

//Taxi runnable
final class RefreshAwView implements Runnable {
	final OrderCreateTask owner;
	
	RefreshAwView(OrderCreateTask owner) {
		this.owner = owner;
	}
	
	public final void run() {    
		owner.app.mainActivity.refresh();
	}
}
