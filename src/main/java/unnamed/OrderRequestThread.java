/*
 * Background thread that sends one order action, Ok or Cancel, for an order id to the service host
 * and acts on the reply. The constructors store the arguments, one of them also takes a reason
 * text, and both start the thread at once. The reply is split on "#": the first field is the
 * status and any further fields go to the controller's handleMessages. A "true" status sets
 * app.isOnline, posts a confirm or cancel dialog to lunchActivity and refreshes the order list,
 * while a thrown request posts an error dialog.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import telsanix.activity.lunchActivity;
import telsanix.personal.myApp;

public final class OrderRequestThread extends Thread
{
int orderId;
/*
 Ok, Cancel
 */
String action;
/**
 * Set to true by both constructors and read by OrderCancelRunnable to decide whether to show the
 * cancel dialog.
 */
boolean showMessage;

/**
 * Captured at construction, and if it is null no dialogs are posted, though any messages in the
 * reply are still handled.
 */
lunchActivity activity = lunchActivity.instance;
private boolean failed=false;
/**
 * Sent as the reasson parameter, and stays empty when the three-argument constructor is used.
 */
String reason="";
/**
 * Holds the exception message from a failed request so OrderErrorRunnable can show it.
 */
String errors = "";
myApp app;

public OrderRequestThread(myApp application, String action, int orderId)
{
  app = application;
  this.orderId = orderId;
  this.action = action;
  this.showMessage = true;
  start();
}

public OrderRequestThread(myApp application, String action, int orderId,
    String res)
{
  app = application;
  this.orderId = orderId;
  this.action = action;
  this.showMessage = true;
  this.reason = res;
  start();
}

public final void run()
{
  // A failed request returns an empty string, which splits into one empty record, so neither
  // status branch matches.
  String result = requestOrder(action).trim();
  String[] records = result.split("#");
  if(records.length > 0)
  {
    String status = records[0];
    // For example, the reply "true#A#B" with action Ok posts the confirm dialog, refreshes the
    // list and passes {"A","B"} to handleMessages, while any status other than "true" posts no
    // dialog.
    if (status.equals("true") && action.equals("Ok")
        && activity != null)
    {
      app.isOnline = true;
      activity.handler.post(new OrderConfirmRunnable(this));
      app.orderController.refresh(new ListRefreshRunnable(app.orderController));
    }
    else if (status.equals("true") && action.equals("Cancel")
        && activity != null)
    {
      app.isOnline = false;
      activity.handler.post(new OrderCancelRunnable(this));
      app.orderController.refresh(new ListRefreshRunnable(app.orderController));
    }
    if(records.length > 1)
    {
      // Copies records 1 to n-1 into a new array, leaving out the status.
      String[] messages = new String[records.length-1];
      for(int i=1; i < records.length; i++)
      {
        messages[i-1] = records[i];
      }
      app.orderController.handleMessages(messages);
    }
  }
  // failed was set by requestOrder earlier on this same thread, so it reflects this request.
  if (failed
      && activity != null)
  {
    activity.handler.post(new OrderErrorRunnable(this));
  }
}

/**
 * Appends the action to orders3 in the script name, so "Ok" requests orders3Ok.php. Only phone and
 * reason are URL-encoded. Returns the body with line breaks removed, or the part read before an
 * exception.
 */
private String requestOrder(String action1)
{
  String result = "";
  HttpURLConnection connection = null;
  try 
  {
    String url = "http://" + app.serviceHost + "/clientService/orders3" + action1 + ".php?order="+String.valueOf(orderId)+"&tarif=" + app.najimalokText + "&DB_PORT=" + app.dbPort
        + "&DBNAME=" + app.dbName + "&REMOTE_ADDR=" + app.remoteAddr + "&phone=" + URLEncoder.encode(app.phone, "UTF-8") + "&reasson=" + URLEncoder.encode(reason, "UTF-8");
    URL getUrl = new URL(url);
    connection = (HttpURLConnection)getUrl.openConnection();
    connection.setConnectTimeout(5000);
    connection.setRequestMethod("GET");
    connection.connect();

    InputStream httpStream = new DataInputStream(connection.getInputStream());
    //controlla encoding o codifica UTF8 per accenti
    Charset inputCharset = Charset.forName("UTF8");
    final BufferedReader reader = new BufferedReader(new InputStreamReader(httpStream, inputCharset));
    String buf = "";
    while ((buf = reader.readLine()) != null)
    {
      result += buf;
    }
    reader.close();
    httpStream.close();
  }
  catch (Exception e)
  {

    System.out.println("Nay, did not work");
    // failed and errors are read later by run on this same thread.
    failed = true;
    errors = e.getMessage();
    e.printStackTrace();

  }
  finally
  {
    if (connection != null)
      connection.disconnect();
  }
  return result;
}  
}
