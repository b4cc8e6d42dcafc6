/*
 * Lets the user pick a point on an osmdroid map for the pickup or destination address, depending
 * on app.direction, then either saves it to history and returns to lunchActivity or opens
 * DomActivity. onCreate picks the tile source from the maptype setting, centres on the last known
 * fix and fills overlay slots 0 (tap events) and 1 (order markers). A tapped or located point
 * later fills slot 2 with a single marker. While the screen is resumed, a Timer runs
 * OsmLocationUpdateTask every 10 seconds, and onPause stops it. Most methods pass exceptions to
 * app.orderController.handleException instead of letting them escape.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.osmdroid.api.IMapController;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;

import unnamed.CoordAddressThread;
import unnamed.GeoPointTapRunnable;
import unnamed.GeoPointUpdateRunnable;
import unnamed.GoogleHybridTileSource2;
import unnamed.GoogleMapTileSource2;
import unnamed.GoogleSatelliteTileSource2;
import unnamed.OsmLocationUpdateRunnable;
import unnamed.OsmLocationUpdateTask;
import unnamed.OverlayGestureListenerA;
import unnamed.OverlayGestureListenerB;
import unnamed.OverlayGestureListenerC;
import unnamed.YandexMapTileSource2;

import telsanix.personal.R;
import telsanix.personal.myApp;

public class MapMyLocationChangeActivityOSM extends Activity implements MapEventsReceiver {

	/**
	 * Set to the latest instance in onCreate, which lets other classes reach the screen that was
	 * created most recently.
	 */
	public static MapMyLocationChangeActivityOSM instance;
	public MapView mapView;

	public TextView searchTextView;

	/**
	 * Bound to the thread that constructs the activity, which is the main thread; refreshOverlays
	 * posts its UI work through it.
	 */
	public Handler handler = new Handler();

	myApp app;

	/**
	 * Zoom level for the first view and for each recentring on the user's fix.
	 */
	public int defaultZoom = 17;

	/**
	 * Item list of the order-marker overlay in slot 1; loadMarkers clears and refills this same
	 * list before building a new overlay on it.
	 */
	ArrayList markerItems = new ArrayList();

	static String[] yandexTileHosts = new String[] { "http://vec04.maps.yandex.net/tiles?", "http://vec03.maps.yandex.net/tiles?",
		"http://vec02.maps.yandex.net/tiles?", "http://vec01.maps.yandex.net/tiles?" };

	/**
	 * Plain XYZ tile source with zoom 0 to 18 and 256-pixel tiles, chosen when maptype is "OSM".
	 */
	public static final OnlineTileSourceBase mapnikTileSource = new XYTileSource("Mapnik", 0, 18, 256, ".png", new String[] {
		"http://tile.openstreetmap.org/"});

	/**
	 * The three Google sources each take four base URLs, and their own classes build the tile URL;
	 * maptype "Google", "Google-Sat" and "Google-Hybrid" select roads, satellite and hybrid.
	 */
	public static final OnlineTileSourceBase googleHybridTileSource = new GoogleHybridTileSource2("Google-Hybrid", ".png", new String[] { "http://mt0.google.com", "http://mt1.google.com", "http://mt2.google.com", "http://mt3.google.com" });

	public static final OnlineTileSourceBase googleSatTileSource = new GoogleSatelliteTileSource2("Google-Sat", ".png", new String[] { "http://mt0.google.com", "http://mt1.google.com", "http://mt2.google.com", "http://mt3.google.com" });

	public static final OnlineTileSourceBase googleRoadsTileSource = new GoogleMapTileSource2("Google-Roads", ".png", new String[] { "http://mt0.google.com", "http://mt1.google.com", "http://mt2.google.com", "http://mt3.google.com" });

	public static final OnlineTileSourceBase yandexTileSource = new YandexMapTileSource2("YandexShema", ".png", yandexTileHosts);
	public Button orderButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.otkuda_activity3);
			instance = this;
			app = (myApp) getApplication();

			mapView = (MapView) findViewById(R.id.mapview);
			mapView.setBuiltInZoomControls(false);
			mapView.setMultiTouchControls(true);
			mapView.setTilesScaledToDpi(true);

			// Any maptype value other than the four below leaves the MapView on its default tile
			// source.
			String mapType = app.lunchScreen.getSetting("maptype");
			if (mapType.equals("OSM"))
				mapView.setTileSource(mapnikTileSource);
			else if (mapType.equals("Google"))
				mapView.setTileSource(googleRoadsTileSource);
			else if (mapType.equals("Google-Sat"))
				mapView.setTileSource(googleSatTileSource);
			else if (mapType.equals("Google-Hybrid"))
				mapView.setTileSource(googleHybridTileSource);

			IMapController mapController = mapView.getController();
			mapController.setZoom(defaultZoom);

			// Without a fix the map keeps its starting centre.
			Location loc = getLastLocation();
			if ((loc != null))
				app.orderController.centerMap(loc.getLatitude(), loc.getLongitude(), true, 0, mapView, defaultZoom);
			else
				app.orderController.handleNoLocation(false);

			searchTextView = (TextView) findViewById(R.id.searchTextView);
			orderButton = (Button) findViewById(R.id.buttonMakeOrder);

			orderButton.setEnabled(false);

			// Index 0 puts the events overlay first, so single taps and long presses reach the
			// MapEventsReceiver methods below; loadMarkers and addMarker depend on the fixed slots
			// 1 and 2 that follow it.
			MapEventsOverlay mapEventsOverlay = new MapEventsOverlay(this,
				this);
			mapView.getOverlays().add(0, mapEventsOverlay);

			final TextView header = (TextView) findViewById(R.id.headerTextView);
			// Any direction other than "kuda" gets the pickup header.
			if (app.direction.equals("kuda"))
				header.setText(getResources().getString(R.string.kuda));
			else
				header.setText(getResources().getString(R.string.otkuda));

			// Starts empty; loadMarkers later replaces this overlay at slot 1 with one built on
			// the refilled list.
			ItemizedIconOverlay markersOverlay = new ItemizedOverlayWithFocus(getApplicationContext(), this.markerItems,
				new OverlayGestureListenerA(this));
			mapView.getOverlays().add(1, markersOverlay);
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	/**
	 * Tries GPS, then the network provider, then the passive provider, and returns the first
	 * non-null last-known fix or null. Only the network and passive lookups sit inside the try, so
	 * a failure there is reported and null is returned.
	 */
	private Location getLastLocation() {
		LocationManager locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location loc = locMan.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null)
			try {
				loc = locMan.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				if (loc == null)
					loc =
					locMan.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}
			catch (Exception e) {
				app.orderController.handleException(e);
			}
		return loc;
	}

	/**
	 * For the pickup direction it reads the app.from* fields: a known house opens the entrance
	 * dialog. With no house, a street containing none of the five street-type words is saved to
	 * history and the screen returns to lunchActivity, while a street that has one goes to
	 * DomActivity. For the other direction the same test runs on the app.*List arrays at
	 * currentIndex.
	 */
	public void buttonReadyOnClick(View view) {
		try {
			if (app.direction.equals("otkuda")) {
				if (!app.fromHouse.equals(""))
					app.showEntranceDialog(this);
				else if (!(app.fromStreet.contains(("улица"))) && !(app.fromStreet.contains("переулок")) && !(app.fromStreet.contains("проспект")) && !(app.fromStreet.contains("вулиця")) && !(app.fromStreet.contains("провулок"))) {
					app.fromAddress = myApp.formatAddressShort(app.fromStreet, app.fromHouse, app.fromBuilding, app.fromStroenie, "");
					app.insertHistory(app.fromStreet, app.fromHouse, app.fromRegion, app.fromCity, app.fromEntrance, "", app.fromAddress, app.fromSummary, app.fromOrgId);
					startActivity(new Intent(this, lunchActivity.class));
					finish();
				}
				else
					// a street without a house number: ask for the house first
					startActivity(new Intent(this, DomActivity.class));
			}
			else if ((app.houseList[app.currentIndex].equals("")) &&
			((app.streetList[app.currentIndex].contains(("улица"))) || (app.streetList[app.currentIndex].contains("переулок")) || (app.streetList[app.currentIndex].contains("проспект")) || (app.streetList[app.currentIndex].contains("вулиця")) || (app.streetList[app.currentIndex].contains("провулок"))))
				startActivity(new Intent(this, DomActivity.class));
			else {
				// Reached when a house is known or the street has no street-type word; both
				// directions write app.fromAddress, and entranceNameList and orgIdList fill the
				// history slots that the pickup branch fills from fromSummary and fromOrgId.
				app.fromAddress = myApp.formatAddressShort(app.streetList[app.currentIndex], app.houseList[app.currentIndex], app.buildingList[app.currentIndex], app.stroenieList[app.currentIndex], "");
				app.insertHistory(app.streetList[app.currentIndex], app.houseList[app.currentIndex], app.regionList[app.currentIndex], app.cityList[app.currentIndex], app.entranceList[app.currentIndex], "", app.fromAddress, app.entranceNameList[app.currentIndex], app.orgIdList[app.currentIndex]);
				startActivity(new Intent(this, lunchActivity.class));
				finish();
			}
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	/**
	 * Passes the current search text as the "street" extra, so editing starts from what is shown.
	 */
	public void editOnClick(View view) {
		try {
			Intent intent = new Intent(this, AdressActivity.class);
			intent.putExtra("street", searchTextView.getText().toString());
			startActivity(intent);
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	public void historyOnClick(View view) {
		try {
			startActivity(new Intent(this, HistoryActivity.class));
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	/**
	 * Closes the screen the same way as the system back key.
	 */
	public void backOnClick(View view) {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Asks the order controller to refresh app.orderStates, and posts OsmLocationUpdateRunnable on
	 * the handler only when that leaves at least one entry; with a null or empty array nothing is
	 * posted.
	 */
	public final void refreshOverlays() {
		try {
			app.orderController.updateOrderStates();

			if ((app.orderStates != null) && (app.orderStates.length > 0))
				handler.post(new OsmLocationUpdateRunnable(this));
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	/**
	 * A new Timer is made on every resume and cancelled on pause, because a cancelled
	 * java.util.Timer cannot be scheduled again.
	 */
	Timer timer;
	TimerTask timerTask;

	@Override
	public void onResume() {
		super.onResume();
		try {
			timer = new Timer();
			timerTask = new OsmLocationUpdateTask(this);

			// Zero delay runs the first update at once, then every 10000 ms on the Timer's own
			// background thread, not the UI thread.
			timer.schedule(timerTask, 0L, 10000L);
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The check skips cancelling when no task was created.
		if (timerTask != null) {
			timerTask.cancel();
			timer.cancel();
		}
	}

	/**
	 * Shows one marker at geoPoint in overlay slot 2. The local list shadows the markerItems
	 * field, so each call replaces the previous single marker instead of adding to the order
	 * markers. set() is used once slot 2 exists and add() the first time, which needs slots 0 and
	 * 1 from onCreate.
	 */
	private void addMarker(GeoPoint geoPoint, int id) {
		try {
			ArrayList markerItems = new ArrayList();
			OverlayItem marker = new OverlayItem("", "", geoPoint);
			marker.setMarker(getResources().getDrawable(id));

			markerItems.add(marker);

			Drawable markerDrawable = getResources().getDrawable(id);

			ItemizedIconOverlay markersOverlay = new ItemizedIconOverlay(markerItems, markerDrawable, new OverlayGestureListenerB(this), app);

			if (this.mapView.getOverlays().size() > 2)
				this.mapView.getOverlays().set(2, markersOverlay);
			else
				this.mapView.getOverlays().add(2, markersOverlay);

			mapView.invalidate();
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	/**
	 * Rebuilds the order markers from app.orderStates, skipping entries whose coordinate part is
	 * blank or does not split into exactly two parts.
	 */
	public final void loadMarkers() {
		try {
			markerItems.clear();

			for (int i = 0; i < app.orderStates.length; i++) {
				// entries look like "(lon,lat);flag", flag "t" selects the red marker
				String[] tokens = app.orderStates[i].split(";");
				String coord = tokens[0];
				if (coord.trim().length() > 0) {
					coord = coord.replace("(", "").replace(")", "");
					String[] latlon = coord.split(",");
					if (latlon.length == 2) {
						// Values come longitude first, so latlon[1] is latitude: "(37.6,55.7);t"
						// becomes GeoPoint(55.7, 37.6) with the r drawable, and any other or
						// missing flag uses g. A non-numeric part throws into the catch below,
						// which drops the remaining entries and leaves slot 1 without a new
						// overlay.
						GeoPoint point = new GeoPoint(Double.parseDouble(latlon[1]), Double.parseDouble(latlon[0]));
						Drawable markerDrawable;
						if ((tokens.length == 2) && (tokens[1].equals("t")))
							markerDrawable = getResources().getDrawable(R.drawable.r);
						else
							markerDrawable = getResources().getDrawable(R.drawable.g);

						OverlayItem marker = new OverlayItem("", "", point);
						marker.setMarker(markerDrawable);

						markerItems.add(marker);
					}
				}
			}

			ItemizedOverlayWithFocus markersOverlay = new ItemizedOverlayWithFocus(getApplicationContext(), this.markerItems,
				new OverlayGestureListenerC(this));

			// set() relies on onCreate having put an overlay at index 1.
			this.mapView.getOverlays().set(1, markersOverlay);

			mapView.invalidate();
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	@Override
	public boolean longPressHelper(GeoPoint p) {
		return false;
	}

	@Override
	public boolean singleTapConfirmedHelper(GeoPoint p) {
		// Handling is posted to run later on the UI thread, and returning true consumes the tap.
		this.mapView.post(new GeoPointTapRunnable(this, p));
		return true;
	}

	/**
	 * Posts GeoPointUpdateRunnable for the point, then builds a CoordAddressThread with its
	 * coordinates. The inner catch reports a failure there without undoing the post that already
	 * happened.
	 */
	public final void selectPoint(GeoPoint point) {
		try {
			this.mapView.post(new GeoPointUpdateRunnable(this, point));

			try {
				new CoordAddressThread(app, point.getLatitude(), point.getLongitude());
			}
			catch (Exception e) {
				app.orderController.handleException(e);
			}
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	/**
	 * Pickup points get the red marker and destination points the green one, both shown through
	 * addMarker in slot 2.
	 */
	public final void showMarkerForPoint(GeoPoint point) {
		try {
			if ((app.direction.equals("otkuda")))
				addMarker(point, R.drawable.marker_red);
			else
				addMarker(point, R.drawable.marker_green);
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	/**
	 * Raises the zoom level by one unless it is already at the map's maximum.
	 */
	public void onClickButtonZoomOut(View v) {
		try {
			int currentZoomLevel = mapView.getZoomLevel();

			if (currentZoomLevel < mapView.getMaxZoomLevel()) {
				IMapController mapController = mapView.getController();
				mapController.setZoom(currentZoomLevel + 1);
			}
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	/**
	 * Lowers the zoom level by one, stopping at 0.
	 */
	public void onClickButtonZoomIn(View v) {
		try {
			int currentZoomLevel = mapView.getZoomLevel();

			if (currentZoomLevel > 0) {
				IMapController mapController = mapView.getController();
				mapController.setZoom(currentZoomLevel - 1);
			}
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}

	/**
	 * Recentres on the last known fix at defaultZoom and selects it as if tapped by hand; with no
	 * fix handleNoLocation gets true, unlike the false passed in onCreate.
	 */
	public void onClickFindMe(View v) {
		try {
			Location loc = getLastLocation();
			if ((loc != null)) {
				double lat = loc.getLatitude();
				double lon = loc.getLongitude();

				app.orderController.centerMap(lat, lon, true, 0, this.mapView, this.defaultZoom);
				selectPoint(new GeoPoint(lat, lon));
			}
			else {
				app.orderController.handleNoLocation(true);
			}
		}
		catch (Exception e) {
			app.orderController.handleException(e);
		}
	}
}
