/*
 * Edits house, building and entrance of one address, picked by app.direction. The "otkuda"
 * direction reads and writes myApp's from fields; any other direction uses the list entries at
 * app.currentIndex. readyOnClick copies the fields back and opens lunchActivity. favoriteOnClick
 * calls it first, so the saved favorite holds the edited values.
 */
package telsanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import telsanix.personal.R;
import telsanix.personal.myApp;

/**
 * The details of the current direction's address: house, building, entrance and, for the
 * pickup, the comment. Ready stores them and returns to the order form; favourite also saves the
 * address to the favorite table, with the history's column use (region in korpus, city in
 * stroenie, street id in id_street) that myApp.applyAddressFromSummary reads back.
 */
public class DetailAdressActivity extends Activity {

	/**
	 * Typed as plain Activity; holds the most recently created details screen.
	 */
	public static Activity instance;
	myApp app;
	private EditText house, building, entrance, comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_adress_activity);
		instance = this;
		app = (myApp) getApplication();
		house = (EditText) findViewById(R.id.houseEditText);
		building = (EditText) findViewById(R.id.buildingEditText);
		entrance = (EditText) findViewById(R.id.entranceEditText);
		comment = (EditText) findViewById(R.id.commentEditText);
		// Any value other than exactly "otkuda" is treated as a list entry, and currentIndex must
		// then be a valid index of those lists.
		if (app.direction.equals("otkuda")) {
			house.setText(app.fromHouse);
			building.setText(app.fromBuilding);
			entrance.setText(app.fromEntrance);
			comment.setText(app.fromComment);
		} else {
			house.setText(app.houseList[app.currentIndex]);
			building.setText(app.buildingList[app.currentIndex]);
			entrance.setText(app.entranceList[app.currentIndex]);
			// List entries have no comment field, so the view is hidden and readyOnClick does not
			// read it for them.
			comment.setVisibility(View.GONE);
		}
	}

	public void readyOnClick(View v) {
		int i = app.currentIndex;
		if (app.direction.equals("otkuda")) {
			app.fromHouse = house.getText().toString();
			app.fromBuilding = building.getText().toString();
			app.fromEntrance = entrance.getText().toString();
			app.fromComment = comment.getText().toString();
		} else {
			app.houseList[i] = house.getText().toString();
			app.buildingList[i] = building.getText().toString();
			app.entranceList[i] = entrance.getText().toString();
		}
		// finish() after starting the form keeps this screen off the back stack.
		startActivity(new Intent(this, lunchActivity.class));
		finish();
	}

	public void favoriteOnClick(View v) {
		// Runs first so the app fields hold the typed values. The finish() it calls does not end
		// this method, which goes on to save.
		readyOnClick(v);
		int i = app.currentIndex;
		// For a list entry, the comment is passed empty and entranceNameList[i] goes in the
		// summary slot.
		if (app.direction.equals("otkuda"))
			app.saveFavorite(app.fromStreet, app.fromHouse, app.fromRegion, app.fromCity, app.fromEntrance, app.fromComment,
					app.getFromAddressFull(), app.fromSummary, app.fromOrgId);
		else
			app.saveFavorite(app.streetList[i], app.houseList[i], app.regionList[i], app.cityList[i], app.entranceList[i], "",
					app.getToAddressFull(), app.entranceNameList[i], app.orgIdList[i]);
	}
}
