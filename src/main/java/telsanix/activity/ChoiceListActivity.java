/*
 * Base screen for a checkable list built from parallel arrays in myApp. A subclass calls
 * showChoices once in onCreate with the names, details and states, then handles onItemClick and
 * writes each new state through saveState. Entries with a null name are left out, so positions
 * maps every list row back to its array index.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * What the tariff (ChoiceTarifsActivity) and option (ChoiceOptionActivity) lists share: the entries
 * of the list myApp.loadOptionList stored, checked where their state is "t", and storing a state for
 * the current region.
 */
public abstract class ChoiceListActivity extends Activity implements AdapterView.OnItemClickListener {

	myApp app;
	ListView listView;
	/** Position in myApp's arrays of each row. */
	ArrayList<Integer> positions = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choice_list);
		app = (myApp) getApplication();
	}

	/** A row (name, separator, detail) for each named entry, in the given choice mode and row layout. */
	void showChoices(int title, String[] names, String separator, String[] details, String[] states, int choiceMode, int rowLayout) {
		((TextView) findViewById(R.id.choiceHeaderTextView)).setText(getResources().getString(title));
		ArrayList<String> rows = new ArrayList<String>();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				// Null names are skipped, e.g. names {A, null, C} give two rows with positions 0
				// and 2; details must be at least as long as names.
				if (names[i] != null) {
					rows.add(names[i] + separator + details[i]);
					positions.add(i);
				}
			}
		}
		listView = (ListView) findViewById(R.id.choiceListView);
		listView.setChoiceMode(choiceMode);
		listView.setAdapter(new ArrayAdapter<String>(this, rowLayout, rows));
		// positions is only ever appended to, so showChoices must run once per screen. Rows are
		// checked by row index j, while states are read by array index. "t".equals treats null or
		// any other value as unchecked.
		for (int j = 0; j < positions.size(); j++)
			listView.setItemChecked(j, "t".equals(states[positions.get(j)]));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as the app's current context while it is in front.
		app.activeContext = this;
	}

	/** Stores the state ("t"/"f") of a tariff or option id for the current region. */
	void saveState(int id, String state) {
		// getOptionState creates the region's row when there is none yet
		app.getOptionState(id);
		ContentValues values = new ContentValues();
		values.put("value1", state);
		// Keyed by option id and app.regionName, so the same id keeps a separate state in each
		// region. An update with no matching row changes nothing, which is why getOptionState runs
		// first.
		app.getDbHelper().db.update("options", values, "id_option=? and city=?", new String[] { String.valueOf(id), app.regionName });
	}

	public void backOnClick(View v) {
		finish();
	}
}
