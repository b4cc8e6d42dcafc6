/*
 * Wraps all of the client's traffic with its dispatcher and with outside map services. Every
 * request goes through request(), which adds the client's phone to dispatcher URLs and turns any
 * failure into the body "connectionerror", so callers check that text instead of catching
 * exceptions. Network methods block and must run off the UI thread. Results land in myApp fields
 * and in the settings store of app.lunchScreen, and screen updates are posted to the handler of
 * the launcher or of the screen concerned. Many methods are plain aliases of one another.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import telsanix.activity.AdressActivityGoogle;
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
	/**
	 * Used for resources and for the telephony and wifi system services.
	 */
	public Context context;

	public OrderController(Context context, myApp app) {
		this.context = context;
		this.app = app;
	}

	// ---- error reports

	public void handleException(Exception e) {
		// Concatenation turns a null exception message into "null" text; the stack trace goes to
		// LogSender on its own thread.
		Log.e("OrderController", "" + e.getMessage(), e);
		new LogSender(this, Log.getStackTraceString(e)).start();
	}

	/**
	 * report, logError and reportError all end in handleException, so a change there reaches every
	 * caller.
	 */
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
		// Unlike handleException, only the given text is sent, without a stack trace.
		new LogSender(this, message).start();
	}

	// ---- HTTP

	public String[] httpGet(String url) {
		return request(url, null);
	}

	/**
	 * Only the body is returned: a failure reads as "connectionerror" and its message is lost.
	 */
	public String requestUrl(String url) {
		return httpGet(url)[0];
	}

	/**
	 * Builds an application/x-www-form-urlencoded body, joining pairs with "&": the pair (friend,
	 * "+7 900") becomes friend=%2B7+900. An empty list still makes a POST, with an empty form.
	 */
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
			// A null name or value makes URLEncoder throw, so nothing is sent and the usual
			// failure pair comes back.
			return new String[] { "connectionerror", "" + e.getMessage() };
		}
		return request(url, form.toString());
	}

	/**
	 * postForm, postRequest and sendPost send the same POST; sendPost discards the reply and
	 * postForResult keeps only its body.
	 */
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

	/**
	 * GET when form is null, else a form POST; the dispatcher's requests (/clientService/) name the
	 * client's phone, the outside services' (Google, Yandex) do not. The reply's lines are joined.
	 */
	private String[] request(String url, String form) {
		try {
			// The phone is encoded for every URL, outside services included, so a null app.phone
			// makes any request end as a failure.
			String client = "phone=" + URLEncoder.encode(app.phone, "UTF-8");
			// For GET the phone goes into the query: ".../getOrders.php" becomes
			// ".../getOrders.php?phone=...", and "...?slugbaid=3" gets "&phone=...". For POST it
			// is added as the form's last field, or as the whole form when that is empty.
			if (form == null && url.contains("/clientService/"))
				url += (url.contains("?") ? "&" : "?") + client;
			else if (form != null && url.contains("/clientService/"))
				form = form.length() == 0 ? client : form + "&" + client;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The limits are 5 s to connect and 15 s to read; running past either throws, which
			// ends in the failure pair.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(15000);
			if (form != null) {
				// Output must be enabled before getOutputStream is called; the form bytes become
				// the POST body.
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// HttpURLConnection throws here for HTTP error statuses such as 404 or 500, so those
			// also come back as "connectionerror".
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			// readLine drops line breaks, so the lines "a" and "b" become "ab"; replies are
			// therefore parsed by "#" and ";", never by line.
			while ((line = reader.readLine()) != null)
				body.append(line);
			reader.close();
			return new String[] { body.toString(), "" };
		} catch (Exception e) {
			Log.e("OrderController", url + " " + e);
			// Every failure, a malformed URL included, gives the same pair, and the message may
			// read "null".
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
				.setNegativeButton(activity.getResources().getString(R.string.not), new EmptyClickListener(this))
				.create().show();
	}

	public ProgressDialog showProgress(String message, Activity activity) {
		// The dialog is returned because only the caller knows when its work ends, so the caller
		// must dismiss it.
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

	/**
	 * The text is the check-internet hint, a space, then the message, so with "timeout" it ends in
	 * " timeout".
	 */
	public void showConnectionError(Activity activity, String message) {
		showDialog(activity.getResources().getString(R.string.error_connection),
				activity.getResources().getString(R.string.mes_check_internet) + " " + message, activity);
	}

	public void showError(Activity activity) {
		showDialog(activity.getResources().getString(R.string.error),
				activity.getResources().getString(R.string.message_submit_error), activity);
	}

	/** The country names of the services list; empty when the request fails. */
	public ArrayList getCountries(SlugbaActivity activity) {
		return getList("getCountries.php");
	}

	/** The "#"-joined records of the services list's script; empty when the request fails or finds none. */
	public ArrayList getList(String script) {
		ArrayList items = new ArrayList();
		// This is a /clientService/ URL, so the phone is added. "A#B#C" yields [A, B, C], while an
		// empty body, "norecord" or a failure yields an empty list.
		String body = httpGet("http://" + app.serverHost + "/clientService/" + script)[0];
		if (!body.equals("") && !body.equals("connectionerror") && !body.equals("norecord")) {
			for (String item : body.split("#"))
				items.add(item);
		}
		return items;
	}

	/**
	 * The services of getFirms.php (query "" for all, or "?region=..."), their rows split as
	 * SlugbaItemClickListener reads them, become app.services; null, and app.services as it was,
	 * when the request fails or finds none.
	 */
	public String[][] loadServices(String query) {
		ArrayList rows = getList("getFirms.php" + query);
		if (rows.isEmpty())
			return null;
		String[][] services = new String[rows.size()][];
		// split(";") drops trailing empty fields, so rows may differ in length when their last
		// fields are empty.
		for (int i = 0; i < services.length; i++)
			services[i] = ((String) rows.get(i)).split(";");
		app.services = services;
		return services;
	}

	/**
	 * The client's data for the chosen service (slugbaid): myApp.setUserData with the first record,
	 * then one "key;value" record per setting to store. False when the dispatcher did not answer.
	 */
	public boolean updateService() {
		String[] reply = httpGet("http://" + app.serverHost + "/clientService/getClientData.php?slugbaid="
				+ app.lunchScreen.getSetting("slugbaid"));
		// An empty message means the request itself succeeded; "norecord" then stores nothing but
		// still counts as an answer.
		if (reply[1].equals("") && !reply[0].equals("norecord")) {
			String[] records = reply[0].split("#");
			app.setUserData(records[0].split(";"));
			for (int i = 1; i < records.length; i++) {
				// Limit 2 keeps any later ";" in the value: "key;a;b" stores "a;b" under "key".
				String[] setting = records[i].split(";", 2);
				app.lunchScreen.putSetting(setting[0], setting[1]);
			}
		}
		// Only a failed request gives false; any body, "norecord" included, gives true.
		return !reply[0].equals("connectionerror");
	}

	/**
	 * After a change of service, and at the start: its client data, then its tariffs and options.
	 * False, with nothing more asked, when the dispatcher did not answer.
	 */
	public boolean refreshService() {
		// a start without the dispatcher left the chosen service unapplied (app.serviceHost "")
		if (app.serviceHost.equals(""))
			app.mapHelper.update();
		if (!updateService())
			return false;
		String[] reply = httpGet("http://" + app.serverHost + "/clientService/getOptions.php?slugbaid="
				+ app.lunchScreen.getSetting("slugbaid"));
		// On a failure or "norecord", the option list loaded before stays as it is, yet true is
		// still returned.
		if (reply[1].equals("") && !reply[0].equals("norecord"))
			app.loadOptionList(reply[0]);
		return true;
	}

	/** The client's address history (AdressActivityGoogle's rows when its field is empty) into "adress_history". */
	public void loadAddressHistory() {
		// This request and the ones below go to app.serviceHost, the chosen service's host, not
		// app.serverHost.
		String body = httpGet("http://" + app.serviceHost + "/clientService/getAdresHistory.php")[0];
		// Only a JSON array body is stored, so a failure or an error text keeps the previous
		// history.
		if (body.startsWith("["))
			app.lunchScreen.putSetting("adress_history", body);
	}

	/** Deletes an address (its id_adres) from the client's history in the dispatcher's database. */
	public void deleteAddress(String id) {
		// Runs on the caller's thread; only a body of exactly "ok" reloads the history and posts
		// the toast to the address screen's handler.
		if (httpGet("http://" + app.serviceHost + "/clientService/delAdresHistory.php?id_adres=" + id)[0].equals("ok")) {
			loadAddressHistory();
			AdressActivityGoogle.instance.handler.post(new AddressDeletedToast(this));
		}
	}

	/** The phones of the friends the client invited; null when the request fails. */
	public String[] getInvitedFriends() {
		String[] reply = httpGet("http://" + app.serverHost + "/clientService/getInvited.php");
		// There are three outcomes: null for a failed request, an empty array for "norecord" or
		// "error", otherwise the phones, with "p1#p2" giving two.
		if (!reply[1].equals(""))
			return null;
		if (reply[0].equals("norecord") || reply[0].equals("error"))
			return new String[0];
		return reply[0].split("#");
	}

	/** The review of a past order: its codes ("driver,price") and the comment; ok | error. */
	public String[] sendReview(String orderId, String codes, String comment) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id_order", orderId));
		params.add(new BasicNameValuePair("otziv", codes));
		params.add(new BasicNameValuePair("comment", comment));
		// The reply pair is returned unread, and the caller checks the body for ok or error.
		return httpPost("http://" + app.serviceHost + "/clientService/addOtziv.php", params);
	}

	/** The price addition (summa) for a priced or open order: "ok;nakrutka_ivr=<addition now>" | error. */
	public String[] sendNakrutka(String value, String orderId) {
		// value and orderId go into the query as given, so they must need no URL encoding, as with
		// plain digits.
		return httpGet("http://" + app.serviceHost + "/clientService/setNakrutka.php?id_order=" + orderId + "&summa=" + value);
	}

	/**
	 * sendPriceIncrement and sendRequest are names for sendNakrutka.
	 */
	public String[] sendPriceIncrement(String value, String orderId) {
		return sendNakrutka(value, orderId);
	}

	public String[] sendRequest(String value, String orderId) {
		return sendPriceIncrement(value, orderId);
	}

	/** The client's position goes to the dispatcher of the chosen service. */
	public void sendLocation(Location location) {
		// This call blocks and its reply is ignored, so a lost position is not retried.
		httpGet("http://" + app.serviceHost + "/clientService/sendLocation.php?lat=" + location.getLatitude() + "&lon="
				+ location.getLongitude() + "&accuracy=" + location.getAccuracy());
	}

	/** The client's cards into "list_card" for the payment screen; with none the binding page opens. */
	public void initPayment() {
		String cards = httpGet("http://" + app.serverHost + "/clientService/getCards.php")[0];
		// Only a JSON array is stored; any other body leaves list_card and the payment screen
		// untouched.
		if (cards.startsWith("[")) {
			app.lunchScreen.putSetting("list_card", cards);
			// The screen's handler runs both posts in order, so for an empty "[]" the list is
			// redrawn before the binding page opens.
			telsanix.activity.OplataActivity.instance.handler.post(new OplataUpdateRunnable(this));
			if (cards.equals("[]"))
				telsanix.activity.OplataActivity.instance.handler.post(new CardPaymentRunnable(this, "", ""));
		}
	}

	/** osmdroid's tile requests name the app (their user agent). */
	public void initProvider() {
		Configuration.getInstance().setUserAgentValue(app.getPackageName());
	}

	public String getVersion() {
		return app.getVersionName();
	}

	/** Google's place predictions for the query in the region; none when the request fails. */
	public JSONArray fetchPlacePredictions(String userId, String region, String query, String location) {
		try {
			// region and query are sent as one encoded input. location, when not empty, is passed
			// as given with a 50000 m radius, and the key comes from the api_key_google setting.
			return new JSONObject(requestUrl("https://maps.googleapis.com/maps/api/place/autocomplete/json?language=ru&input="
					+ URLEncoder.encode(region + " " + query, "UTF-8")
					+ (location.equals("") ? "" : "&location=" + location + "&radius=50000")
					+ "&key=" + app.lunchScreen.getSetting("api_key_google"))).getJSONArray("predictions");
		} catch (Exception e) {
			// A failed request returns "connectionerror", which is not JSON, so it lands here too
			// and gives an empty list.
			Log.e("OrderController", "fetchPlacePredictions " + e);
			return new JSONArray();
		}
	}

	/** A street name as the dispatcher writes it: "ул." spelt out, single spaces. */
	public String normalizeText(String text) {
		// The lookbehind changes "ул." only at the start or after whitespace. "ул.Ленина" becomes
		// "улица Ленина", and "ул. Ленина" first gets two spaces that the second pass collapses.
		return text.replaceAll("(?<!\\S)ул\\.", "улица ").replaceAll("\\s+", " ").trim();
	}

	/**
	 * The dispatcher's addresses "region;city;street;house" near the point, nearest first (";;;"
	 * when it knows none); none when it can't be reached.
	 */
	public String[] findAddressesByCoords(String lat, String lon) {
		String body = requestUrl("http://" + app.serviceHost + "/clientService/geocode.php?lat=" + lat + "&lon=" + lon);
		// Only a failure gives an empty array; any other body, an error text too, is split by "#".
		return body.equals("connectionerror") ? new String[0] : body.split("#");
	}

	public String[] geocodeAddress(String lat, String lon) {
		return findAddressesByCoords(lat, lon);
	}

	public String reverseGeocode(double lat, double lon) {
		// Yandex takes longitude first, so lat 55.7 and lon 37.6 become "37.6,55.7".
		return reverseGeocode(lon + "," + lat);
	}

	/** The Yandex geocoder's address "region;city;street[;house]" at "lon,lat"; empty parts when it has none. */
	public String reverseGeocode(String coords) {
		String[] parts = { "", "", "", "" };
		// The index of each kind in this list is its slot in parts.
		List<String> kinds = Arrays.asList("province", "locality", "street", "house");
		try {
			JSONArray components = new JSONObject(requestUrl("https://geocode-maps.yandex.ru/1.x/?format=json&results=1&geocode=" + coords))
					.getJSONObject("response").getJSONObject("GeoObjectCollection").getJSONArray("featureMember")
					.getJSONObject(0).getJSONObject("GeoObject").getJSONObject("metaDataProperty")
					.getJSONObject("GeocoderMetaData").getJSONObject("Address").getJSONArray("Components");
			for (int i = 0; i < components.length(); i++) {
				// Components of other kinds are skipped, and a second component of the same kind
				// overwrites the first.
				int k = kinds.indexOf(components.getJSONObject(i).getString("kind"));
				if (k >= 0)
					parts[k] = components.getJSONObject(i).getString("name");
			}
		} catch (Exception e) {
			// Any failure, a missing feature member or a non-JSON body included, keeps the parts
			// gathered so far, so the result may be only semicolons.
			Log.e("OrderController", "reverseGeocode " + e);
		}
		// The result has three fields without a house and four with one: "R;C;S" or "R;C;S;7".
		return parts[0] + ";" + parts[1] + ";" + parts[2] + (parts[3].equals("") ? "" : ";" + parts[3]);
	}

	public void centerMap(double lat, double lon, boolean zoomTo, int accuracy, MapView mapView, int zoom) {
		// centerMap is another name for showLocation.
		showLocation(lat, lon, zoomTo, accuracy, mapView, zoom);
	}

	/** Centres the OSM map on the point; zoomTo also sets the zoom level. */
	public void showLocation(double lat, double lon, boolean zoomTo, double accuracy, MapView mapView, int zoom) {
		// Without zoomTo the map keeps its zoom level and only moves.
		if (zoomTo)
			mapView.getController().setZoom(zoom);
		mapView.getController().setCenter(new GeoPoint(lat, lon));
	}

	/**
	 * With no known fix, asks the Yandex Locator (GeoLocationThread) where the cell and the wifi
	 * networks the device reports are; recenter then also selects the point found.
	 */
	public void handleNoLocation(boolean recenter) {
		try {
			JSONObject request = new JSONObject();
			// The request body follows the Locator's JSON: common, then gsm_cells and
			// wifi_networks.
			request.put("common", new JSONObject().put("version", "1.0").put("api_key", app.apiKey));
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephony.getNetworkOperator();
			// Only a GSM cell with a full operator code is sent: the first three digits of the
			// operator string go to countrycode and the rest to operatorid.
			if (telephony.getCellLocation() instanceof GsmCellLocation && operator.length() > 3) {
				GsmCellLocation cell = (GsmCellLocation) telephony.getCellLocation();
				request.put("gsm_cells", new JSONArray().put(new JSONObject().put("countrycode", operator.substring(0, 3))
						.put("operatorid", operator.substring(3)).put("cellid", cell.getCid()).put("lac", cell.getLac())));
			}
			List<ScanResult> networks = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getScanResults();
			JSONArray wifi = new JSONArray();
			// getScanResults may return null; the loop then adds nothing and an empty wifi list is
			// sent.
			for (int i = 0; networks != null && i < networks.size(); i++)
				wifi.put(new JSONObject().put("mac", networks.get(i).BSSID).put("signal_strength", networks.get(i).level));
			request.put("wifi_networks", wifi);
			ArrayList points = new ArrayList();
			points.add(new BasicNameValuePair("json", request.toString()));
			// The request runs on GeoLocationThread, and this method returns at once.
			new GeoLocationThread(this, points, recenter).start();
		} catch (Exception e) {
			// Any exception while building, such as a missing permission, is reported and no
			// request is sent.
			handleException(e);
		}
	}

	/**
	 * Both refresh overloads lock this controller, so two polls never overlap; the nested call is
	 * allowed because Java locks are reentrant.
	 */
	public synchronized void refresh() {
		refresh(new ListRefreshRunnable(this));
	}

	/**
	 * Asks the dispatcher for the client's current orders (app.orders), the map markers
	 * (app.orderStates), the past orders (app.pastOrders) and the waiting messages; an order
	 * whose status changed is notified with a tone (tone1 when its car is in place). Runs off the
	 * UI thread; the lists are shown again on it (the current orders by listShown).
	 */
	public synchronized void refresh(Runnable listShown) {
		String url = "http://" + app.serviceHost + "/clientService/";
		String reply = httpGet(url + "getOrders.php")[0];
		// With the dispatcher unreachable, nothing changes and nothing is posted, so the screens
		// keep their last lists.
		if (reply.equals("connectionerror"))
			return;
		// a client without a registered phone ("error") has no orders, but the map still gets the free cars
		String[][] orders = rows(reply.equals("error") ? "norecord" : reply);
		String carInPlace = context.getResources().getString(R.string.command_status_car_in_place);
		for (int i = 0; i < orders.length; i++) {
			// Statuses are compared against the previous app.orders, so this must run before they
			// are replaced; an order not seen before plays no tone.
			int index = findOrderIndex(Integer.parseInt(orders[i][0]));
			if (index >= 0 && !app.orders[index][2].equals(orders[i][2])) {
				// The new status is lowercased before the compare, so the resource text must be
				// lowercase for tone1 to be picked.
				app.soundPool.play(orders[i][2].toLowerCase().equals(carInPlace) ? app.tone1Id : app.tone2Id, 1, 1, 0, 0, 1);
				app.showNotificationById(orders[i][2], Integer.parseInt(orders[i][0]));
			}
		}
		// findOrderIndex and the screens read this array, and here it is replaced whole.
		app.orders = orders;
		ArrayList<BasicNameValuePair> city = new ArrayList<BasicNameValuePair>();
		city.add(new BasicNameValuePair("mcity", app.regionName));
		// The markers are filtered by app.regionName, sent as mcity.
		reply = httpPost(url + "getOrderStates.php", city)[0];
		// A failure keeps the previous markers, while "norecord" clears them.
		if (!reply.equals("connectionerror"))
			app.orderStates = reply.equals("norecord") ? new String[0] : reply.split("#");
		reply = httpGet(url + "getHistory.php")[0];
		// Past orders are replaced only on a real answer, and "norecord" empties them.
		if (!reply.equals("connectionerror") && !reply.equals("error"))
			app.pastOrders = rows(reply);
		// Both lists are shown before the messages are fetched, so a slow message request does not
		// delay them.
		app.lunchScreen.handler.post(listShown);
		app.lunchScreen.handler.post(new HistoryRefreshRunnable(this));
		reply = httpGet(url + "getMessages.php")[0];
		if (!reply.equals("connectionerror") && !reply.equals("error") && !reply.equals("norecord"))
			handleMessages(reply.split("#"));
	}

	/** Records split by "#", fields by ";" (empty ones kept); "norecord" has none. */
	private static String[][] rows(String reply) {
		// For example, "1;a;new#2;b;" gives two rows of three fields, the second ending with an
		// empty field, since limit -1 keeps trailing empty fields.
		if (reply.equals("norecord"))
			return new String[0][];
		String[] records = reply.split("#");
		String[][] rows = new String[records.length][];
		for (int i = 0; i < records.length; i++)
			rows[i] = records[i].split(";", -1);
		return rows;
	}

	public void updateOrderStates() {
		refresh();
	}

	/** The index in app.orders of the order with this id; -1 when it is not there. */
	public int findOrderIndex(int orderId) {
		String[][] orders = app.orders;
		// Ids are compared as text, so 7 matches "7" but not "07"; a null app.orders gives -1.
		for (int i = 0; orders != null && i < orders.length; i++)
			if (orders[i][0].equals(String.valueOf(orderId)))
				return i;
		return -1;
	}

	/**
	 * The dispatcher's messages, "orderId;text;ask" records: each comes with a tone and the tray
	 * notification and is shown on the current screen; one that needs a yes (ask "1") asks it, and
	 * the yes answers its order with "Ok" (ConfirmClickListener reads the order from confirmOrderId).
	 */
	public void handleMessages(String[] messages) {
		// Dialogs go on the screen in front when app.activeContext is an Activity, otherwise on
		// the launcher.
		Activity activity = app.activeContext instanceof Activity ? (Activity) app.activeContext : app.lunchScreen;
		for (int i = 0; i < messages.length; i++) {
			String[] parts = messages[i].split(";");
			// A record without text is skipped silently, with no tone.
			if (parts.length < 2)
				continue;
			app.soundPool.play(app.tone2Id, 1, 1, 0, 0, 1);
			app.showTrayNotification(parts[1]);
			// "12;Car waiting;1" asks a question, while "12;Car waiting" shows a plain message.
			if (parts.length > 2 && parts[2].equals("1"))
				app.lunchScreen.handler.post(new ConfirmDialogRunnable(this, activity, parts));
			else
				app.lunchScreen.handler.post(new ShowDialogRunnable(this, activity, parts));
		}
	}

	/** Asks why the order is cancelled; a reason, or none, cancels it ("Cancel") and closes the screen. */
	public void showCancelDialog(int orderId, Activity activity) {
		String[] reasons = new String[] { "Долго нет машины", "Изменились планы", "Вызвал другое такси", "Неверный адрес" };
		new AlertDialog.Builder(activity).setTitle("Причина отмены")
				.setItems(reasons, new ItemSelectListener(this, reasons, orderId, true, activity))
				.setPositiveButton("Без причины", new CancelOrderClickListener(this, orderId, activity))
				.setNegativeButton("Не отменять", new EmptyClickListener(this)).create().show();
	}

	/**
	 * After an order is created: its addresses, pick-up time, other person's phone and price leave
	 * the form (the client's name stays).
	 */
	public void resetOrder() {
		app.setFromAddress("", "", "");
		app.fromBuilding = "";
		app.fromStroenie = "";
		app.fromRegion = "";
		app.fromCity = "";
		app.fromSummary = "";
		app.fromOrgId = "";
		app.fromAdresId = "";
		app.fromAddress = "";
		app.fromPointText = "";
		// The loop bound is streetList's length, so every parallel list must be at least that
		// long. Some slots become "" and others null, so their readers must accept both.
		for (int i = 0; i < app.streetList.length; i++) {
			app.streetList[i] = "";
			app.houseList[i] = "";
			app.buildingList[i] = "";
			app.stroenieList[i] = "";
			app.entranceList[i] = "";
			app.cityList[i] = "";
			app.regionList[i] = "";
			app.orgIdList[i] = null;
			app.entranceNameList[i] = null;
			app.adresIdList[i] = null;
			app.pointTextList[i] = null;
		}
		app.preorderTime = "";
		app.calendar = null;
		app.clientPhone = "";
		app.basePrice = 0;
		app.priceChosen = "";
	}
}
