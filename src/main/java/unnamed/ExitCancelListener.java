/*
 * Cancels the leave question's dialog and nothing else, so the registration screen remains open
 * with its input intact.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.AuthenticationActivity;

/**
 * "No" to leaving: the registration screen stays.
 */
public final class ExitCancelListener implements DialogInterface.OnClickListener {
	final AuthenticationActivity activity;

	public ExitCancelListener(AuthenticationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
