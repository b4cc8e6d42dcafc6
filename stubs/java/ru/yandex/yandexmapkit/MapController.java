// Stand-in for Yandex MapKit 2.x (ru.yandex.yandexmapkit), written for this app: only the members its code calls.
package ru.yandex.yandexmapkit;

import ru.yandex.yandexmapkit.map.MapLayer;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class MapController {

	private final MapView mapView;
	private final OverlayManager overlayManager = new OverlayManager();
	private final Map<String, MapLayer> mapLayers = new HashMap<String, MapLayer>();
	private GeoPoint position;
	private float zoom;

	public MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public View getMapView() {
		return mapView;
	}

	public OverlayManager getOverlayManager() {
		return overlayManager;
	}

	public MapLayer getMapLayerByLayerRequestName(String name) {
		MapLayer layer = mapLayers.get(name);
		if (layer == null) {
			layer = new MapLayer();
			mapLayers.put(name, layer);
		}
		return layer;
	}

	// No map is drawn: the layer has nothing to change.
	public void setCurrentMapLayer(MapLayer layer) {
	}

	public void setPositionNoAnimationTo(GeoPoint point) {
		position = point;
	}

	public void setZoomCurrent(float zoom) {
		this.zoom = zoom;
	}

	public void notifyRepaint() {
		mapView.postInvalidate();
	}

	// No map is drawn: no balloon or buttons to show.
	public void showBalloon(BalloonItem balloon) {
	}

	public void showJamsButton(boolean show) {
	}

	public void showScaleView(boolean show) {
	}

	public void showZoomButtons(boolean show) {
	}

	// Web Mercator: the view centre is the current position, 256 * 2^zoom pixels span the world.
	public GeoPoint getGeoPoint(ScreenPoint point) {
		if (position == null) {
			return null;
		}
		double worldSize = 256 * Math.pow(2, zoom);
		double sinLat = Math.sin(Math.toRadians(position.getLat()));
		double centreY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
		double y = centreY + point.getY() - mapView.getHeight() / 2.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
		double lon = position.getLon() + (point.getX() - mapView.getWidth() / 2.0) * 360 / worldSize;
		return new GeoPoint(lat, lon);
	}
}
