/*
 * Builds the address pick list for a typed query from two sources on a background thread.
 * fetchSearchResults POSTs to the service's search3.php and returns '#'-separated entries, while
 * fetchYandexSuggest returns a callback-wrapped JSON reply from the suggest service. Street and
 * other suggestions become seven-field ';' records, while district and house suggestions and
 * entries already matched among the server results are dropped. The lists are interleaved into
 * app.menuNames, and a runnable is posted to AdressActivity's handler to show results, a
 * connection error or a not-found toast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;

import telsanix.activity.AdressActivity;
import telsanix.personal.myApp;

public final class YandexSuggestThread extends Thread {
    ProgressDialog progressDialog;
    myApp app;
    AdressActivity activity;
    String query;
    SimpleAdapter adapter;
    CharSequence hint;
    /**
     * True when the server replied "connectionerror" or the request threw.
     */
    boolean connectionFailed;

    public YandexSuggestThread(myApp app, String query, SimpleAdapter adapter, CharSequence hint) {
        this.app = app;
        this.activity = AdressActivity.instance;
        this.query = query;
        this.adapter = adapter;
        this.hint = hint;
        this.start();
    }

    /**
     * True when some server entry contains the name and also contains the city or the region. An
     * empty name matches any entry holding either; an empty array returns false.
     */
    private static boolean matchesAddress(String[] nameResult, String name, String city, String region) {
        boolean similar = false;
        for (int i = 0; i < nameResult.length; ++i) {
            if (nameResult[i].contains(name) && (nameResult[i].contains(city) || nameResult[i].contains(region))) {
                similar = true;
                break;
            }
        }
        return similar;
    }

    /**
     * The order matters: server results must exist before suggestions can be filtered against
     * them.
     */
    @Override
    public final void run() {
        String[] nameResult;
        try {
            nameResult = this.fetchSearchResults(this.query);
            String result = this.fetchYandexSuggest(this.query);
            // Strips the first "show_suggestion" and every parenthesis, leaving the bare JSON
            // object, since the reply is wrapped in that callback.
            result = result.replaceFirst("show_suggestion", "");
            result = result.replace("(", "");
            result = result.replace(")", "");
            // Starts as an empty array, so a JSON parse failure leaves namesF empty and only
            // server entries are listed.
            String[] names = new String[0];
            int len = 0;
            int iter = 0;
            try {
                JSONObject newObj = new JSONObject(result);
                JSONArray resultsArray = newObj.getJSONArray("results");
                len = resultsArray.length();
                names = new String[len];
                for (int i = 0; i < len; ++i) {
                    try {
                        // The suggestion text is split on commas, and the first tag decides how it
                        // is handled.
                        String[] splices = resultsArray.getJSONObject(i).getString("text").split(",");
                        JSONArray tagsArray = resultsArray.getJSONObject(i).getJSONArray("tags");
                        String type = tagsArray.getString(0);
                        // District and house suggestions are never listed, but each still counts
                        // toward iter.
                        if (type.equals("district")) {
                            ++iter;
                            continue;
                        } else if (type.equals("house")) {
                            ++iter;
                            continue;
                        } else if (type.equals("street")) {
                            // Takes the last segment without "улица" and, for 4 or 5 segments,
                            // appends the segment before it in parentheses. For example, "a, b, c,
                            // улица d" becomes "d (c)", and a 3-segment text keeps only "c"; other
                            // counts leave the text empty.
                            String text = "";
                            if (splices.length == 3) {
                                text = splices[2].replace("улица", "");
                                text = text.trim();
                            } else if (splices.length == 4) {
                                text = splices[3].replace("улица", "");
                                text = text.trim();
                                text = text + " (" + splices[2].trim() + ")";
                                text = text.trim();
                            } else if (splices.length == 5) {
                                text = splices[4].replace("улица", "");
                                text = text.trim();
                                text = text + " (" + splices[3].trim() + ")";
                                text = text.trim();
                            }
                            // The street's city comes from the second segment of the suggestion,
                            // not from app.regionName.
                            String city = splices[1].trim();
                            String region = this.app.regionCode;
                            if (matchesAddress(nameResult, text, city, region)) {
                                ++iter;
                                continue;
                            }
                            // Street record: the text fills the display and short-name fields, and
                            // the organisation id is empty.
                            names[i] = text + ";" + "" + ";" + text + ";" + city + ";" + region + ";" + "" + ";get";
                            continue;
                        }
                        // Non-street suggestions use the fourth segment, else the third, else the
                        // first, untrimmed.
                        String name = "";
                        if (splices.length == 4) {
                            name = splices[3];
                        } else if (splices.length == 3) {
                            name = splices[2];
                        } else {
                            name = splices[0];
                        }

                        String city = this.app.regionName;
                        String region = this.app.regionCode;
                        if (matchesAddress(nameResult, name.trim(), city, region)) {
                            ++iter;
                            continue;
                        }
                        // Record with organisation id -1 and an empty short name, using the app's
                        // region name as the city.
                        names[i] = name + ";" + -1 + ";;" + city + ";" + region + ";" + "" + ";get";
                    } catch (Exception e) {
                        ++iter;
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // names.length minus iter equals the number of non-null names, so the copy loop fills
            // namesF exactly.
            String[] namesF = new String[names.length - iter];
            int j = 0;
            for (int i = 0; i < names.length; ++i) {
                if (names[i] != null) {
                    namesF[j++] = names[i];
                }
            }
            int nameResultLen = nameResult.length;
            int namesFLen = namesF.length;
            int len1 = nameResult.length + namesF.length;
            int i;
            int l;
            // Even slots prefer a server entry and odd slots a suggestion, falling back to the
            // other list when one runs out. For example, server [A,B] and suggestions [x,y,z] give
            // A, x, B, y, z.
            if (nameResult != null && !nameResult[0].equals("nofing")) {
                // Interleave server results with suggestion results
                this.app.menuNames = new String[len1];
                i = 0;
                l = 0;
                for (int k = 0; k < len1; ++k) {
                    if (k % 2 == 0) {
                        if (nameResultLen > i) {
                            this.app.menuNames[k] = nameResult[i];
                            ++i;
                        } else if (namesFLen > l) {
                            this.app.menuNames[k] = namesF[l];
                            ++l;
                        }
                    } else if (namesFLen > l) {
                        this.app.menuNames[k] = namesF[l];
                        ++l;

                    } else if (nameResultLen > i) {
                        this.app.menuNames[k] = nameResult[i];
                        ++i;
                    }
                }
            } else {
                this.app.menuNames = namesF;
            }
            // A server reply of "connectionerror" becomes the single server entry, so the list is
            // non-empty and the connection-error branch is taken when app.direction is "otkuda".
            if (this.app.menuNames != null && this.app.menuNames.length != 0 && !this.app.menuNames[0].equals("nofing")) {
                if (!this.connectionFailed) {
                    if (this.activity != null)
                        this.activity.handler.post(new ShowSuggestResultsRunnable(this));
                } else {
                    if (this.activity != null && this.app.direction.equals("otkuda"))
                        this.activity.handler.post(new SuggestConnectionErrorRunnable(this));
                }
            } else if (this.activity != null)
                this.activity.handler.post(new SuggestNotFoundToastRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests suggestions for "regionName, query" with ll built from fixLongitude and then
     * fixLatitude. It returns the raw reply text, or "" on any failure.
     */
    private String fetchYandexSuggest(String query) {
        String street = "";
        String lat = String.valueOf(this.app.fixLongitude);
        String lon = String.valueOf(this.app.fixLatitude);

        try {
            String mainURL = "http://suggest-maps.yandex.ru/suggest-geo?callback=show_suggestion&lang=ru-RU&ll=" + URLEncoder.encode(lat + "," + lon) + "&spn=100&fullpath=1&v=9&search_type=all&part=" + URLEncoder.encode(this.app.regionName, "UTF-8") + URLEncoder.encode(", " + query, "UTF-8");
            // Jsoup fetches and parses the reply with a 3000 ms timeout.
            Document doc = Jsoup.parse(new URL(mainURL), 3000);
            // Reads the first child of the second child of the document's root node; any missing
            // node throws and leaves street as "".
            Node node = doc.childNode(0).childNode(1).childNode(0);
            street = node.attr("text");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return street;
    }

    /**
     * POSTs to search3.php through orderController.postRequest and uses only the first element of
     * its reply.
     */
    private String[] fetchSearchResults(String query) {
        String result = "";

        try {
            if (this.app.regionName.trim().length() > 0 && this.app.regionCode.trim().length() > 0) {
                String const_params = "http://" + this.app.serviceHost + "/clientService/search3.php";
                ArrayList params = new ArrayList();
                // Each value is URL-encoded twice; the outer pass uses the one-argument
                // URLEncoder.encode.
                params.add(new BasicNameValuePair("searchText", URLEncoder.encode(URLEncoder.encode(query, "UTF-8"))));
                params.add(new BasicNameValuePair("mcity", URLEncoder.encode(URLEncoder.encode(this.app.regionName, "UTF-8"))));
                params.add(new BasicNameValuePair("region", URLEncoder.encode(URLEncoder.encode(this.app.regionCode, "UTF-8"))));
                String[] qResult = this.app.orderController.postRequest(const_params, params);
                result = qResult[0];
                // The exact reply "connectionerror" marks a failure; that text is then returned as
                // the only array element.
                this.connectionFailed = result.equals("connectionerror");
            } else {
                // With a blank region name or code, the user is told the city is not set, and
                // result stays "" so {"nofing"} is returned.
                if (this.activity != null)
                    this.activity.handler.post(new SuggestCityNotSetRunnable(this));
            }
        } catch (Exception e) {
            System.out.println("Nay, did not work");
            // A thrown request is treated as a connection failure, and "".split gives a single
            // empty entry.
            this.connectionFailed = true;
        }

        // An empty reply without failure becomes {"nofing"}; everything else is split on '#'.
        return result.equals("") && !this.connectionFailed ? new String[] { "nofing" } : result.split("#");
    }
}
