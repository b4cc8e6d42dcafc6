/*
 * Carries one map point into MapMyLocationChangeActivityOSM.selectPoint when run, so a tap can be
 * queued as a Runnable rather than handled inline.
 */
package unnamed;

import org.osmdroid.util.GeoPoint;

import telsanix.activity.MapMyLocationChangeActivityOSM;

public final class GeoPointTapRunnable implements Runnable
{
	final MapMyLocationChangeActivityOSM activity;
	private final GeoPoint point;

	public GeoPointTapRunnable(MapMyLocationChangeActivityOSM activity, GeoPoint point)
	{
		this.activity = activity;
		this.point = point;
	}

   @Override
   public final void run()
   {
    this.activity.selectPoint(this.point);
   }
}
