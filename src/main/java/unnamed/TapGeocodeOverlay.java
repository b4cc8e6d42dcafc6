/*
 * Map overlay that turns a single tap into a location choice. It converts the screen point to a
 * geographic point and posts a TapPointRunnable to the map view, which moves the activity's
 * location there. It also starts a geocode request for the tap's latitude and longitude.
 */
package unnamed;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

import telsanix.activity.MapMyLocationChangeActivity;

public final class TapGeocodeOverlay extends Overlay implements GeoCodeListener {
   MapMyLocationChangeActivity activity;
   GeoPoint point;
   MapView mapView;


   public TapGeocodeOverlay(MapController controller, MapMyLocationChangeActivity activity, MapView mapView) {
      super(controller);
      this.activity = activity;
      this.mapView = mapView;
   }

   public final boolean onSingleTapUp(float x, float y) {
      this.point = this.getMapController().getGeoPoint(new ScreenPoint(x, y));
      // When no geo point is returned, nothing happens, but the tap is still reported as handled.
      if(this.point != null) {
         this.getMapController().getMapView().post(new TapPointRunnable(this));
         String lat = String.valueOf(this.point.getLat());
         String lon = String.valueOf(this.point.getLon());
         new GeoCodeRequest(this.activity.app, lat, lon);
      }

      return true;
   }

   public final boolean onFinishGeoCode(GeoCode code) {
      return true;
   }
}
