/*
 * Thread that sends a message as the single form field "mes" to the service host's log.php through
 * the OrderController's sendPost. Nothing is sent when serviceHost is null or empty, and the
 * caller must call start.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class LogSender extends Thread {
	final OrderController owner;
	private final String message;

	LogSender(OrderController owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	public final void run() {

		if ((owner.app.serviceHost != null)
				&& (!owner.app.serviceHost.equals(""))) {
			ArrayList nvp = new ArrayList();
			nvp.add(new BasicNameValuePair("mes", URLEncoder.encode(message)));
			owner.app.orderController.sendPost("http://" + owner.app.serviceHost
					+ "/clientService/log.php", nvp);
		}
	}
}
