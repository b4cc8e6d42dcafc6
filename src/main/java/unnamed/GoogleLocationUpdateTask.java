/*
 * TimerTask that calls refreshOverlays on the activity each time it fires; this runs on the
 * Timer's thread, not the UI thread.
 */
package unnamed;

import java.util.TimerTask;

import telsanix.activity.MapMyLocationChangeActivityGoogle;

public final class GoogleLocationUpdateTask extends TimerTask
{
	final MapMyLocationChangeActivityGoogle activity;

	public GoogleLocationUpdateTask(MapMyLocationChangeActivityGoogle activity)
	{
		this.activity = activity;
	}

  @Override
  public final void run()
  {
	activity.refreshOverlays();
  }
}
