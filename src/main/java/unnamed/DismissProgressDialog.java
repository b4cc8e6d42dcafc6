package unnamed;

//Taxi runnable
final class DismissProgressDialog implements Runnable {
	final OrderRetry owner;
	
	DismissProgressDialog(OrderRetry owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.progressDialog.dismiss();
	}
}
