/*
 * Builds the address pick list for a typed query by merging two sources on a background thread.
 * fetchRawResults gets '#'-separated entries from the service's search2.php, and
 * orderController.fetchPlacePredictions supplies JSON predictions. Each prediction becomes a
 * seven-field ';' record unless matchesAddress finds it already among the server entries. The two
 * lists are interleaved into app.menuNames, and one of three runnables is posted to
 * AdressActivity's handler to show results, a connection error or a not-found toast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.widget.SimpleAdapter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONObject;

import telsanix.activity.AdressActivity;
import telsanix.personal.myApp;

public final class GoogleSearchThread extends Thread {
    ProgressDialog progressDialog;
    myApp app;
    AdressActivity activity;
    String query;
    SimpleAdapter adapter;
    CharSequence hint;
    /**
     * Set only by fetchRawResults when the request throws; read by run and by
     * GoogleConnectionErrorRunnable.
     */
    boolean connectionFailed;

    public GoogleSearchThread(myApp app, String query, SimpleAdapter adapter, CharSequence hint) {
        this.app = app;
        // The address screen's static instance is captured once; if it is null, results still land
        // in app.menuNames but nothing is shown.
        this.activity = AdressActivity.instance;
        this.query = query;
        this.adapter = adapter;
        this.hint = hint;
        this.start();
    }

    /**
     * True when some server entry contains the name and also contains either the city or the
     * region. An empty name is contained in every string, so it matches any entry holding the city
     * or region; an empty array gives false.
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
     * Server results are fetched first, so each prediction can be checked against them before it
     * is added.
     */
    @Override
    public final void run() {
        try {
            String[] nameResult = this.fetchRawResults(this.query);
            String[] names = null;
            JSONArray predictions = this.app.orderController.fetchPlacePredictions(this.app.regionCode, this.app.regionName, this.query, "");
            // Counts every prediction that is dropped or fails, so namesF below can be sized to
            // exactly the non-null entries.
            int iter = 0;
            try {
                int len = predictions.length();
                names = new String[len];
                for (int i = 0; i < len; ++i) {
                    try {
                        // _region holds the region code and _city the region name, matching the
                        // parameters passed to matchesAddress.
                        String _region = this.app.regionCode;
                        String _city = this.app.regionName;
                        JSONObject googleAddr = predictions.getJSONObject(i);
                        JSONObject structuredFormatting = googleAddr.getJSONObject("structured_formatting");
                        String _shortName = structuredFormatting.getString("main_text");
                        _shortName = this.app.orderController.normalizeText(_shortName);
                        // After normalizing, the word "улица" is removed and the text trimmed; an
                        // empty result leaves the display name empty.
                        _shortName = _shortName.replace("улица", "");
                        _shortName = _shortName.trim();
                        String _name2 = "";
                        if (!_shortName.equals(""))
                            _name2 = _shortName + " (" + _city + ")";
                        String _orgId = googleAddr.getString("place_id");
                        if (!matchesAddress(nameResult, _name2, _city, _region)) {
                            // Record layout: display;placeId;shortName;city;region;empty;get. For
                            // example, the short name "Lenina" in city "X" gives "Lenina
                            // (X);<place_id>;Lenina;X;<code>;;get".
                            names[i] = _name2 + ";" + _orgId + ";" + _shortName + ";" + _city + ";" + _region + ";" + "" + ";get";
                        } else {
                            ++iter;
                        }
                    } catch (Exception e) {
                        ++iter;
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // names.length minus iter equals the count of non-null names, so the copy loop fills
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
            // Even slots prefer a server entry and odd slots prefer a prediction, each falling
            // back to the other list when one runs out. For example, server [A,B,C] and prediction
            // [x] give A, x, B, C.
            if (nameResult != null && !nameResult[0].equals("nofing")) {
                // Interleave server results with Google predictions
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
                // With no server entries, only the filtered predictions are listed.
                this.app.menuNames = namesF;
            }
            // A list is shown only when it is non-empty and its first entry is not the "nofing"
            // marker.
            if (this.app.menuNames != null && this.app.menuNames.length != 0 && !this.app.menuNames[0].equals("nofing")) {
                if (!this.connectionFailed) {
                    if (this.activity != null)
                        this.activity.handler.post(new ShowGoogleResultsRunnable(this));
                } else {
                    // A connection failure is reported only when app.direction is "otkuda"; for
                    // other directions nothing is posted.
                    if (this.activity != null && this.app.direction.equals("otkuda"))
                        this.activity.handler.post(new GoogleConnectionErrorRunnable(this));
                }
            } else if (this.activity != null)
                this.activity.handler.post(new GoogleNotFoundToastRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET to search2.php on app.serviceHost with the query, region name and code UTF-8
     * encoded, plus the database port, name and remote address taken as they are.
     */
    private String[] fetchRawResults(String query) {
        String result = "";
        HttpURLConnection conn = null;

        try {
            // Both region values must be non-blank; otherwise the request is skipped and logged,
            // result stays "", and the method returns {"nofing"}.
            if (this.app.regionName.trim().length() > 0 && this.app.regionCode.trim().length() > 0) {
                String const_params = "http://" + this.app.serviceHost + "/clientService/search2.php?searchText=" + URLEncoder.encode(query, "UTF-8") + "&mcity=" + URLEncoder.encode(this.app.regionName, "UTF-8") + "&region=" + URLEncoder.encode(this.app.regionCode, "UTF-8") + "&DB_PORT=" + this.app.dbPort + "&DBNAME=" + this.app.dbName + "&REMOTE_ADDR=" + this.app.remoteAddr;
                URL url = new URL(const_params);
                conn = (HttpURLConnection) url.openConnection();
                // The connect attempt gives up after 5000 ms.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.connect();
                Charset charset = Charset.forName("UTF8");
                InputStream is = new DataInputStream(conn.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
                StringBuilder sb = new StringBuilder();

                // Keep what was read so far if reading fails midway
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, and result is refreshed after each
                    // line, so text read before a failure is still returned.
                    sb = sb.append(line);
                    result = sb.toString();
                }

                reader.close();
                is.close();
            } else {
                this.app.orderController.logMessage("GetSearchTextGoogle getSearchTextList Не задан город.");
            }
        } catch (Exception e) {
            System.out.println("Nay, did not work");
            // Any failure, from encoding to reading, marks the connection as failed.
            this.connectionFailed = true;
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        // An empty reply without failure becomes {"nofing"}. Otherwise the reply is split on '#';
        // an empty reply after a failure yields a single empty string.
        return result.equals("") && !this.connectionFailed ? new String[] { "nofing" } : result.split("#");
    }
}
