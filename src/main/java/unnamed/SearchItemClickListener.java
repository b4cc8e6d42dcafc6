/*
 * A tap in the address search list takes the result row at the tapped position and hands it to
 * selectStreet. selectStreet writes it into the pickup fields or the current destination slot of
 * myApp, then opens the next screen. Shared state is the app's direction, currentIndex and the
 * parallel destination arrays.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import telsanix.activity.AdressActivityGoogle;
import telsanix.activity.DomActivity;
import telsanix.activity.lunchActivity;
import telsanix.personal.myApp;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final AdressActivityGoogle activity;

	public SearchItemClickListener(AdressActivityGoogle activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the search results directly, so the list must show them in the same
		// order.
		selectStreet(activity.app, activity, (HashMap) AdressActivityGoogle.getSearchResults(activity).get(position));
	}

	/**
	 * Sets a search row (keys street, idorg, city, region, optional idstreet and point) as the
	 * address of the current direction. A street, whose idorg is empty, still needs its house, so
	 * DomActivity lists them. An object needs none: the pickup then asks for the entrance and the
	 * drop-off returns to the order form.
	 */
	public static void selectStreet(myApp app, Activity screen, HashMap row) {
		// Missing idstreet or point keys become "", so those two stored fields are never null from
		// here.
		String idStreet = row.containsKey("idstreet") ? (String) row.get("idstreet") : "";
		String point = row.containsKey("point") ? (String) row.get("point") : "";
		if (app.direction.equals("otkuda")) {
			app.fromStreet = (String) row.get("street");
			// House and entrance are cleared, because they belonged to the previous street.
			app.fromHouse = "";
			app.fromEntrance = "";
			app.fromCity = (String) row.get("city");
			app.fromRegion = (String) row.get("region");
			app.fromOrgId = (String) row.get("idorg");
			app.fromSummary = idStreet;
			app.fromPointText = point;
		} else if (app.direction.equals("kuda")) {
			// All eight destination arrays are written at currentIndex, which must be within each
			// of them. A direction that is neither value stores nothing, but the navigation below
			// still runs.
			app.streetList[app.currentIndex] = (String) row.get("street");
			app.houseList[app.currentIndex] = "";
			app.entranceList[app.currentIndex] = "";
			app.cityList[app.currentIndex] = (String) row.get("city");
			app.regionList[app.currentIndex] = (String) row.get("region");
			app.orgIdList[app.currentIndex] = (String) row.get("idorg");
			app.entranceNameList[app.currentIndex] = idStreet;
			app.pointTextList[app.currentIndex] = point;
		}
		// The row must contain an idorg value, since equals is called on it.
		if (row.get("idorg").equals(""))
			screen.startActivity(new Intent(screen, DomActivity.class));
		else if (app.direction.equals("otkuda"))
			app.showEntranceDialog(screen);
		else {
			// The drop-off path reopens lunchActivity and finishes the search screen.
			screen.startActivity(new Intent(screen, lunchActivity.class));
			screen.finish();
		}
	}
}
