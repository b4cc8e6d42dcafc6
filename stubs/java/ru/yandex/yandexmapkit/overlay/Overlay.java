// Stand-in for Yandex MapKit 2.x (ru.yandex.yandexmapkit), written for this app: only the members its code calls.
package ru.yandex.yandexmapkit.overlay;

import ru.yandex.yandexmapkit.MapController;

public class Overlay {

	private final MapController mapController;

	public Overlay(MapController mapController) {
		this.mapController = mapController;
	}

	public MapController getMapController() {
		return mapController;
	}

	// No map is drawn: the items are not kept.
	public void addOverlayItem(OverlayItem item) {
	}

	public void clearOverlayItems() {
	}

	// A tap at view coordinates (x, y); true consumes it.
	public boolean onSingleTapUp(float x, float y) {
		// Always false here, so no item ever takes a tap, unlike the library's overlay.
		return false;
	}
}
