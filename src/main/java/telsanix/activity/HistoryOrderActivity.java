/*
 * Shows past orders from app.pastOrders. onResume first draws whatever is already held, then
 * starts an OrderStatesRefreshTask on a new thread. refresh rebuilds the list from app.pastOrders
 * as it stands at that moment. onDestroy clears instance only if it still points here, so a newer
 * screen is not dropped. A tap passes the order's row and index to OtzivActivity.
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

import unnamed.OrderStatesRefreshTask;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The client's past orders (app.pastOrders, asked of the dispatcher on each showing). A row opens
 * its review (OtzivActivity) with the "orderInfo" and "orderIndex" extras.
 */
public class HistoryOrderActivity extends Activity implements AdapterView.OnItemClickListener {

	public static HistoryOrderActivity instance;
	myApp app;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_activity);
		instance = this;
		app = (myApp) getApplication();
		((TextView) findViewById(R.id.headerTextView)).setText("История заказов");
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
		refresh();
		// A single run on its own thread, so the task does not block the main thread. Until it
		// finishes, the list shows the previous data.
		new Thread(new OrderStatesRefreshTask(app)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
	}

	/** Shows app.pastOrders: time, status and price above, the route below. */
	public void refresh() {
		ArrayList rows = new ArrayList();
		if (app.pastOrders != null)
			for (int i = 0; i < app.pastOrders.length; i++) {
				HashMap row = new HashMap();
				// Each order array must have at least 19 fields, since indices up to 18 are read.
				// The top line is field 2, field 1, then field 4 with the currency.
				row.put("status", app.pastOrders[i][2] + "  " + app.pastOrders[i][1] + ", " + app.pastOrders[i][4] + " " + app.currency);
				// An empty field 18 shows field 17 alone; otherwise the two are joined by an
				// arrow, as in "A → B".
				row.put("route", app.pastOrders[i][17] + (app.pastOrders[i][18].equals("") ? "" : " → " + app.pastOrders[i][18]));
				rows.add(row);
			}
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.historyitem, new String[] { "status", "route" },
				new int[] { R.id.hystorytext1, R.id.hystorytext3 }));
		// The empty view shows only when there are no rows, which includes pastOrders being null.
		findViewById(R.id.empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, OtzivActivity.class);
		// Position indexes pastOrders directly, because refresh added one row per order in the
		// same order, with none skipped.
		intent.putExtra("orderInfo", app.pastOrders[position]);
		intent.putExtra("orderIndex", position);
		startActivity(intent);
	}

	public void backOnClick(View v) {
		finish();
	}
}
