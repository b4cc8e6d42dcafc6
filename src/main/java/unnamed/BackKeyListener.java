/*
 * Dialog key listener that cancels the dialog on the back key and reports the key as handled,
 * while every other key returns false so the dialog's default handling goes on.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements
		DialogInterface.OnKeyListener {
	final OrderController owner;

	BackKeyListener(OrderController owner) {
		this.owner = owner;
	}

	public final boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			handled = true;
		}
		return handled;
	}
}
