/*
 * Dialog key listener that zeroes the app's extra price amount and closes the dialog on the back
 * key; other keys get default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import telsanix.activity.MainActivity;

public final class KeyBackResetListener implements DialogInterface.OnKeyListener {

	final MainActivity activity;

	public KeyBackResetListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.app.priceAddition = 0;
			dialog.dismiss();
			// True consumes the back key, so the dialog does not handle it again.
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

}
