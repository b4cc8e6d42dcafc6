/*
 * A background thread that sends one order request and turns the reply into UI actions. sendOrder
 * resolves any point still marked "get" to coordinates, builds the order JSON from the shared
 * myApp fields, posts it as a form and returns a two-element reply. run() then sorts the first
 * element by keywords. Every visible change is handed to a small Runnable posted to the launch
 * activity's view or the main activity's handler, because views may only be touched on the UI
 * thread. Those tasks read this thread's app, activity, showDialogs and progressDialog fields.
 * With showDialogs true the reply is read as an order result; with false it is read as a price
 * quote, and its fields are stored on myApp.
 */
package unnamed;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telsanix.activity.lunchActivity;
import telsanix.personal.myApp;

public final class OrderCreateThread extends Thread {
	myApp app;
	lunchActivity activity;
	/**
	 * Assigned on the UI thread by ShowProgressTask and dismissed by the result tasks; it is null
	 * until then, which is why every reader checks it first.
	 */
	ProgressDialog progressDialog;
	private boolean cancelled = false;
	/**
	 * True for a real submission with dialogs, which also sends operPressOk as "true"; false for a
	 * quiet request whose reply is parsed as a price.
	 */
	boolean showDialogs;

	/**
	 * Takes the launch activity's static instance, which may be null, and starts the thread at
	 * once, so every field must be assigned before start().
	 */
	public OrderCreateThread(myApp myApp, boolean show) {
		app = myApp;
		activity = lunchActivity.instance;
		showDialogs = show;
		this.start();
	}

	/**
	 * Runs the reload on the main activity's handler rather than this thread; app.mainActivity
	 * must be non-null when this is called.
	 */
	final void refreshMapView() {
		app.mainActivity.handler.post(new MapRefreshTask(this));
	}

