/*
 * Calls loadOverlayItems on the given MapMyLocationChangeActivityGoogle when run, so the reload
 * can be posted or scheduled as a Runnable.
 */
package unnamed;

import telsanix.activity.MapMyLocationChangeActivityGoogle;

public final class GoogleLocationUpdateRunnable implements Runnable
{
	final MapMyLocationChangeActivityGoogle activity;

	public GoogleLocationUpdateRunnable(MapMyLocationChangeActivityGoogle activity)
	{
		this.activity = activity;
	}

   @Override
   public final void run()
   {
    activity.loadOverlayItems();
   }
}
