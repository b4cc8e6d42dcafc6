/*
 * Runs once on its own thread, which the constructor starts, and does all network and storage work
 * there. Every screen change is posted through activity.handler, so it runs later on the UI thread
 * in the order posted. The run stops early in two cases: when the "slugbaname" setting is empty,
 * and when refreshService returns false, in which case stored tariffs and city options are loaded
 * instead. Otherwise the version reply is checked, orders are refreshed, and the order count,
 * form, resume and start runnables follow.
 */
package unnamed;

import telsanix.activity.PreferenceActivity;
import telsanix.activity.lunchActivity;
import telsanix.personal.myApp;

/**
 * The app's start (lunchActivity.startup): the client's data and settings, the tariff and option
 * list and the app version from the dispatcher, then the order count and the form. With no
 * service chosen yet only the first-run agreement shows; with the dispatcher unreachable the form
 * shows the stored tariffs and the switch-on-internet dialog.
 */
public final class OrderCreateTask extends Thread {
	lunchActivity activity;
	myApp app;

	public OrderCreateTask(lunchActivity activity) {
		this.activity = activity;
		this.app = activity.app;
		// Both fields are set before start, because run reads them as soon as the thread begins.
		this.start();
	}

	@Override
	public final void run() {
		app.loadPhoneSettings();
		if (activity.getSetting("slugbaname").equals("")) {
			activity.handler.post(new ShowStartRunnable(app.orderController));
			return;
		}
		// after a restart: refreshService applies the chosen service's dispatcher again
		if (app.serviceHost.equals(""))
			app.mapHelper = new SlugbaLoader(app, false);
		if (!app.orderController.refreshService()) {
			app.loadTarifs();
			app.loadCityOptions();
			activity.handler.post(new RefreshOrderForm(this));
			activity.handler.post(new ResumeRunnable(app.orderController));
			activity.handler.post(new ShowSwitchInetDialog(this));
			return;
		}
		// The reply is read as body in [0] and error text in [1]; an empty [1] is success. A body
		// such as "1.1;x.apk" gives version[0] = "1.1" and apkName "x.apk".
		String[] reply = app.orderController.httpGet("http://" + app.serverHost + "/clientService/getVersion.php");
		String[] version = reply[0].split(";");
		// A body without a ';' gives a one-element array and only the toast, so apkName is left as
		// it was.
		if (!reply[1].equals("") || version.length < 2) {
			activity.handler.post(new ShowNotCheckVersionToast(this));
		} else {
			app.apkName = version[1];
			// With installed version "1.0" and reply "1.1", isOlder returns true and the update
			// dialog is posted.
			if (isOlder(app.getVersionName(), version[0]))
				activity.handler.post(new ShowUpdateDialog(this));
		}

		app.orderController.refresh();
		if (app.orders != null)
			activity.handler.post(new ShowOrderCount(this));
		activity.handler.post(new RefreshOrderForm(this));
		activity.handler.post(new ResumeRunnable(app.orderController));
		activity.handler.post(new ShowStartRunnable(app.orderController));
		// The preference screen is closed only when its static helper is set.
		if (PreferenceActivity.helper != null)
			activity.handler.post(new ClosePreferenceScreen(this));
	}

	/** Dotted versions compared part by part: "1.9" is older than "1.10". */
	private static boolean isOlder(String mine, String current) {
		String[] a = mine.split("\\.");
		String[] b = current.split("\\.");
		// Parts are compared up to the longer list, and a missing part counts as 0. "1.9" against
		// "1.10" gives 9 < 10, so true; "1.0" against "1" is equal all through, so false. Every
		// part must be a decimal integer for parseInt.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y)
				return x < y;
		}
		return false;
	}
}
