/*
 * Dialog button listener that passes the confirmation to the app's onConfirm with the static main
 * activity instance rather than the stored activity.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.MainActivity;

public final class OkDialogActionListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	public OkDialogActionListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.app.onConfirm(MainActivity.instance);
	}

}
