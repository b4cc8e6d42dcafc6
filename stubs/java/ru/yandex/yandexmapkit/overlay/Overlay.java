// Stand-in for Yandex MapKit 2.x (ru.yandex.yandexmapkit), written for this app: only the members its code calls.
package ru.yandex.yandexmapkit.overlay;

import ru.yandex.yandexmapkit.MapController;

import java.util.ArrayList;
import java.util.List;

public class Overlay {

	private final MapController mapController;
	private final List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

	public Overlay(MapController mapController) {
		this.mapController = mapController;
	}

	public MapController getMapController() {
		return mapController;
	}

	public void addOverlayItem(OverlayItem item) {
		overlayItems.add(item);
	}

	public void clearOverlayItems() {
		overlayItems.clear();
	}

	// A tap at view coordinates (x, y); true consumes it.
	public boolean onSingleTapUp(float x, float y) {
		return false;
	}
}
