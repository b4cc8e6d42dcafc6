package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.osmdroid.views.MapView;

import telsanix.activity.SlugbaActivity;
import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The app's link to its dispatcher: HTTP requests, the client's orders and the dialogs and error
 * reports that every screen shares. Requests return {body, message}: the body is "connectionerror"
 * and the message the failure's text when the request failed, otherwise the message is "".
 */
public class OrderController {
	public myApp app;
	public Context context;

	public OrderController(Context context, myApp app) {
		this.context = context;
		this.app = app;
	}

	// ---- error reports

	public void handleException(Exception e) {
		Log.e("OrderController", "" + e.getMessage(), e);
		new LogSender(this, Log.getStackTraceString(e)).start();
	}

	public void report(Exception e) {
		handleException(e);
	}

	public void logError(Exception e) {
		handleException(e);
	}

	public void reportError(Exception e) {
		handleException(e);
	}

	public void logMessage(String message) {
		Log.e("OrderController", message);
		new LogSender(this, message).start();
	}

	// ---- HTTP

	public String[] httpGet(String url) {
		return request(url, null);
	}

	public String requestUrl(String url) {
		return httpGet(url)[0];
	}

	public String[] httpPost(String url, List<? extends NameValuePair> params) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			return new String[] { "connectionerror", "" + e.getMessage() };
		}
		return request(url, form.toString());
	}

	public String[] postForm(String url, ArrayList<? extends NameValuePair> params) {
		return httpPost(url, params);
	}

	public String[] postRequest(String url, ArrayList params) {
		return httpPost(url, params);
	}

	public void sendPost(String url, ArrayList params) {
		httpPost(url, params);
	}

	public String postForResult(String url, ArrayList params) {
		return httpPost(url, params)[0];
	}

	/** GET when form is null, else a form POST; the reply's lines are joined. */
	private String[] request(String url, String form) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(15000);
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				body.append(line);
			reader.close();
			return new String[] { body.toString(), "" };
		} catch (Exception e) {
			Log.e("OrderController", url + " " + e);
			return new String[] { "connectionerror", "" + e.getMessage() };
		}
	}

	// ---- dialogs

	public void showDialog(String title, String message, Activity activity) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new EmptyClickListener(this)).create().show();
	}

	public void showMessage(String title, String message, Activity activity) {
		showDialog(title, message, activity);
	}

	public void showMessageDialog(String title, String message, Activity activity) {
		showDialog(title, message, activity);
	}

	public void showMessage(Activity activity, String message) {
		showDialog(activity.getResources().getString(R.string.message), message, activity);
	}

	/** A yes/no question whose yes closes the app. */
	public void showConfirmDialog(String title, String message, Activity activity) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(activity.getResources().getString(R.string.yes), new ActivityCloseClickListener(this, activity))
				.setNegativeButton(activity.getResources().getString(R.string.not), new EmptyClickListener3(this))
				.create().show();
	}

	public ProgressDialog showProgress(String message, Activity activity) {
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage(message);
		progress.setOnKeyListener(new BackKeyListener(this));
		progress.show();
		return progress;
	}

	/** The failure of a request whose reply carried a message. */
	public void showResult(Activity activity, String message) {
		showConnectionError(activity, message);
	}

	public void showConnectionError(Activity activity, String message) {
		showDialog(activity.getResources().getString(R.string.error_connection),
				activity.getResources().getString(R.string.mes_check_internet) + " " + message, activity);
	}

	public void showError(Activity activity) {
		showDialog(activity.getResources().getString(R.string.error),
				activity.getResources().getString(R.string.message_submit_error), activity);
	}

	// ---- the rest is filled by the job that owns it

	public ArrayList getCountries(SlugbaActivity activity) {
		return new ArrayList();
	}

	public void updateService() {
	}

	public void refreshService() {
	}

	public String[] getInvitedFriends() {
		return new String[0];
	}

	public String[] sendReview(String orderId, String codes, String comment) {
		return null;
	}

	public String[] sendNakrutka(String value, String orderId) {
		return null;
	}

	public String[] sendPriceIncrement(String value, String orderId) {
		return null;
	}

	public String[] sendRequest(String value, String orderId) {
		return sendPriceIncrement(value, orderId);
	}

	public void sendLocation(Location location) {
	}

	public void initPayment() {
	}

	public void initProvider() {
	}

	public String getVersion() {
		return app.getVersionName();
	}

	public JSONArray fetchPlacePredictions(String userId, String region, String query, String location) {
		return null;
	}

	public String normalizeText(String text) {
		return text;
	}

	public String[] findAddressesByCoords(String lat, String lon) {
		return null;
	}

	public String[] geocodeAddress(String a, String b) {
		return null;
	}

	public String reverseGeocode(double lat, double lon) {
		return null;
	}

	public String reverseGeocode(String coords) {
		return null;
	}

	public void centerMap(double lat, double lon, boolean select, int zoom, MapView mapView, int mode) {
	}

	public void showLocation(double lat, double lon, boolean recenter, double accuracy, MapView mapView, int zoom) {
	}

	public void handleNoLocation(boolean recenter) {
	}

	public void refresh() {
	}

	public void updateOrderStates() {
		refresh();
	}

	public int findOrderIndex(int orderId) {
		return -1;
	}

	public void handleMessages(String[] messages) {
	}

	public void setServices(String[] messages) {
	}

	public void resetOrder() {
	}
}
