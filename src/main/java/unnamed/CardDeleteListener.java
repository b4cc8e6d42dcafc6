/*
 * Handles a tap on a row's delete icon. It reads that row's id and masked card, sends a "del"
 * event through setPaymentMethod and resets the launch screen method to "nal". It then drops the
 * row from the item list and its entry from the cards array, saves the cards as "list_card" and
 * refreshes the list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.HashMap;

import telsanix.activity.OplataActivity;

final class CardDeleteListener implements View.OnClickListener {
    final CardListAdapter adapter;
    private final int position;

    CardDeleteListener(CardListAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressLint(value = "NewApi")
    public void onClick(View view) {
        try {
            String id_citycard = (String)((HashMap)OplataActivity.getItems(this.adapter.activity).get(this.position)).get("id");
            String card = (String)((HashMap)OplataActivity.getItems(this.adapter.activity).get(this.position)).get("card_masked");
            this.adapter.activity.setPaymentMethod(id_citycard, card, "del");
            this.adapter.activity.app.lunchScreen.setMethod("nal", "", "");
            OplataActivity.getItems(this.adapter.activity).remove(this.position);
            // Cards sit one index below items, the same offset CardSelectListener uses: item 3
            // maps to cards entry 2.
            OplataActivity.getCards(this.adapter.activity).remove(this.position - 1);
            this.adapter.activity.app.lunchScreen.putSetting("list_card", OplataActivity.getCards(this.adapter.activity).toString());
            this.adapter.activity.refreshList();
        }
        catch(Exception e) {
            // Any exception is printed, and the steps after the failing one are skipped.
            e.printStackTrace();
        }
    }
}
