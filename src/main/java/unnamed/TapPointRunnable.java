/*
 * Moves the activity's location to the overlay's point as it stands when this runs.
 */
package unnamed;

final class TapPointRunnable implements Runnable {
   final TapGeocodeOverlay overlay;


   TapPointRunnable(TapGeocodeOverlay overlay) {
      this.overlay = overlay;
   }

   public final void run() {
      this.overlay.activity.setMyLocation(this.overlay.point);
   }
}
