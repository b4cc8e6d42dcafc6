/*
 * Dialog button listener that does nothing, so the button only closes the dialog with no further
 * action.
 */
package unnamed;

import android.content.DialogInterface;

public final class EmptyClickListener implements
		DialogInterface.OnClickListener {
	final OrderController owner;

	public EmptyClickListener(OrderController owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
