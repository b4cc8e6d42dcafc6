/*
 * Runs orderController.initProvider on its own thread, keeping it off the UI thread; the result is
 * not reported back.
 */
package unnamed;

import telsanix.activity.MapInfoOrderActivityOSM;

public final class ProviderInitThread extends Thread
{
	final MapInfoOrderActivityOSM activity;

	public ProviderInitThread(MapInfoOrderActivityOSM activity)
	{
		this.activity = activity;
	}

   @Override
   public final void run()
   {
    activity.app.orderController.initProvider();
   }
}
