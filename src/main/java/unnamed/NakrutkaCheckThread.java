/*
 * Off the UI thread, sends the stored nakrutka_increment setting and the order id through
 * sendPriceIncrement. On a reply that starts with "ok", it posts PriceIncreasedToast for
 * nakrutka_ivr or FixedPriceToast for fix_price to the activity's handler.
 */
package unnamed;

import telsanix.activity.MapInfoOrderActivityOSM;

public final class NakrutkaCheckThread extends Thread
{
	final MapInfoOrderActivityOSM activity;
	
	public NakrutkaCheckThread(MapInfoOrderActivityOSM activity)
	{
		this.activity = activity;
	}

    public final void run()
    {
        try
        {
            String value=this.activity.app.lunchScreen.getSetting("nakrutka_increment"); 
            String[] result= activity.app.orderController.sendPriceIncrement(value,String.valueOf(MapInfoOrderActivityOSM.getOrderId(activity)));
            if(result[0].startsWith("ok"))
            {

               // nakrutka_ivr is checked first, so a reply holding both keys shows only the
               // increase toast.
               if(result[0].contains("nakrutka_ivr"))
               {
                    // The amount is the piece after the first '=', e.g. "ok nakrutka_ivr=150"
                    // gives "150".
                    String[] resultS=result[0].split("="); 
                    activity.handler.post(new PriceIncreasedToast(this, resultS[1]));
               }
               else
               if(result[0].contains("fix_price"))
               {
                     String[] resultS=result[0].split("="); 
                     activity.handler.post(new FixedPriceToast(this, resultS[1]));
               }
            } 
        }
        catch(Exception ex)
        {
            // Errors such as a reply with no '=' are printed, and then no toast is shown.
            ex.printStackTrace();
        }
    }
}
