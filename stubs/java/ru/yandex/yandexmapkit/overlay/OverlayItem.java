// Stand-in for Yandex MapKit 2.x (ru.yandex.yandexmapkit), written for this app: only the members its code calls.
package ru.yandex.yandexmapkit.overlay;

import ru.yandex.yandexmapkit.utils.GeoPoint;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	private final Drawable drawable;

	public OverlayItem(GeoPoint geoPoint, Drawable drawable) {
		// The geoPoint is dropped here, while the library's item keeps it as its place.
		this.drawable = drawable;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	// No map is drawn: the item's place and offsets are not kept.
	public void setGeoPoint(GeoPoint geoPoint) {
	}

	public void setOffsetX(int offsetX) {
	}

	public void setOffsetY(int offsetY) {
	}
}
