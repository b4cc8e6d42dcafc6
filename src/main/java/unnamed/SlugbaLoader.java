/*
 * Loads the service list and applies the stored choice. run only calls update, so a start flag of
 * false leaves the loading to a later update call. loadAddresses reads serviceHost, regionName and
 * regionCode, and it is called only after selectService has been applied.
 */
package unnamed;

import java.net.URLEncoder;

import telsanix.personal.myApp;

/**
 * Loads the list of taxi services (getFirms.php, rows as SlugbaItemClickListener reads them) into
 * app.services and applies the service stored under "slugbaid" (myApp.selectService), so that the
 * app talks to that service's dispatcher. Created with start true it loads at once in the
 * background; update() loads on the caller's thread.
 */
public final class SlugbaLoader extends Thread {
	final myApp app;

	public SlugbaLoader(myApp app, boolean start) {
		this.app = app;
		if(start)
			start();
	}

	@Override
	public final void run() {
		update();
	}

	/**
	 * A failed request or "norecord" leaves app.services and the applied service as they were.
	 */
	public final void update() {
		String[][] services = app.orderController.loadServices("");
		if(services == null)
			return;
		String id = app.lunchScreen.getSetting("slugbaid");
		// The first row whose field 10 equals the stored id wins. With no match nothing is applied
		// and no addresses are loaded.
		for(int i = 0; i < services.length; i++){
			if(services[i][10].equals(id)){
				app.selectService(services[i]);
				loadAddresses();
				break;
			}
		}
	}

	/**
	 * The applied service's streets and objects of its city ("all_street": search2 with no text),
	 * which the address screen (AdressActivityGoogle) filters once app.streetsLoaded is set, and, once
	 * the phone is approved ("approw"), the client's address history.
	 */
	private void loadAddresses() {
		// Only the body in [0] is used. The empty searchText asks for everything in the city and
		// region.
		String body = app.orderController.httpGet("http://" + app.serviceHost + "/clientService/search2.php?searchText=&mcity="
				+ URLEncoder.encode(app.regionName) + "&region=" + URLEncoder.encode(app.regionCode))[0];
		// The two marker replies keep the previously stored "all_street" and leave streetsLoaded
		// as it was.
		if(!body.equals("connectionerror") && !body.equals("nofing")){
			app.lunchScreen.putSetting("all_street", body);
			app.streetsLoaded = true;
		}
		// The history request does not depend on whether the street list arrived.
		if(!app.lunchScreen.getSetting("approw").equals(""))
			app.orderController.loadAddressHistory();
	}
}
