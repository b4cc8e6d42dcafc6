/*
 * Calls loadMarkers on the given MapMyLocationChangeActivityOSM when run, so the marker reload can
 * be queued as a Runnable.
 */
package unnamed;

import telsanix.activity.MapMyLocationChangeActivityOSM;

public final class OsmLocationUpdateRunnable implements Runnable
{
	final MapMyLocationChangeActivityOSM activity;

	public OsmLocationUpdateRunnable(MapMyLocationChangeActivityOSM activity)
	{
		this.activity = activity;
	}

   @Override
   public final void run()
   {
    activity.loadMarkers();
   }
}
