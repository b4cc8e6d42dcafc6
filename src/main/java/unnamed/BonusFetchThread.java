/*
 * Background thread that asks the configured server for bonus data. When a usable answer comes
 * back, it posts that answer to the main activity's handler for display. The HTTP call runs on
 * this thread, so the UI only gets the result through the posted runnable.
 */
package unnamed;

import telsanix.activity.MainActivity;

public final class BonusFetchThread extends Thread {

	final MainActivity activity;

	public BonusFetchThread(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		final OrderController controller = activity.app.orderController;
		// An empty server host means no server is set, so nothing is requested.
		if (!"".equals(controller.app.serverHost)) {
			final String response = controller.app.orderController.httpGet("http://" + controller.app.serverHost + "/clientService/getBonusDvig.php")[0];
			// The three marker replies mean a failed or empty fetch; any other text is treated as
			// bonus data.
			if ((!response.equals("connectionerror")) && ((!response.equals("error")) && (!response.equals("norecord")))) {
				controller.app.mainActivity.handler.post(new OpenBonusRunnable(controller, response));
			}
		}
	}

}