	/**
	 * Keyword checks run in a fixed order (orderExist, AuthError, then any "error"), so a reply
	 * that contains several keywords takes the first branch that matches. Anything else counts as
	 * success or a price reply.
	 */
	@Override
	public final void run() {
		if ((activity != null) && showDialogs) {
			// If the setting read under "najimalok" doesn't equal that same text, a warning dialog
			// is posted and nothing is sent.
			if (activity.getSetting("najimalok").equals("najimalok")) {
				if (showDialogs) {
					activity.view.post(new ShowProgressTask(this));
				}
			} else {
				activity.view.post(new ShowWarningDialogTask(this));
				return;
			}
		}
		// sendOrder never returns null. After a failure it returns two empty strings, which
		// reaches the showDialogs branch with an empty result.
		String[] reply = sendOrder();
		String result = reply[0].trim();
		if (result.contains("orderExist")) {
			if (activity != null) {
				activity.view.post(new ShowTooManyOrdersTask(this));
			}
		} else if (result.contains("AuthError")) {
			if (activity != null) {
				activity.view.post(new OpenAuthenticationTask(this));
			}
		} else if (result.contains("error")) {
			if (activity != null) {
				activity.view.post(new ShowCreateErrorTask(this));
			}
		} else {
			if (showDialogs) {
				// A success reply is "id;status", optionally followed by "#"-separated messages.
				// For example "42;ok#m1#m2" gives id 42, status "ok" and messages {m1, m2}.
				String[] results = result.split("#");

				// An empty result still splits into one empty part. Only a reply made solely of
				// "#" characters splits into zero parts and reaches the not-created branch.
				if (results.length > 0) {
					String zakaz_id = results[0];
					String[] zakazes = zakaz_id.split(";");

					// Unless the first part has exactly two ";" fields, nothing is shown and the
					// trailing messages are dropped too; an empty result ends up here.
					if (zakazes.length == 2) {
						// An empty id posts the not-created message, but trailing messages are
						// still forwarded below.
						if (zakazes[0].trim().equals("")) {
							if (activity != null) {
								activity.view.post(new ShowOrderNotCreatedTask(
										this));
							}
						} else {
							zakaz_id = zakazes[0];
							// The id is stored both in settings and on myApp; OrderResultHandler
							// clears both on success.
							app.lunchScreen.putSetting("id_order", zakaz_id);
							app.orderId = zakaz_id;
							String status = zakazes[1];
							if ((activity != null) && showDialogs) {
								activity.view.post(new OrderResultHandler(this,
										status));
							}
						}
						if (results.length > 1) {
							// Copies results[1..] so that handleMessages gets only the messages;
							// for example, three parts give a two-element array.
							String answer[] = new String[results.length - 1];
							for (int i = 1; i < results.length; i++) {
								answer[i - 1] = results[i];
							}
							app.orderController.handleMessages(answer);
						}
					}

				} else {
					if (activity != null) {
						activity.view.post(new ShowNotCreatedTask(this));
					}
				}
				
			} else {
				// Price fields are reset first, so a short reply leaves them empty. The fields are
				// ";"-separated: index 0 is the price, 3 the region prefix, 4 the street prefix
				// and 5 the order id. For example "150;a;b;R;S;77" sets price 150, R, S and order
				// 77.
				app.fixPrice="";
				app.shownPrice="";
				app.regionPrefix="";
				app.streetPrefix="";
				String answer1[] = result.split(";");
				if (answer1.length > 3) {
					app.regionPrefix=answer1[3];
					if (answer1.length > 4) {
						app.streetPrefix=answer1[4];
					}
					if (answer1.length > 5) {
						app.orderId = answer1[5];
						app.lunchScreen.putSetting("id_order", app.orderId);
					}
				}
				String price = "";
				// The whole split array is kept even when it is too short to hold a price.
				app.priceReply = answer1;
				// A price is taken only when there are at least two parts; a single-part reply
				// leaves price empty and nothing is displayed.
				if (answer1.length > 1) {
					price = answer1[0];
					if (app.lunchScreen != null) {
						// The first time, "approw" is filled with phone plus pinCode; sendOrder
						// sends that value with every order.
						if (app.lunchScreen.getSetting("approw").equals("")) {
							app.lunchScreen.putSetting("approw",
									(app.phone + app.pinCode));
							if (app.mapHelper != null) {
								app.mapHelper.update();
							}
						}
					}
					if (app.mainActivity != null) {

						// shownPrice was reset to an empty string above, so this check passes
						// whenever price is non-empty.
						if (!app.shownPrice.equals(price)) {
							try {
								app.shownPrice = price;
							} catch (Exception e) {
								Log.e("toast", " " + e.getMessage());
							}
							app.mainActivity.handler.post(new ShowPriceTask(
									this, price));
						}
					}

				}
			}

		}
		// A non-empty second reply element is shown in addition to whatever the branch above
		// posted.
		if (!reply[1].equals("")) {
			if (activity != null) {
				activity.view.post(new ShowResultTask(this, reply));
			}
		}
	}

	/**
	 * Called from OrderResultHandler after a successful order unless the options are meant to be
	 * kept.
	 */
	public final void clearChosenOptions() {
		app.getDbHelper().refresh();
	}

