/*
 * Shows one order on osmdroid with its route and car and keeps it current. onCreate picks the tile
 * source, draws the status once and fetches the route on its own thread. The timer then refreshes
 * every 10 s. Both updateMap and setAddress end in showMarkers, which rebuilds one marker overlay
 * from the route points plus the car.
 */
package telsanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TimerTask;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import unnamed.GoogleHybridTileSource;
import unnamed.GoogleMapTileSource;
import unnamed.GoogleSatelliteTileSource;
import unnamed.MapInfoRefreshTaskOSM;
import unnamed.NakrutkaCheckThread;
import unnamed.OrderPathThread;
import unnamed.OrderStatusUpdaterOSM;
import unnamed.ProviderInitThread;
import unnamed.YandexMapTileSource;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The order map on osmdroid ("orderId" extra): the order's status, car, distance and price
 * (OrderStatusUpdaterOSM, asked of the dispatcher every 10 s by MapInfoRefreshTaskOSM), its route
 * (OrderPathThread → setAddress), the car and the route's points on the map, raising the price and
 * cancelling. Leaving a performed order tells the dispatcher it was seen ("Ok").
 */
public class MapInfoOrderActivityOSM extends OrderMapActivity {

	public static MapInfoOrderActivityOSM instance;
	public MapView mapView;
	public int defaultZoom = 15;
	ArrayList routeItems = new ArrayList();
	OverlayItem carItem;
	ItemizedIconOverlay markersOverlay;

	/**
	 * Four tile hosts shared by the three Google tile sources built in onCreate.
	 */
	static final String[] googleHosts = new String[] { "http://mt0.google.com", "http://mt1.google.com", "http://mt2.google.com", "http://mt3.google.com" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_info_order_osm);
		instance = this;
		app = (myApp) getApplication();
		orderId = getIntent().getIntExtra("orderId", 0);
		((TextView) findViewById(R.id.headerTextView)).setText("Заказ №" + orderId);
		new ProviderInitThread(this).start();
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setMultiTouchControls(true);
		String mapType = app.lunchScreen.getSetting("maptype");
		// The mapnik source stays when "maptype" matches none of the Google names nor the scheme
		// string, so an unknown setting still draws a map.
		OnlineTileSourceBase tileSource = MapMyLocationChangeActivityOSM.mapnikTileSource;
		if (mapType.equals("Google"))
			tileSource = new GoogleMapTileSource("Google-Roads", ".png", googleHosts);
		else if (mapType.equals("Google-Sat"))
			tileSource = new GoogleSatelliteTileSource("Google-Sat", ".png", googleHosts);
		else if (mapType.equals("Google-Hybrid"))
			tileSource = new GoogleHybridTileSource("Google-Hybrid", ".png", googleHosts);
		else if (mapType.equals(getResources().getString(R.string.scheme)))
			tileSource = new YandexMapTileSource("YandexShema", ".png", MapMyLocationChangeActivityOSM.yandexTileHosts);
		mapView.setTileSource(tileSource);
		mapView.getController().setZoom(defaultZoom);
		// The status is drawn at once on the UI thread while the route loads on its own thread and
		// later reaches setAddress; the timer's first refresh waits 10 s.
		new OrderStatusUpdaterOSM(this).run();
		new OrderPathThread(this).start();
		app.orderController.handleNoLocation(false);
	}

	@Override
	TimerTask refreshTask() {
		return new MapInfoRefreshTaskOSM(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	/** Runs on the timer's thread: asks for the orders, then shows this one. */
	public void refresh() {
		app.orderController.refresh();
		handler.post(new OrderStatusUpdaterOSM(this));
	}

	/** The car of the order (row fields 10, 11) on the map, centred. */
	public void updateMap() {
		String[] order = app.orders[app.orderController.findOrderIndex(orderId.intValue())];
		// Without a car position (empty field 10), carItem and the centre stay as before.
		if (order[10].equals(""))
			return;
		GeoPoint point = new GeoPoint(Double.parseDouble(order[10]), Double.parseDouble(order[11]));
		// A fresh car item replaces the last one; showMarkers keeps the route markers beside it.
		carItem = new OverlayItem("", order[3], point);
		carItem.setMarker(getResources().getDrawable(R.drawable.r));
		mapView.getController().setCenter(point);
		showMarkers();
	}

	/** The route from getOrderPath, "address;(lon,lat)" per point, pickup first. */
	public void setAddress(String route) {
		// Points are split on "#", and each into address and coordinates on ";". For
		// "A;(37.6,55.7)#B;(37.5,55.8)" the text becomes "A → B". A gets a red marker at latitude
		// 55.7, longitude 37.6, and B a green one.
		String[] points = route.split("#");
		String text = "";
		// Cleared first so a repeated route does not add its markers twice.
		routeItems.clear();
		for (int i = 0; i < points.length; i++) {
			String[] parts = points[i].split(";");
			text = text + (i == 0 ? "" : " → ") + parts[0];
			// A point without coordinates adds only its address to the text.
			if (parts.length > 1) {
				String[] lonLat = parts[1].replace("(", "").replace(")", "").split(",");
				// The string gives longitude first while GeoPoint takes latitude first, hence the
				// swapped indexes.
				GeoPoint point = new GeoPoint(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0]));
				OverlayItem item = new OverlayItem("", parts[0], point);
				item.setMarker(getResources().getDrawable(i == 0 ? R.drawable.marker_red : R.drawable.marker_green));
				routeItems.add(item);
				// The pickup centres the map only while no car is known; once updateMap has set
				// carItem, the car keeps the centre.
				if (i == 0 && carItem == null)
					mapView.getController().setCenter(point);
			}
		}
		((TextView) findViewById(R.id.orderPath)).setText(text);
		showMarkers();
	}

	void showMarkers() {
		// A copy, so the car is never added to routeItems; it goes last.
		ArrayList items = new ArrayList(routeItems);
		if (carItem != null)
			items.add(carItem);
		// The previous marker overlay is taken off before the new one goes on, so only one stays
		// on the map.
		mapView.getOverlays().remove(markersOverlay);
		markersOverlay = new ItemizedIconOverlay(items, getResources().getDrawable(R.drawable.g), null, app);
		mapView.getOverlays().add(markersOverlay);
		mapView.invalidate();
	}

	public void upOnClick(View v) {
		new NakrutkaCheckThread(this).start();
	}
}
