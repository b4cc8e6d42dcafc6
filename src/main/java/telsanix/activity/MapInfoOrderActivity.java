/*
 * Shows one order on the Yandex map kit and keeps it current. onCreate picks the layer, adds a
 * single overlay and draws the status once. The inherited timer then calls refresh every 10 s on
 * its own thread, and updateMap moves the car marker on the UI thread.
 */
package telsanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.TimerTask;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.MapInfoRefreshTask;
import unnamed.NakrutkaIncrementThread;
import unnamed.OrderStatusUpdater;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The order map on the Yandex map ("orderId" extra; map types "sputnik" and "people"): the order's
 * status, car, distance and price (OrderStatusUpdater, asked of the dispatcher every 10 s by
 * MapInfoRefreshTask), the car on the map, raising the price and cancelling. Leaving a performed
 * order tells the dispatcher it was seen ("Ok").
 */
public class MapInfoOrderActivity extends OrderMapActivity {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points here, so a newer screen
	 * created before this one is destroyed keeps its reference.
	 */
	public static MapInfoOrderActivity instance;
	MapController mapController;
	Overlay overlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_info_order);
		instance = this;
		app = (myApp) getApplication();
		orderId = getIntent().getIntExtra("orderId", 0);
		((TextView) findViewById(R.id.headerTextView)).setText("Заказ №" + orderId);
		MapView mapView = (MapView) findViewById(R.id.map);
		mapController = mapView.getMapController();
		// The "people" string picks the "pmap" layer; any other setting, an unknown one included,
		// falls back to "sat".
		if (app.lunchScreen.getSetting("maptype").equals(getResources().getString(R.string.people)))
			mapController.setCurrentMapLayer(mapController.getMapLayerByLayerRequestName("pmap"));
		else
			mapController.setCurrentMapLayer(mapController.getMapLayerByLayerRequestName("sat"));
		mapController.setZoomCurrent(15);
		overlay = new Overlay(mapController);
		mapController.getOverlayManager().addOverlay(overlay);
		// Run directly on the UI thread so the status shows at once, since the timer's first run
		// comes 10 s after onResume.
		new OrderStatusUpdater(this).run();
	}

	@Override
	TimerTask refreshTask() {
		return new MapInfoRefreshTask(this);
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
		// The orders are reloaded on the timer's thread, but views may only be touched on the UI
		// thread, so the display work is posted through handler.
		handler.post(new OrderStatusUpdater(this));
	}

	/** The car of the order (row fields 10, 11) on the map, centred. */
	public void updateMap() {
		String[] order = app.orders[app.orderController.findOrderIndex(orderId.intValue())];
		// An empty field 10 means no car position yet; the marker and centre from the last call
		// stay as they were.
		if (order[10].equals(""))
			return;
		// Field 10 goes in as latitude, field 11 as longitude.
		GeoPoint point = new GeoPoint(Double.parseDouble(order[10]), Double.parseDouble(order[11]));
		overlay.clearOverlayItems();
		overlay.addOverlayItem(new OverlayItem(point, getResources().getDrawable(R.drawable.r)));
		mapController.setPositionNoAnimationTo(point);
		mapController.notifyRepaint();
	}

	public void upOnClick(View v) {
		new NakrutkaIncrementThread(this).start();
	}
}
