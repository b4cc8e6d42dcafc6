// Stand-in for Yandex MapKit 2.x (ru.yandex.yandexmapkit), written for this app: only the members its code calls.
package ru.yandex.yandexmapkit;

import ru.yandex.yandexmapkit.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	// The app adds the same overlay again on every refresh; it is kept once.
	public void addOverlay(Overlay overlay) {
		if (!overlays.contains(overlay)) {
			overlays.add(overlay);
		}
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}
}