	/**
	 * Picks a geocoder by map type. Anything other than OSM or Google uses Yandex. With OSM or
	 * Google, an org id longer than 20 characters is looked up as a Google place id; otherwise the
	 * Android Geocoder is used. Returns {point text, org id}, starting from the inputs, so a
	 * thrown error keeps the inputs. The geocoders return an empty string when they fail, and that
	 * replaces the "get" marker.
	 */
	private String[] geocodeWithFallback(String region, String city, String street, 
			String house, String mapType, String orgId, String addressText) {
		String result[] = new String[2];
		result[0] = addressText;
		result[1] = orgId;
		try {
			if (!mapType.equals("OSM") && !mapType.contains("Google")) {
				result[0] = geocodeYandex(region, city, street, house);
			} else if (orgId.length() > 20) {
				String tmp[] = lookupPlaceCoords(orgId);
				result[0] = tmp[0];
				result[1] = tmp[1];
			} else {
				result[0] = geocodeAndroid(region, city, street, house);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Resolves Google Place ID to coordinates and establishment type via Places API.
	 * Returns {coords, "-1" for an establishment or ""}; if the lookup fails,
	 * the place id is kept as the second element.
	 */
	private String[] lookupPlaceCoords(String placeId) {
		String tmp[] = new String[2];
		tmp[0] = "";
		tmp[1] = placeId;
		try {
			String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid="
					+ placeId + "&key="
					+ app.lunchScreen.getSetting("api_key_google");
			String json = app.orderController.requestUrl(url);
			JSONObject jObject = new JSONObject(json);
			JSONObject locObject = jObject.getJSONObject("result")
					.getJSONObject("geometry").getJSONObject("location");
			tmp[1] = checkEstablishmentType(jObject.getJSONObject("result")
					.getJSONArray("types"));
			String lat = locObject.getString("lat");
			String lon = locObject.getString("lng");
			// The longitude comes first, matching geocodeAndroid. For example lat 55.7 and lng
			// 37.6 become "(37.6,55.7)".
			tmp[0] = "(" + lon + "," + lat + ")";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tmp;
	}

	/** Returns "-1" if the JSON types array contains "establishment", else "" */
	private static String checkEstablishmentType(JSONArray jsonArray) {
		String est = "";
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					if (jsonArray.get(i).equals("establishment")) {
						est = "-1";
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return est;
	}

	/**
	 * Resolves the points, builds the order JSON, posts it and returns postForm's reply. On any
	 * exception it logs the error, posts an error dialog and returns the reply as it stands, which
	 * is at least {"", ""}.
	 */
	private String[] sendOrder() {
		String[] reply = { "", "" };
		try {
			String mapType = app.lunchScreen.getSetting("maptype");

			// Resolve pickup point coordinates
			if (app.fromPointText != null && app.fromPointText.equals("get")) {
				String[] result = geocodeWithFallback(
						app.fromRegion, app.fromCity, app.fromStreet, app.fromHouse,
						mapType, app.fromOrgId, app.fromPointText);
				app.fromPointText = result[0];
				app.fromOrgId = result[1];
			} else if (app.fromPointText == null) {
				app.fromPointText = "";
			}

			// Resolve waypoint coordinates
			String[] wpComments = app.pointTextList;
			// The loop length is streetList's, so pointTextList, regionList, cityList, houseList
			// and orgIdList must be at least that long.
			for (int i = 0; i < app.streetList.length; i++) {
				String wpComment = wpComments[i];
				if (wpComment != null && wpComment.equals("get")) {
					String[] result = geocodeWithFallback(
							app.regionList[i], app.cityList[i],
							app.streetList[i], app.houseList[i],
							mapType, app.orgIdList[i], wpComment);
					wpComments[i] = result[0];
					app.orgIdList[i] = result[1];
				} else if (wpComment == null) {
					wpComments[i] = "";
				}
			}

			app.initStreets();
			String operPressOk = "";
			if (showDialogs) {
				operPressOk = "true";
			}
			String lang = app.lunchScreen.getLocale();
			String sluganame = app.lunchScreen.getSetting("slugbaname");
			String telephone = app.phone;
			String telephone2 = app.lunchScreen.getSetting("phoneclient2");
			// An empty phone is sent as "noname".
			if (telephone.equals("")) {
				telephone = "noname";
			}
			String bonus = String.valueOf(app.bonusAmount);
			// A zero bonus combined with sumValue "1" is sent as the text "null" rather than "0".
			if ((app.bonusAmount == 0) && app.sumValue.equals("1")) {
				bonus = "null";
			}
			JSONObject order = new JSONObject();
			JSONArray points = new JSONArray();
			// Each value is URL-encoded before it goes into the JSON; the JSON text itself is then
			// sent as a form parameter.
			order.put("phone", urlEncodeField(telephone));
			order.put("region", urlEncodeField(app.fromRegion));
			order.put("comment", urlEncodeField(app.fromComment));
			order.put("podezd", urlEncodeField(app.fromEntrance));
			JSONObject pickup = new JSONObject();
			pickup.put("city", urlEncodeField(app.fromCity));
			pickup.put("street", urlEncodeField(app.fromStreet));
			pickup.put("dom", urlEncodeField(app.fromHouse));
			pickup.put("id_org", urlEncodeField(app.fromOrgId));
			pickup.put("textpoint", urlEncodeField(app.fromPointText));
			points.put(pickup);
			// Only waypoints with a non-empty street are sent. When none qualify, one all-empty
			// point is added, so "tochki" always has at least two entries.
			int count = 0;
			for (int i = 0; i < app.streetList.length; i++) {
				if ((app.streetList[i] != null)
						&& (!app.streetList[i].equals(""))) {
					JSONObject point = new JSONObject();
					point.put("city", urlEncodeField(app.cityList[i]));
					point.put("street", urlEncodeField(app.streetList[i]));
					point.put("dom", urlEncodeField(app.houseList[i]));
					point.put("id_org", urlEncodeField(app.orgIdList[i]));
					point.put("textpoint", urlEncodeField(app.pointTextList[i]));
					points.put(point);
					count++;
				}
			}
			if (count == 0) {
				JSONObject point = new JSONObject();
				point.put("city", "");
				point.put("street", "");
				point.put("dom", "");
				point.put("id_org", "");
				point.put("textpoint", "");
				points.put(point);
			}
			order.put("tochki", points);
			order.put("options", urlEncodeField(app.getSelectedIds()));
			order.put("dt_predv", urlEncodeField(app.preorderTime));
			order.put("hu", urlEncodeField("android"));
			order.put("slugba", urlEncodeField(sluganame));
			order.put("id_slugbi", urlEncodeField(app.lunchScreen.getSetting("slugbaid")));
			order.put("adm", urlEncodeField(app.lunchScreen.getSetting("adm")
					.trim()));
			order.put("bonus", urlEncodeField(bonus));
			order.put("operPressOk", urlEncodeField(operPressOk));
			order.put("nakrutka", encodeInt(app.priceAddition));
			order.put("locale", urlEncodeField(lang));
			order.put("phone2", urlEncodeField(telephone2));
			order.put("fix_price", urlEncodeField(app.fixPrice));
			order.put("imei", urlEncodeField(app.getImei()));
			// The payment selection is optional. Bad stored JSON or a missing key skips the rest
			// of these fields; a field put before the failure stays in the order.
			try {
				String selectedPayment = app.lunchScreen
						.getSetting("selected_payment_method");
				if (!selectedPayment.equals("")) {
					JSONObject paymentObj = new JSONObject(selectedPayment);
					order.put("selected_payment_method_id", urlEncodeField(paymentObj.getString("id")));
					order.put("selected_payment_method_card_masked", urlEncodeField(paymentObj.getString("card_masked")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonString = order.toString();
			String download_url = "http://" + app.serviceHost + "/clientService/createOrder6.php";

			// Parameters outside the JSON go through the same field encoding.
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("jsonString", jsonString));
			params.add(new BasicNameValuePair("password", urlEncodeField(app.pinCode)));
			params.add(new BasicNameValuePair("operPressOk", urlEncodeField(operPressOk)));
			params.add(new BasicNameValuePair("approw", urlEncodeField(app.lunchScreen.getSetting("approw"))));
			reply = app.orderController.postForm(download_url, params);

			// Filled only after postForm returns without throwing; it joins the submitted values
			// into one string.
			app.lastOrderText = app.phone + app.fromRegion + app.fromCity
					+ app.fromStreet + app.fromHouse + app.fromEntrance
					+ java.util.Arrays.toString(app.cityList)
					+ java.util.Arrays.toString(app.streetList)
					+ java.util.Arrays.toString(app.houseList)
					+ app.getSelectedIds() + app.preorderTime + app.pinCode
					+ app.fromOrgId + java.util.Arrays.toString(app.orgIdList)
					+ sluganame + String.valueOf(app.priceAddition)
					+ String.valueOf(app.bonusAmount);
		} catch (Exception e) {
			app.orderController.logError(e);
			String erText = e.getMessage();
			if (activity != null) {
				activity.view.post(new ShowErrorTask(this, erText));
			}
		}

		return reply;
	}

	/**
	 * Digits and "-" pass through URL encoding unchanged, so this returns the plain decimal text.
	 * It returns an empty string only if UTF-8 is unsupported.
	 */
	private static String encodeInt(int value) {
		String result = "";
		try {
			result = URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Removes double quotes and turns ";" into "," and "#" into "/" before URL-encoding; null
	 * becomes an empty string. For example a;b#c becomes a,b/c, which is encoded as a%2Cb%2Fc.
	 */
	private static String urlEncodeField(String field) {
		String result = field;
		try {
			if (field == null) {
				result = "";
			} else {
				result = URLEncoder.encode(field.replaceAll("\"", "")
						.replaceAll(";", ",").replaceAll("#", "/"), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds a "+"-joined query and moves a bracketed part of the street before the street. For
	 * example street "Main (Center)" with R, C and house 5 gives "R+C+Center+Main+5". The first
	 * result is accepted only if its text contains every street word, the city and the bracketed
	 * text; it is then returned as "(x,y)" from the space-separated pos, and otherwise an empty
	 * string is returned.
	 */
	private static String geocodeYandex(String region, String city,
			String street, String ngrad) {
		String tempRoat = "", comment = "", org = "";
		try {
			String address;
			if (street.contains("(")) {
				Pattern p = Pattern.compile("\\((.*?)\\)");
				Matcher m = p.matcher(street);
				// With several bracketed parts only the last is kept as the comment, and only that
				// one is removed from the street.
				while (m.find()) {
					comment = m.group(1);
				}
				street = street.replace("(" + comment + ")", "").trim();
				comment = comment.trim();
				address = region + "+" + city + "+" + comment + "+" + street
						+ "+" + ngrad;
			} else {
				address = region + "+" + city + "+" + street + "+" + ngrad;

			}

			String url = "https://geocode-maps.yandex.ru/1.x/?format=json&geocode="
					+ URLEncoder.encode(address);

			String json = fetchUrlContent(url);

			JSONObject jObject = new JSONObject(json);
			tempRoat = jObject.getJSONObject("response")
					.getJSONObject("GeoObjectCollection")
					.getJSONArray("featureMember").getJSONObject(0)
					.getJSONObject("GeoObject").getJSONObject("Point")
					.getString("pos");
			org = jObject.getJSONObject("response")
					.getJSONObject("GeoObjectCollection")
					.getJSONArray("featureMember").getJSONObject(0)
					.getJSONObject("GeoObject").getJSONObject("metaDataProperty")
					.getJSONObject("GeocoderMetaData").getString("text");
			if (addressMatches(org, street) && org.contains(city) && org
					.contains(comment)) {
				return "(" + tempRoat.replace(" ", ",") + ")";
			}
			tempRoat = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempRoat;

	}

	/**
	 * Asks the platform Geocoder for up to 100 matches but uses only the first. It returns
	 * "(lon,lat)" when every street word occurs in that match's thoroughfare; any failure,
	 * including no matches, yields an empty string.
	 */
	private String geocodeAndroid(String region, String city, String street,
			String ngrad) {
		String org[] = new String[4];
		java.util.Arrays.fill(org, ";");
		String result = "";

		try {
			Geocoder geocoder = new Geocoder(app, Locale.getDefault());
			List<Address> addresses = null;
			try {
				String adres = region + " " + city + " " + street + " " + ngrad;
				adres = adres.trim();
				addresses = geocoder.getFromLocationName(adres, 100);
			} catch (IOException e) {
				e.printStackTrace();

			}
			Address returnedAddress = addresses.isEmpty() ? null : addresses
					.get(0);
			double longitude = returnedAddress.getLongitude();
			double latitude = returnedAddress.getLatitude();
			boolean flag = addressMatches(returnedAddress.getThoroughfare(),
					street);
			if (flag) {
				result = "(" + longitude + "," + latitude + ")";
			} else {
				result = "";
			}
		} catch (Exception e) {
			result = "";
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * True when every space-separated word of street is a substring of org. For example "Main St"
	 * matches "Main Street 5", since both "Main" and "St" occur in it. An empty street splits into
	 * one empty word, which always matches.
	 */
	private static boolean addressMatches(String org, String street) {
		String[] words = street.trim().split(" ");
		int z = 0;
		int j = words.length;
		for (String word : words) {
			if (org.contains(word)) {
				z++;
			}
		}
		return j == z;
	}

	/**
	 * Sends a GET with a 5-second connect timeout and joins the UTF-8 lines with the line breaks
	 * dropped. On failure it returns whatever was read so far, usually an empty string.
	 */
	private static String fetchUrlContent(String url) {

		String result = "";
		HttpURLConnection con = null;
		try {
			URL obj = new URL(url);
			con = (HttpURLConnection) obj.openConnection();
			con.setConnectTimeout(5000);
			con.setRequestMethod("GET");
			con.connect();

			DataInputStream dis = new DataInputStream(con.getInputStream());
			Charset cs = Charset.forName("UTF8");
			BufferedReader in = new BufferedReader(new InputStreamReader(dis,
					cs));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				result += inputLine;
			}
			in.close();
			dis.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null)
				con.disconnect();
		}
		return result;
	}
}
