/*
 * Stores the entrance picked from a list for the pickup or the current drop-off, then reopens the
 * order form in place of the picking screen.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import telsanix.activity.lunchActivity;
import telsanix.personal.myApp;

public final class EntranceClickListener implements DialogInterface.OnClickListener {
	final myApp app;
	final String[] items;
	final Activity screen;

	public EntranceClickListener(myApp app, String[] items, Activity screen) {
		this.app = app;
		this.items = items;
		this.screen = screen;
	}

	/**
	 * Items 0 to 4 (private house, office, ...) stand for their own text; item 5 and on stand for
	 * entrance number which - 4 (myApp.showEntranceDialog builds them in this order). The entrance
	 * goes to the current direction, then the order form is shown again.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For example, which 2 gives items[2] and which 7 gives "3".
		String entrance = which < 5 ? items[which] : String.valueOf(which - 4);
		// For any other direction nothing is stored, but the form still reopens.
		if (app.direction.equals("otkuda"))
			app.fromEntrance = entrance;
		else if (app.direction.equals("kuda"))
			app.entranceList[app.currentIndex] = entrance;
		dialog.dismiss();
		screen.startActivity(new Intent(screen, lunchActivity.class));
		// finish keeps the picking screen out of the back stack.
		screen.finish();
	}
}
