package telsanix.activity;

import android.app.Activity;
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
 * The options (child seat, luggage...) of the list myApp.loadOptionList stored, with their prices.
 * Each check or uncheck is stored for the current region and shown on the order form at once.
 */
public class ChoiceOptionActivity extends Activity implements AdapterView.OnItemClickListener {

	public static ChoiceOptionActivity instance;
	myApp app;
	private ListView listView;
	/** Position in myApp's option arrays of each row. */
	private ArrayList<Integer> positions = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choice_list);
		instance = this;
		app = (myApp) getApplication();
		((TextView) findViewById(R.id.choiceHeaderTextView)).setText(getResources().getString(R.string.options_title));
		ArrayList<String> rows = new ArrayList<String>();
		if (app.optionNames != null) {
			for (int i = 0; i < app.optionNames.length; i++) {
				if (app.optionNames[i] != null) {
					rows.add(app.optionNames[i] + ", " + app.optionPrices[i]);
					positions.add(i);
				}
			}
		}
		listView = (ListView) findViewById(R.id.choiceListView);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
		for (int j = 0; j < positions.size(); j++)
			listView.setItemChecked(j, "t".equals(app.optionStates[positions.get(j)]));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.activeContext = this;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int i = positions.get(position);
		app.optionStates[i] = listView.isItemChecked(position) ? "t" : "f";
		ChoiceTarifsActivity.saveState(app, app.optionIds[i], app.optionStates[i]);
		app.buildSelectedOptions();
		app.lunchScreen.handler.post(new OptionsUpdateRunnable(app));
	}

	public void backOnClick(View v) {
		finish();
	}
}
