/*
 * Lists the houses of one street. onCreate takes the street and city for the current direction and
 * starts SearchDomThread, which reports through showAddresses, showMessageDialog and showProgress.
 * The split records are kept in houses, so a tap can set both the house number and its point.
 */
package telsanix.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import unnamed.SearchDomThread;

import telsanix.personal.myApp;

/**
 * The houses of the current direction's street, from the dispatcher through SearchDomThread. A
 * picked house and its point are set; then the pickup asks for the entrance, the drop-off returns
 * to the order form.
 */
public class DomActivity extends ListActivity {

	public static DomActivity instance;
	public Handler handler = new Handler();
	myApp app;
	/**
	 * Starts as an empty array, not null. showAddresses replaces it, and its index always matches
	 * the list position.
	 */
	private String[][] houses = new String[0][];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		app = (myApp) getApplication();
		if (app.direction.equals("otkuda")) {
			setTitle(app.fromStreet);
			new SearchDomThread(app, app.fromStreet, app.fromCity);
		} else {
			setTitle(app.streetList[app.currentIndex]);
			new SearchDomThread(app, app.streetList[app.currentIndex], app.cityList[app.currentIndex]);
		}
	}

	/** Each record is "house;(lon,lat)": the house is listed, its point goes with it when picked. */
	public void showAddresses(String[] names, String hint) {
		houses = new String[names.length][];
		String[] numbers = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// Split on ";": element 0 is the house shown and element 1 is the point, if any. For
			// example, "12;(30,60)" lists "12", and a record without ";" yields one element.
			houses[i] = names[i].split(";");
			numbers[i] = houses[i][0];
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, numbers));
	}

	public void showMessageDialog(String title, String message) {
		app.orderController.showDialog(title, message, this);
	}

	public ProgressDialog showProgress(String message) {
		return app.orderController.showProgress(message, this);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A house without a point field gets an empty point instead of failing on index 1.
		String point = houses[position].length > 1 ? houses[position][1] : "";
		if (app.direction.equals("otkuda")) {
			app.fromHouse = houses[position][0];
			app.fromPointText = point;
			// This screen is not finished here; showEntranceDialog receives it as the context.
			app.showEntranceDialog(this);
		} else {
			app.houseList[app.currentIndex] = houses[position][0];
			app.pointTextList[app.currentIndex] = point;
			// The drop-off goes straight back to the form, and this screen is finished.
			startActivity(new Intent(this, lunchActivity.class));
			finish();
		}
	}
}
