/*
 * Handles a tap on a payment row. Row 0 sets the launch screen method to "nal" and sends "setall".
 * Any other row stores "card" with the masked card and the JSON of its cards entry, then sends
 * "set". The activity closes either way.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import org.json.JSONException;

import telsanix.activity.OplataActivity;

public final class CardSelectListener implements AdapterView.OnItemClickListener {
    final OplataActivity activity;

    public CardSelectListener(OplataActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String card = (String)((HashMap)OplataActivity.getItems(this.activity).get(position)).get("card_masked");
        String id_citycard = (String)((HashMap)OplataActivity.getItems(this.activity).get(position)).get("id");
        if(position == 0) {
            this.activity.app.lunchScreen.setMethod("nal", "", "");
            this.activity.setPaymentMethod(id_citycard, card, "setall");
        }
        else {
            try {
                // Row n reads cards entry n - 1, e.g. row 2 uses getJSONObject(1). If that fails,
                // the error is printed and "set" is still sent.
                this.activity.app.lunchScreen.setMethod("card", card, OplataActivity.getCards(this.activity).getJSONObject(position - 1).toString());
            }
            catch(JSONException e) {
                e.printStackTrace();
            }

            this.activity.setPaymentMethod(id_citycard, card, "set");
        }

        this.activity.finish();
    }
}
