/*
 * Lets the user type an address and pick one of the matches. searchOnClick starts a search thread
 * chosen by the "maptype" setting, and that thread's results come back through showResults or
 * showMessage. showResults rebuilds both the rows list and the adapter from the same records.
 * onListItemClick therefore looks up a row by its list position and passes the row's map to
 * SearchItemClickListener.selectStreet. An incoming "street" extra fills in the query at start.
 */
package telsanix.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.GoogleSearchThread;
import unnamed.SearchItemClickListener;
import unnamed.YandexSuggestThread;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * Address search. The typed text goes to the dispatcher and to the map type's suggest service:
 * GoogleSearchThread for the "Google" map type, YandexSuggestThread for any other. Their runnables
 * hand the found records to showResults, or a failure to showMessage.
 */
public class AdressActivity extends ListActivity {

	/**
	 * Set in onCreate and points to the most recently created search screen.
	 */
	public static AdressActivity instance;
	/**
	 * Created with the activity on the main thread, so anything posted to it runs on the main
	 * thread.
	 */
	public Handler handler = new Handler();
	public String[][] results;
	myApp app;
	private EditText searchText;
	/**
	 * Rows shown in the list; element i is list row i, which onListItemClick relies on.
	 */
	private ArrayList rows = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress_activity);
		instance = this;
		app = (myApp) getApplication();
		searchText = (EditText) findViewById(R.id.searchEditText);
		// The map screens pass the address they show, so it can be corrected here.
		if (getIntent().getStringExtra("street") != null)
			searchText.setText(getIntent().getStringExtra("street"));
	}

	public void searchOnClick(View v) {
		// Trimmed so leading or trailing spaces do not change the query; the result is passed on
		// as is.
		String query = searchText.getText().toString().trim();
		// Only the exact value "Google" selects the Google search, and every other value uses
		// Yandex suggest. getSetting must not return null here.
		if (app.lunchScreen.getSetting("maptype").equals("Google"))
			new GoogleSearchThread(app, query, null, searchText.getHint());
		else
			new YandexSuggestThread(app, query, null, searchText.getHint());
	}

	/**
	 * Each record is street;idorg;street2;city;region and optionally idstreet;point, as in the
	 * "all_street" list. Records with fewer than five fields are not listed. An empty idorg marks
	 * a street, any other value an object.
	 */
	public void showResults(String[][] records, String hint) {
		// A fresh list on each call, so earlier results never mix in; the adapter below is rebuilt
		// on this list.
		rows = new ArrayList();
		for (int i = 0; i < records.length; i++) {
			// Null records and records with fewer than five fields get no row, so positions count
			// only accepted records. For example, records of 4, 5 and 7 fields give two rows, and
			// the second also carries idstreet and point.
			if (records[i] != null && records[i].length >= 5) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("object", getResources().getString(records[i][1].equals("") ? R.string.street : R.string.object));
				m.put("street", records[i][0]);
				m.put("idorg", records[i][1]);
				// Field 2 (street2) is not copied into the row.
				m.put("city", records[i][3]);
				m.put("region", records[i][4]);
				// Optional fields are put only when present, so a row may lack the "idstreet" or
				// "point" key.
				if (records[i].length > 5)
					m.put("idstreet", records[i][5]);
				if (records[i].length > 6)
					m.put("point", records[i][6]);
				rows.add(m);
			}
		}
		// Only the label and the street are displayed; the other keys stay in the map for
		// selectStreet.
		setListAdapter(new SimpleAdapter(this, rows, R.layout.historyitem, new String[] { "object", "street" },
				new int[] { R.id.hystorytext1, R.id.hystorytext3 }));
	}

	public void showMessage(String title, String message) {
		app.orderController.showDialog(title, message, this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Position matches rows because the adapter was built on the same list in showResults.
		SearchItemClickListener.selectStreet(app, this, (HashMap) rows.get(position));
	}
}
