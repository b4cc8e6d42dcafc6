/*
 * Runnable that pushes an address string into the current MapInfoOrderActivityOSM instance, and
 * any exception, including a missing instance, goes to the owner's logError.
 */
package unnamed;

import telsanix.activity.MapInfoOrderActivityOSM;

public final class AddressRunnable implements
		Runnable {
	final OrderController owner;
	private final String address;

	public AddressRunnable(OrderController owner, String address) {
		this.owner = owner;
		this.address = address;
	}

	public final void run() {
		try {
			MapInfoOrderActivityOSM.instance
					.setAddress(address);
		} catch (Exception e) {
			owner.logError(e);
		}
	}
}
