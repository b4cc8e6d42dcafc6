// Stand-in for Yandex MapKit 2.x (ru.yandex.yandexmapkit), written for this app: only the members its code calls.
package ru.yandex.yandexmapkit;

import ru.yandex.yandexmapkit.overlay.Overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.List;

public class MapView extends RelativeLayout {

	private final MapController mapController;

	// Used from XML layouts.
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mapController = new MapController(this);
	}

	public MapController getMapController() {
		return mapController;
	}

	// No map is drawn, so there are no buttons to show.
	public void showBuiltInScreenButtons(boolean show) {
	}

	// A tap goes to the overlays, last added first, until one consumes it.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			List<Overlay> overlays = mapController.getOverlayManager().getOverlays();
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onSingleTapUp(event.getX(), event.getY())) {
					return true;
				}
			}
		}
		// Every touch is consumed and drags do nothing here, while the library's map view pans and
		// zooms on them.
		return true;
	}
}
