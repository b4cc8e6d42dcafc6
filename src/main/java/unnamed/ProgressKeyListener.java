/*
 * A key listener for the waiting dialog shown during a code request.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import telsanix.activity.AuthenticationActivity;

/**
 * Back closes the waiting dialog of a code request; other keys go to default handling.
 */
public final class ProgressKeyListener implements DialogInterface.OnKeyListener {
	final AuthenticationActivity activity;

	public ProgressKeyListener(AuthenticationActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		// The event's action is not checked, so both the key-down and the key-up of Back arrive
		// here. Each one cancels the dialog and is reported as handled, which keeps it from
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			handled = true;
		}
		return handled;
	}
}
