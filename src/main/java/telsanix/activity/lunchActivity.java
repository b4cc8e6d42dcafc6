/*
 * Launcher screen built on the order form. It opens the "settings" SharedPreferences store before
 * the form is created, starts the first-run work and a delayed order poll, and routes each button
 * to its screen. Where the address screens need them, it sets app.direction or app.currentIndex
 * first. Other classes reach it through the static instance and app.lunchScreen, read and write
 * settings through its many same-meaning getters and setters, and post UI work to its handler.
 */
package telsanix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import unnamed.BonusFetchThread;
import unnamed.OrderCreateTask;
import unnamed.OrderPollRunnable;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The launcher. It is the order form (MainActivity) and keeps the app's settings store, runs the
 * start (OrderCreateTask) and holds the buttons that lead to the other screens.
 */
public class lunchActivity extends MainActivity {

	public static lunchActivity instance;
	public View view;
	public AlertDialog alertDialog;
	private SharedPreferences prefs;
	private Button ordersButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The store is open before the form is built, since the form reads it.
		prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Both references are set before super.onCreate, so anything that runs while the form is
		// built can already reach this screen.
		instance = this;
		((myApp) getApplication()).lunchScreen = this;
		super.onCreate(savedInstanceState);
		view = findViewById(R.id.mainLayout);
		ordersButton = (Button) findViewById(R.id.ordersButton);
		// regionName is later sent as the city filter when the map markers are polled.
		app.regionName = getSetting("regionname");
		startup();
		// The first order poll runs 30 s after start; onDestroy removes it if it is still pending.
		handler.postDelayed(poll, 30000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(poll);
	}

	/**
	 * A field initializer, so the poll runnable exists before onCreate posts it.
	 */
	private final Runnable poll = new OrderPollRunnable(this);

	/** With no service chosen yet the service list opens; the start task loads the rest. */
	public void startup() {
		// An empty slugbaname means no service was ever chosen; the service list then opens on top
		// while the start task still runs.
		if (getSetting("slugbaname").equals(""))
			startActivity(new Intent(this, SlugbaActivity.class));
		new OrderCreateTask(this);
	}

	// ---- the settings store: every getter gives "" for a key not set

	public String getSetting(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * getValue and getPreference are other names for getSetting, and the setters below all end in
	 * putSetting.
	 */
	public String getValue(String key) {
		return getSetting(key);
	}

	public String getPreference(String key) {
		return getSetting(key);
	}

	public void putSetting(String key, String value) {
		// commit writes synchronously, so a getSetting right after it sees the new value.
		prefs.edit().putString(key, value).commit();
	}

	public void setSetting(String key, String value) {
		putSetting(key, value);
	}

	public void putValue(String key, String value) {
		putSetting(key, value);
	}

	public void setPreference(String key, String value) {
		putSetting(key, value);
	}

	public void putInt(String key, int value) {
		// Stored as text: 5 becomes "5" and is read back as a string.
		putSetting(key, String.valueOf(value));
	}

	/** Drops the registration's approval, which the next price request sets anew (OrderCreateThread). */
	public void reset() {
		putSetting("approw", "");
	}

	/** The payment method sent with the next order: a card's JSON {id, card_masked}, "" for cash. */
	public void setMethod(String type, String card, String json) {
		putSetting("selected_payment_method", json);
	}

	public String getLocale() {
		// The language code of the device locale, for example "ru".
		return getResources().getConfiguration().locale.getLanguage();
	}

	/** 1: the client's orders are shown. */
	public void setState(int state) {
		if (state == 1)
			startActivity(new Intent(this, ListOrderActivity.class));
	}

	public void updateCount(int count) {
		// With count 3 the button reads the my_orders text followed by " (3)".
		ordersButton.setText(getResources().getString(R.string.my_orders) + " (" + count + ")");
	}

	// ---- the other screens

	public void slugbaOnClick(View v) {
		startActivity(new Intent(this, SlugbaActivity.class));
	}

	/** The address screen (AdressActivityGoogle) for the pickup or the drop-off. */
	public void fromOnClick(View v) {
		// "otkuda" marks the pickup and "kuda" a drop-off; the entrance and history listeners read
		// app.direction to decide where a choice goes.
		app.direction = "otkuda";
		startActivity(new Intent(this, AdressActivityGoogle.class));
	}

	public void toOnClick(View v) {
		app.direction = "kuda";
		startActivity(new Intent(this, AdressActivityGoogle.class));
	}

	/** One more drop-off: the next free slot of the destination lists (40 at most). */
	public void addToOnClick(View v) {
		// With three drop-offs filled the new one takes slot 3; once every slot is full, the last
		// slot is chosen again and its address is replaced.
		app.currentIndex = Math.min(app.countStreets(), app.streetList.length - 1);
		toOnClick(v);
	}

	public void tarifOnClick(View v) {
		startActivity(new Intent(this, ChoiceTarifsActivity.class));
	}

	public void optionOnClick(View v) {
		startActivity(new Intent(this, ChoiceOptionActivity.class));
	}

	public void ordersOnClick(View v) {
		setState(1);
	}

	public void historyOnClick(View v) {
		startActivity(new Intent(this, HistoryOrderActivity.class));
	}

	public void bonusOnClick(View v) {
		new BonusFetchThread(this).start();
	}

	public void oplataOnClick(View v) {
		startActivity(new Intent(this, OplataActivity.class));
	}

	public void settingsOnClick(View v) {
		startActivity(new Intent(this, PreferenceActivity.class));
	}

	public void friendOnClick(View v) {
		startActivity(new Intent(this, friendActivity.class));
	}

	public void refOnClick(View v) {
		startActivity(new Intent(this, RefActivity.class));
	}

	public void feedbackOnClick(View v) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}
}
