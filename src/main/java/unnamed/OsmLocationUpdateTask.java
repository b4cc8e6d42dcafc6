/*
 * TimerTask that calls refreshOverlays on MapMyLocationChangeActivityOSM each time it fires, on
 * the Timer's thread, not the UI thread.
 */
package unnamed;

import java.util.TimerTask;

import telsanix.activity.MapMyLocationChangeActivityOSM;

public final class OsmLocationUpdateTask extends TimerTask
{
	final MapMyLocationChangeActivityOSM activity;

	public OsmLocationUpdateTask(MapMyLocationChangeActivityOSM activity)
	{
		this.activity = activity;
	}

  @Override
  public final void run()
  {
	activity.refreshOverlays();
  }
}
