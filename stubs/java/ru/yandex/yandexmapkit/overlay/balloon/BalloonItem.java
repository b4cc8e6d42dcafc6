// Stand-in for Yandex MapKit 2.x (ru.yandex.yandexmapkit), written for this app: only the members its code calls.
package ru.yandex.yandexmapkit.overlay.balloon;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class BalloonItem {

	private final OverlayItem overlayItem;
	private final String text;

	// A balloon with its text, shown over an overlay item.
	public BalloonItem(OverlayItem overlayItem, String text) {
		this.overlayItem = overlayItem;
		this.text = text;
	}

	public OverlayItem getOverlayItem() {
		return overlayItem;
	}

	// String (not CharSequence): the app assigns the result to a String.
	public String getText() {
		return text;
	}
}
