/*
 * Background thread that sends the current order's id to the server's order path endpoint. When a
 * path comes back, it posts an AddressRunnable with it to the live OSM map screen. Setup failures
 * are only printed. Request failures are reported through the controller, and are printed if that
 * report also fails.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import telsanix.activity.MapInfoOrderActivityOSM;

public final class OrderPathThread extends Thread {

	final MapInfoOrderActivityOSM activity;

	public OrderPathThread(final MapInfoOrderActivityOSM activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		final OrderController controller;
		final String orderId;
		try {
			controller = activity.app.orderController;
			// The id is resolved inside a try, so a failure here ends the thread before any
			// request.
			orderId = String.valueOf(MapInfoOrderActivityOSM.getOrderId(activity));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			if (!controller.app.serverHost.equals("")) {
				final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("id_order", orderId));
				final String response = controller.app.orderController.httpPost("http://" + controller.app.serverHost + "/clientService/getOrderPath.php", params)[0];
				// Connection errors, errors and norecord replies all end the thread without
				// posting anything.
				if ((!response.equals("connectionerror")) && (!response.equals("error"))) {
					// The screen may have closed by the time the reply arrives, so the static
					// instance is checked and used instead of the field.
					if ((!response.equals("norecord")) && (MapInfoOrderActivityOSM.instance != null)) {
						// Without a loaded order list, the path is dropped.
						if (controller.app.orders != null) {
							MapInfoOrderActivityOSM.instance.handler.post(new AddressRunnable(controller, response));
						}
					}
				}
			}
		} catch (Exception e) {
			try {
				controller.reportError(e);
			} catch (Exception reportFailure) {
				reportFailure.printStackTrace();
			}
		}
	}

}
