// Stand-in for Yandex MapKit 2.x (ru.yandex.yandexmapkit), written for this app: only the members its code calls.
package ru.yandex.yandexmapkit.overlay.balloon;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

// Only the type the app's OnBalloonListener receives: no balloon is shown here, so none is made.
public abstract class BalloonItem {

	public abstract OverlayItem getOverlayItem();

	// String (not CharSequence): the app assigns the result to a String.
	public abstract String getText();
}
