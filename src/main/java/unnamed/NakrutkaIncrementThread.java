/*
 * Background thread that sends a request, named by a stored setting, for the current order. It
 * then reads the reply to choose a toast: one for a nakrutka_ivr reply and one for a fix_price
 * reply. Each toast runnable is posted to the activity's handler.
 */
package unnamed;

import telsanix.activity.MapInfoOrderActivity;

public final class NakrutkaIncrementThread extends Thread {

	final MapInfoOrderActivity activity;

	public NakrutkaIncrementThread(final MapInfoOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			final String val = activity.app.lunchScreen.getSetting("nakrutka_increment");
			final String response = activity.app.orderController.sendRequest(val, String.valueOf(MapInfoOrderActivity.getOrderId(activity)))[0];
			// A reply that does not start with ok produces no message.
			if (response.startsWith("ok")) {
				if (response.contains("nakrutka_ivr")) {
					// nakrutka_ivr is checked first, so it wins if both keys appear. The value is
					// the text after the first =, for example okfix_price=300 gives 300.
					final Runnable ivrToast = new NakrutkaIvrToast(this, response.split("=")[1]);
					activity.handler.post(ivrToast);
				} else if (response.contains("fix_price")) {
					final Runnable fixPriceToast = new FixPriceToast(this, response.split("=")[1]);
					activity.handler.post(fixPriceToast);
				}
			}
		} catch (Exception e) {
			// A reply with no = makes split return one element, and the resulting index error is
			// caught here.
			e.printStackTrace();
		}
	}

}
