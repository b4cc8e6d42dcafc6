/*
 * Carries one map point into MapMyLocationChangeActivityOSM.showMarkerForPoint when run, so the
 * marker update can be queued as a Runnable.
 */
package unnamed;

import org.osmdroid.util.GeoPoint;

import telsanix.activity.MapMyLocationChangeActivityOSM;

public final class GeoPointUpdateRunnable implements Runnable
{
	final MapMyLocationChangeActivityOSM activity;
	private final GeoPoint point;

	public GeoPointUpdateRunnable(MapMyLocationChangeActivityOSM activity, GeoPoint point)
	{
		this.activity = activity;
		this.point = point;
	}

   @Override
   public final void run()
   {
    this.activity.showMarkerForPoint(point);
   }
}
