/*
 * Background thread that sends a feedback form to the service host as one GET request and reports
 * the outcome to FeedbackActivity. The constructor stores the fields and starts the thread at
 * once. run posts ShowLoadingRunnable, performs the request, then posts FeedbackResultRunnable
 * with the response text. The two runnables share this object's progressDialog and failed fields:
 * the first one sets progressDialog and the second one reads both. If no FeedbackActivity instance
 * exists at construction, the request still runs but nothing is shown.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Build;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import telsanix.activity.FeedbackActivity;
import telsanix.personal.myApp;

public final class FeedbackSender extends Thread
{
  String email;
  String name;
  String message;
  String category;
  String scriptName;
  /**
   * Set only when the request throws, and the result runnable then shows a connection error and
   * ignores the response text.
   */
  boolean failed = false;

  /**
   * Captured once from the static instance when the object is created, so a later activity
   * instance is not seen.
   */
  FeedbackActivity activity = FeedbackActivity.instance;
  ProgressDialog progressDialog;
  myApp app;

  public FeedbackSender(myApp app,
      String email, String name, String message,
      String category, String scriptName)
  {
    this.app = app;
    
    this.email = email;
    this.name = name;
    this.message = message;
    this.category = category;
    this.scriptName = scriptName;
    // The thread starts inside the constructor, so every field must be assigned before this call.
    start();
  }

  public final void run()
  {
    if (activity != null)
    {
      activity.handler.post(new ShowLoadingRunnable(
          this));
    }
    // serviceHost is read at run time, so the request goes to whatever host is set at that moment.
    String result = sendFeedback(app.serviceHost);
    if (activity != null)
    {
      activity.handler.post(new FeedbackResultRunnable(
          this, result));
    }
  }

  /**
   * Builds the URL from the form fields, app settings and device info, reads the whole body and
   * returns it. On any exception it sets failed and returns whatever was read so far, usually an
   * empty string.
   */
  private String sendFeedback(String host)
  {
    String result = "";
    HttpURLConnection connection = null;
    try
    {
    	// Fallback kept if building the detailed version string throws, for example when
    	// getVersion fails.
    	String os="android2";
    	try{

	        os="Android SDK: "+Build.VERSION.SDK_INT+" ("+Build.VERSION.RELEASE+") Client Ver: "+app.orderController.getVersion();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	// Each parameter is URL-encoded as UTF-8, and a null setting makes encode throw, which the
    	// catch below records as a failed request.
    	String email2 = this.app.lunchScreen.getSetting("email2");
    	String regionName = this.app.lunchScreen.getSetting("regionname");
      // The slugba parameter joins the regionname and slugbaname settings with a space, so "A" and
      // "B" become "A B", which encodes to "A+B".
      String url = "http://" + host
          + "/clientService/" + scriptName
          + ".php?email=" + URLEncoder.encode(this.email, "UTF-8")
          + "&email2=" + URLEncoder.encode(email2, "UTF-8")
          + "&name="
          + URLEncoder.encode(this.name, "UTF-8")
          + "&msg="
          + URLEncoder.encode(this.message, "UTF-8")
          + "&cat="
          + URLEncoder.encode(this.category, "UTF-8")
          + "&phone="
          + URLEncoder.encode(this.app.phone, "UTF-8")
          + "&os="
          + URLEncoder.encode(os, "UTF-8")
          + "&slugba="
          + URLEncoder.encode(regionName + " " + this.app.lunchScreen.getSetting("slugbaname"), "UTF-8");
      URL getUrl = new URL(url);
      connection = (HttpURLConnection) getUrl
          .openConnection();
      connection.setConnectTimeout(5000);
      connection.setRequestMethod("GET");
      connection.connect();

      InputStream httpStream = new DataInputStream(
          connection.getInputStream());
      // controlla encoding o codifica UTF8 per

      // accenti
      Charset inputCharset = Charset.forName("UTF8");
      final BufferedReader reader = new BufferedReader(
          new InputStreamReader(httpStream, inputCharset));
      String buf = "";
      // readLine drops line terminators, so a body with several lines comes back as one
      // concatenated string.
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
      failed = true;
    }
    finally
    {
      // disconnect runs after both a successful and a failed request.
      if (connection != null)
        connection.disconnect();
    }
    return result;
  }
}
