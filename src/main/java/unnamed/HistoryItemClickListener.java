/*
 * Applies a tapped row of the address screen's history list to the pickup or the current drop-off
 * slot.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import telsanix.activity.AdressActivityGoogle;

public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final AdressActivityGoogle activity;

	public HistoryItemClickListener(AdressActivityGoogle activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// a row of the address history has no point: the order resolves it from the address ("get")
		if (activity.app.direction.equals("otkuda"))
			activity.app.fromPointText = "get";
		else
			activity.app.pointTextList[activity.app.currentIndex] = "get";
		// position indexes the activity's history results directly, so that list must stay in the
		// same order as the rows shown.
		activity.app.applyAddressFromMap((HashMap) AdressActivityGoogle.getHistoryResults(activity).get(position), activity);
	}
}
