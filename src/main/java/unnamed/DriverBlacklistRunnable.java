/*
 * Posts orderInfo[0] as id_order to the server's addDriverBlackList.php and passes the first reply
 * field to BlacklistResultToast on the launch screen's handler.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import telsanix.activity.OtzivActivity;

public final class DriverBlacklistRunnable implements Runnable
{
	final OtzivActivity activity;

	public DriverBlacklistRunnable(OtzivActivity activity)
	{
		this.activity = activity;
	}

  @Override
  public final void run()
  {
      ArrayList<NameValuePair> query2=new ArrayList<NameValuePair>();
      BasicNameValuePair param = new BasicNameValuePair("id_order", URLEncoder.encode(this.activity.orderInfo[0]));
      query2.add(param);
      String url = "http://"+this.activity.app.serverHost+"/clientService/addDriverBlackList.php";
      final String[] result1=this.activity.app.orderController.httpPost(url,query2);
      // Only result1[0] is passed on; any later reply fields are dropped.
      this.activity.app.lunchScreen.handler.post(new BlacklistResultToast(this,result1[0]));
  }
}
