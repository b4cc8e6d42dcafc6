/*
 * Dialog click listener whose handler is empty, so a click has only the dialog's own default
 * effect; the stored activity is not read here.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.MainActivity;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	public NoOpDialogListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
