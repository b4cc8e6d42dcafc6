/*
 * Lists the ways to pay and lets the client pick one. update parses the stored list into cards and
 * calls refreshList, which rebuilds items and sets a new CardListAdapter. onCreate does this
 * before starting OplataInitThread so the saved list shows at once. The click listener and threads
 * reach the private lists through getItems and getCards.
 */
package telsanix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CardListAdapter;
import unnamed.CardSelectListener;
import unnamed.OplataInitThread;
import unnamed.SetPaymentMethodThread;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * Payment methods: cash first, then the client's cards kept in the "list_card" setting (the
 * dispatcher's JSON array of {id, card_masked, selected}). A choice is stored for the next order
 * (lunchActivity.setMethod) and sent to the dispatcher (SetPaymentMethodThread).
 */
public class OplataActivity extends Activity {

	public static OplataActivity instance;
	public myApp app;
	public Handler handler = new Handler();
	private ArrayList items = new ArrayList();
	private JSONArray cards = new JSONArray();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.oplata_activity);
		instance = this;
		app = (myApp) getApplication();
		listView = (ListView) findViewById(R.id.oplataListView);
		listView.setOnItemClickListener(new CardSelectListener(this));
		update();
		new OplataInitThread(this).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
	}

	public static ArrayList getItems(OplataActivity activity) {
		return activity.items;
	}

	public static JSONArray getCards(OplataActivity activity) {
		return activity.cards;
	}

	/** Reads the cards from "list_card" again and shows them. */
	public void update() {
		try {
			String list = app.lunchScreen.getSetting("list_card");
			// An empty setting parses as "[]". On a parse failure the error is logged and the
			// previous cards are listed again.
			cards = new JSONArray(list.equals("") ? "[]" : list);
		} catch (Exception e) {
			app.orderController.logError(e);
		}
		refreshList();
	}

	/** Cash first, then the cards; the card the dispatcher has as chosen is marked, else cash. */
	public void refreshList() {
		items.clear();
		// Cash is marked chosen until a card says otherwise.
		items.add(row("", "Наличные", "nal", "true"));
		for (int i = 0; i < cards.length(); i++) {
			JSONObject card = cards.optJSONObject(i);
			// optString gives "" for a missing key, so such a card gets an empty id, text or mark.
			items.add(row(card.optString("id"), card.optString("card_masked"), "card", card.optString("selected")));
			// Any card marked "true" unmarks cash, and several marked cards all stay marked. For
			// one card {id 7, selected "true"} the rows are cash "false" and card 7 "true".
			if (card.optString("selected").equals("true"))
				((HashMap) items.get(0)).put("selected", "false");
		}
		// Only card_masked is bound, into textView1; the adapter still gets the whole rows with
		// id, image_left and selected.
		String[] from = new String[] { "card_masked" };
		int[] to = new int[] { R.id.textView1 };
		listView.setAdapter(new CardListAdapter(this, this, items, from, to));
	}

	private static HashMap row(String id, String cardMasked, String image, String selected) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("id", id);
		m.put("card_masked", cardMasked);
		// "nal" for the cash row, "card" for every card row.
		m.put("image_left", image);
		m.put("selected", selected);
		return m;
	}

	public void setPaymentMethod(String id, String cardMasked, String event) {
		new SetPaymentMethodThread(this, id, cardMasked, event).start();
	}

	public void backOnClick(View v) {
		finish();
	}
}
