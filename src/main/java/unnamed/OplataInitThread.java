/*
 * Runs orderController.initPayment on its own thread, keeping it off the UI thread; nothing is
 * reported back to the activity.
 */
package unnamed;

import telsanix.activity.OplataActivity;

public final class OplataInitThread extends Thread
{
	final OplataActivity activity;

	public OplataInitThread(OplataActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public final void run()
    {
             activity.app.orderController.initPayment();
     }
}
