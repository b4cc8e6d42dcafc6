/*
 * Calls loadOverlayItems on the given MapMyLocationChangeActivity when run, so the reload can be
 * queued as a Runnable.
 */
package unnamed;

import telsanix.activity.MapMyLocationChangeActivity;

public final class LocationUpdateRunnable implements Runnable
{
	final MapMyLocationChangeActivity activity;

	public LocationUpdateRunnable(MapMyLocationChangeActivity activity)
	{
		this.activity = activity;
	}

   @Override
   public final void run()
   {
    activity.loadOverlayItems();
   }
}
