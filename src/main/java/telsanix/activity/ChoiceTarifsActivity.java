/*
 * Single-choice form of the shared list. A tap rewrites the state of every listed tariff so that
 * only the tapped one is "t". It saves each state, rebuilds the selected-options text, posts the
 * form update and closes the screen.
 */
package telsanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.OptionsUpdateRunnable;

import telsanix.personal.R;

/**
 * The tariffs of the list myApp.loadOptionList stored. Choosing one marks it "t" and the others
 * "f" for the current region and returns to the order form.
 */
public class ChoiceTarifsActivity extends ChoiceListActivity {

	public static ChoiceTarifsActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		showChoices(R.string.tarif_title, app.tarifNames, "\n", app.tarifDescriptions, app.tarifStates, ListView.CHOICE_MODE_SINGLE,
				android.R.layout.simple_list_item_single_choice);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every listed tariff is saved, not only the tapped one, so the previous choice is cleared
		// in the database too. For example, three rows and a tap on row 1 store f, t, f. Tariffs
		// with a null name are not listed and keep their state.
		for (int j = 0; j < positions.size(); j++) {
			int i = positions.get(j);
			app.tarifStates[i] = (j == position) ? "t" : "f";
			saveState(app.tarifIds[i], app.tarifStates[i]);
		}
		app.buildSelectedOptions();
		app.lunchScreen.handler.post(new OptionsUpdateRunnable(app));
		finish();
	}
}
