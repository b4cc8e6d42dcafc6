/*
 * Multiple-choice form of the shared list. After a tap, the row's checked state decides "t" or
 * "f". That state is written to myApp's array and to the database, then the selected-options text
 * is rebuilt and an update is posted to the order form's handler.
 */
package telsanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.OptionsUpdateRunnable;

import telsanix.personal.R;

/**
 * The options (child seat, luggage...) of the list myApp.loadOptionList stored, with their prices.
 * Each check or uncheck is stored for the current region and shown on the order form at once.
 */
public class ChoiceOptionActivity extends ChoiceListActivity {

	public static ChoiceOptionActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		showChoices(R.string.options_title, app.optionNames, ", ", app.optionPrices, app.optionStates, ListView.CHOICE_MODE_MULTIPLE,
				android.R.layout.simple_list_item_multiple_choice);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Maps the row position to the array index, because rows with null names were dropped.
		int i = positions.get(position);
		app.optionStates[i] = listView.isItemChecked(position) ? "t" : "f";
		saveState(app.optionIds[i], app.optionStates[i]);
		app.buildSelectedOptions();
		app.lunchScreen.handler.post(new OptionsUpdateRunnable(app));
	}
}
