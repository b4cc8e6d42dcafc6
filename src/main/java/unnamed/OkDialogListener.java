/*
 * Dialog button listener that records acceptance of the agreement. It creates a SlugbaLoader map
 * helper when no server host is known, then continues the activity's flow.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.MainActivity;

public final class OkDialogListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	public OkDialogListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.app.agreementAccepted = true;
		// The loader is created only when the host is empty, and before proceed, so proceed runs
		// with it already assigned.
		if (activity.app.serverHost.equals("")) {
			activity.app.mapHelper = new SlugbaLoader(activity.app, false);
		}
		activity.proceed(true);
	}

}
