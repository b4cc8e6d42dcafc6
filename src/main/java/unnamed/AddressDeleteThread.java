/*
 * Runs the history deletion off the UI thread, because deleteAddress makes a blocking HTTP request
 * and then reloads the stored history.
 */
package unnamed;

import telsanix.personal.myApp;

/** Deletes an address (its id_adres) from the client's history in the dispatcher's database. */
public final class AddressDeleteThread extends Thread {
	final myApp app;
	final String id;

	public AddressDeleteThread(myApp app, String id) {
		this.app = app;
		this.id = id;
	}

	@Override
	public final void run() {
		app.orderController.deleteAddress(id);
	}
}
