/*
 * TimerTask that calls refreshOverlays on MapMyLocationChangeActivity each time it fires, on the
 * Timer's own thread.
 */
package unnamed;

import java.util.TimerTask;

import telsanix.activity.MapMyLocationChangeActivity;

public final class LocationUpdateTask extends TimerTask
{
	final MapMyLocationChangeActivity activity;

	public LocationUpdateTask(MapMyLocationChangeActivity activity)
	{
		this.activity = activity;
	}

  @Override
  public final void run()
  {
	activity.refreshOverlays();
  }
}
