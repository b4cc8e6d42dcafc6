/*
 * Cancels the dialog and does nothing else, so the code request is never sent and the registration
 * screen keeps its state.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.AuthenticationActivity;

/**
 * "No" of the code request question: the request is not sent.
 */
public final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final AuthenticationActivity activity;

	public ConfirmCancelListener(AuthenticationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
