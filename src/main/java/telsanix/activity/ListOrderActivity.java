/*
 * Shows the current orders in app.orders and keeps them fresh while the screen is visible.
 * onResume starts a Timer that runs OrderStatesRefreshTask at once and then every 10 s, and
 * onPause cancels it. refresh redraws from app.orders. A tap or long press reads the order id from
 * field 0 and opens the map or the details screen.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import unnamed.OrderStatesRefreshTask;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The client's current orders (app.orders), asked of the dispatcher every 10 s while the screen is
 * shown. A row opens the order's map (the map type's screen), a long press its details.
 */
public class ListOrderActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	public static ListOrderActivity instance;
	myApp app;
	ListView listView;
	/**
	 * A new Timer is created on each resume, since a cancelled Timer cannot schedule again.
	 */
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_activity);
		instance = this;
		app = (myApp) getApplication();
		((TextView) findViewById(R.id.headerTextView)).setText("Мои заказы");
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Drawn once at creation from the data already held; onResume does not call refresh
		// itself.
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
		timer = new Timer();
		// Delay 0 and period 10000 ms, so the first run is immediate. The task runs on the Timer's
		// thread, not on the main thread.
		timer.schedule(new OrderStatesRefreshTask(app), 0L, 10000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops further runs; a run already under way is not interrupted.
		timer.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	/** Shows app.orders: time and status above, the route and the price below. */
	public void refresh() {
		ArrayList rows = new ArrayList();
		if (app.orders != null)
			for (int i = 0; i < app.orders.length; i++) {
				HashMap row = new HashMap();
				// At least 10 fields are read per order; fields 1 and 2 form the top line.
				row.put("status", app.orders[i][1] + "  " + app.orders[i][2]);
				// The price is field 8 when field 9 is "0", otherwise field 5. For example, field
				// 9 "0" and field 8 "250" give ", 250" followed by the currency.
				row.put("route", app.orders[i][6] + (app.orders[i][7].equals("") ? "" : " → " + app.orders[i][7]) + ", "
						+ (app.orders[i][9].equals("0") ? app.orders[i][8] : app.orders[i][5]) + " " + app.currency);
				rows.add(row);
			}
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.historyitem, new String[] { "status", "route" },
				new int[] { R.id.hystorytext1, R.id.hystorytext3 }));
		findViewById(R.id.empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** The Yandex map types "sputnik" and "people" have the Yandex map; every other type the OSM one. */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String mapType = app.lunchScreen.getSetting("maptype");
		Intent intent;
		// Compared with the resource texts, so the setting must hold exactly those strings to open
		// the Yandex map.
		if (mapType.equals(getResources().getString(R.string.sputnik)) || mapType.equals(getResources().getString(R.string.people)))
			intent = new Intent(this, MapInfoOrderActivity.class);
		else
			intent = new Intent(this, MapInfoOrderActivityOSM.class);
		// Field 0 must be an integer string, or parseInt throws.
		intent.putExtra("orderId", Integer.parseInt(app.orders[position][0]));
		startActivity(intent);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ViewOrderActivity.class);
		intent.putExtra("orderId", Integer.parseInt(app.orders[position][0]));
		startActivity(intent);
		// Returning true consumes the long press, so the ordinary click does not also fire.
		return true;
	}

	public void backOnClick(View v) {
		finish();
	}
}
