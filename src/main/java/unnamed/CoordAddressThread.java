/*
 * Turns a map coordinate into an order address on a background thread and pushes the outcome to
 * the map screen. run first asks orderController.findAddressesByCoords, then falls back to
 * reverseGeocode, and finally either uses the coordinates themselves as the street or marks the
 * address as not set. applyResponse writes the parsed address into the shared myApp fields for the
 * pickup point or for the current destination slot, depending on app.direction. Every UI change is
 * posted to mapActivity.handler, and the last post always refreshes the search text from
 * app.mapAddressText.
 */
package unnamed;

import android.content.res.Resources;

import telsanix.activity.MapMyLocationChangeActivityOSM;
import telsanix.personal.R;
import telsanix.personal.myApp;

public final class CoordAddressThread extends Thread {
    myApp app;
    MapMyLocationChangeActivityOSM mapActivity;
    /**
     * Text forms of the coordinates. They are sent to findAddressesByCoords and written into the
     * point text as "(lon,lat)"; the numeric copies below go to reverseGeocode.
     */
    String lonText;
    String latText;
    double lon;
    double lat;

    public CoordAddressThread(myApp app, double lat, double lon) {
        this.app = app;
        // Captures the map screen's static instance once. When it is null, the thread still
        // updates the myApp fields but posts no UI work.
        this.mapActivity = MapMyLocationChangeActivityOSM.instance;
        this.lonText = String.valueOf(lon);
        this.latText = String.valueOf(lat);
        this.lon = lon;
        this.lat = lat;
        // Starts itself as the final step, so run sees every field already assigned; calling start
        // again on the same object would throw IllegalThreadStateException.
        this.start();
    }

    /**
     * Expects "region;city;street" with an optional fourth house field, and ignores replies with
     * fewer than three fields. For example, "R;C;S;12" sets the house to "12" and the map text to
     * "S, 12". With five or more fields the house is cleared and only the street is shown.
     */
    private void applyResponse(String result) {
        String[] parts = result.split(";");
        if (parts.length >= 3) {
            if (this.mapActivity != null) {


                // A usable address exists, so the order button is enabled again on the UI thread.
                this.mapActivity.handler.post(new ReenableButtonRunnable(this));
            }
            if (this.app.direction.equals("otkuda")) {
                this.app.fromRegion = parts[0];
                this.app.fromCity = parts[1];
                this.app.fromStreet = parts[2];
                if (parts.length == 4) {
                    this.app.fromHouse = parts[3];
                } else {
                    this.app.fromHouse = "";
                }
                this.app.fromOrgId = "";
                // Any organisation id is cleared because the point now comes from raw coordinates,
                // stored longitude first.
                this.app.fromPointText = "(" + this.lonText + "," + this.latText + ")";
            } else if (this.app.direction.equals("kuda")) {
                // Writes into the destination arrays at app.currentIndex, so that index must
                // already be inside their bounds.
                this.app.regionList[this.app.currentIndex] = parts[0];
                this.app.cityList[this.app.currentIndex] = parts[1];
                this.app.streetList[this.app.currentIndex] = parts[2];
                if (parts.length == 4) {
                    this.app.houseList[this.app.currentIndex] = parts[3];
                } else {
                    this.app.houseList[this.app.currentIndex] = "";
                }
                this.app.orgIdList[this.app.currentIndex] = "";
                this.app.pointTextList[this.app.currentIndex] = "(" + this.lonText + "," + this.latText + ")";
            }
            if (parts.length == 4) {
                this.app.mapAddressText = parts[2] + ", " + parts[3];
            } else {
                this.app.mapAddressText = parts[2];
            }
        }
    }

    /**
     * Resolves the address in up to three steps, each taken only when the previous one yields
     * fewer than three ';' fields; the first server entry is accepted unless it is exactly ";;;".
     */
    @Override
    public final void run() {
        String[] resultArray = this.app.orderController.findAddressesByCoords(this.latText, this.lonText);
        if (resultArray.length > 0 && !resultArray[0].equals(";;;") && resultArray[0].split(";").length >= 3) {
            applyResponse(resultArray[0]);
        } else {
            // Second source, queried with the numeric coordinates.
            String result = this.app.orderController.reverseGeocode(this.lat, this.lon);
            String[] parts = result.split(";");
            if (parts.length >= 3) {
                applyResponse(result);
            } else if (this.app.lunchScreen.getSetting("allow_coord_order").equals("1")) {
                // No address found: use the shortened coordinates as the street
                String lonShort = this.lonText.substring(0, Math.min(9, this.lonText.length()));
                // Each coordinate is cut to at most 9 characters; for example, "37.6173456789"
                // becomes "37.617345", and shorter strings are kept whole.
                String latShort = this.latText.substring(0, Math.min(9, this.latText.length()));
                String streetLabel = lonShort + ";" + latShort;
                if (this.mapActivity != null) {


                    // The allow_coord_order setting is "1", so ordering by a bare coordinate is
                    // permitted and the button stays usable.
                    this.mapActivity.handler.post(new ReenableButtonOnFallbackRunnable(this));
                }
                if (this.app.direction.equals("otkuda")) {
                    this.app.fromRegion = "";
                    this.app.fromCity = "";
                    this.app.fromStreet = streetLabel;
                    this.app.fromHouse = "";
                    this.app.fromOrgId = "";
                    this.app.fromPointText = "(" + this.lonText + "," + this.latText + ")";
                } else if (this.app.direction.equals("kuda")) {
                    // Region, city, house and organisation id are blanked; only the street slot
                    // carries the coordinate label.
                    this.app.regionList[this.app.currentIndex] = "";
                    this.app.cityList[this.app.currentIndex] = "";
                    this.app.streetList[this.app.currentIndex] = streetLabel;
                    this.app.houseList[this.app.currentIndex] = "";
                    this.app.orgIdList[this.app.currentIndex] = "";
                    this.app.pointTextList[this.app.currentIndex] = "(" + this.lonText + "," + this.latText + ")";
                }
                this.app.mapAddressText = streetLabel;
            } else if (this.mapActivity != null) {


                // With no address and coordinate ordering off, the button is disabled. If
                // mapActivity is null, this branch is skipped and mapAddressText keeps its
                // previous value.
                this.mapActivity.handler.post(new DisableButtonRunnable(this));
                Resources resources = this.mapActivity.getResources();
                String notSetText = resources.getString(R.string.adress_not_set);
                this.app.mapAddressText = notSetText;
            }
        }
        if (this.mapActivity != null) {


            // Posted last, so the text view shows whichever mapAddressText the branches above
            // produced.
            this.mapActivity.handler.post(new ShowAddressTextRunnable(this));
        }
    }
}
