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

import unnamed.OptionsUpdateRunnable;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The tariffs of the list myApp.loadOptionList stored. Choosing one marks it "t" and the others
 * "f" for the current region and returns to the order form.
 */
public class ChoiceTarifsActivity extends Activity implements AdapterView.OnItemClickListener {

	public static ChoiceTarifsActivity instance;
	myApp app;
	private ListView listView;
	/** Position in myApp's tariff arrays of each row. */
	private ArrayList<Integer> positions = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choice_list);
		instance = this;
		app = (myApp) getApplication();
		((TextView) findViewById(R.id.choiceHeaderTextView)).setText(getResources().getString(R.string.tarif_title));
		ArrayList<String> rows = new ArrayList<String>();
		if (app.tarifNames != null) {
			for (int i = 0; i < app.tarifNames.length; i++) {
				if (app.tarifNames[i] != null) {
					rows.add(app.tarifNames[i] + "\n" + app.tarifDescriptions[i]);
					positions.add(i);
				}
			}
		}
		listView = (ListView) findViewById(R.id.choiceListView);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, rows));
		for (int j = 0; j < positions.size(); j++)
			listView.setItemChecked(j, "t".equals(app.tarifStates[positions.get(j)]));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int j = 0; j < positions.size(); j++) {
			int i = positions.get(j);
			app.tarifStates[i] = (j == position) ? "t" : "f";
			saveState(app, app.tarifIds[i], app.tarifStates[i]);
		}
		app.buildSelectedOptions();
		app.lunchScreen.handler.post(new OptionsUpdateRunnable(app));
		finish();
	}

	/** Stores the state ("t"/"f") of a tariff or option id for the current region. */
	static void saveState(myApp app, int id, String state) {
		// getOptionState creates the region's row when there is none yet
		app.getOptionState(id);
		ContentValues values = new ContentValues();
		values.put("value1", state);
		app.getDbHelper().db.update("options", values, "id_option=? and city=?", new String[] { String.valueOf(id), app.regionName });
	}

	public void backOnClick(View v) {
		finish();
	}
}
