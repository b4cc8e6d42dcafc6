/*
 * Background thread that posts a list of points to a remote geolocation endpoint through the
 * owner's postForResult and turns a JSON reply into a location update; the caller must call start.
 * The reply's latitude, longitude and precision go to the first open screen in this order:
 * MapMyLocationChangeActivityOSM, then MapInfoOrderActivityOSM, then MainActivity. Whatever the
 * outcome, the main activity is then asked to refresh its location, if it exists.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

import telsanix.activity.MainActivity;
import telsanix.activity.MapInfoOrderActivityOSM;
import telsanix.activity.MapMyLocationChangeActivityOSM;

final class GeoLocationThread extends Thread {
	final OrderController owner;
	private final ArrayList points;
	/**
	 * Passed through to the update runnables, and only MyLocationUpdateRunnable also selects the
	 * point when it is true.
	 */
	private final boolean recenter;

	GeoLocationThread(OrderController owner, ArrayList points,
			boolean recenter) {
		this.owner = owner;
		this.points = points;
		this.recenter = recenter;
	}

	public final void run() {
		try {
			String json = owner.postForResult("http://api.lbs.yandex.net/geolocation", points);
			// A reply that is null or does not begin with "{" is ignored without error, but the
			// refresh below still runs.
			if ((json != null) && (json.startsWith("{"))) {
				JSONObject jsonObj = new JSONObject(json);
				JSONObject position = jsonObj.getJSONObject("position");
				double lat = position.getDouble("latitude");
				double lon = position.getDouble("longitude");
				double accuracy = position.getDouble("precision");
				// Only one target gets the fix: the map screens through lunchScreen's handler and
				// the main activity through its own. The main activity needs precision under 200,
				// so 150 updates it and 250 does not.
				if ((MapMyLocationChangeActivityOSM.instance != null)
						&& (!MapMyLocationChangeActivityOSM.instance.isFinishing()))
					owner.app.lunchScreen.handler.post(new MyLocationUpdateRunnable(this,
							lat, lon, recenter, accuracy));
				else if ((MapInfoOrderActivityOSM.instance != null)
						&& (!MapInfoOrderActivityOSM.instance.isFinishing()))
					owner.app.lunchScreen.handler.post(new OrderLocationUpdateRunnable(this,
							lat, lon, recenter, accuracy));
				else if ((MainActivity.instance != null) && (accuracy < 200))
					owner.app.mainActivity.handler.post(new LocationToastRunnable(this,
							lat, lon, accuracy));
			}
			if (owner.app.mainActivity != null)
				owner.app.mainActivity.handler.post(new LocationRefreshRunnable(this));
		} catch (Exception e) {
			// A parse error such as a missing position key ends up here, and the refresh is posted
			// here as well so it happens on both paths.
			owner.logError(e);
			if (owner.app.mainActivity != null)
				owner.app.mainActivity.handler.post(new LocationRefreshRunnable(this));
		}
	}
}
