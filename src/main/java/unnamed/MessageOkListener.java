/*
 * Dismisses the message dialog on OK; no other state of the registration screen changes.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.AuthenticationActivity;

/**
 * Closes a message of the registration screen.
 */
public final class MessageOkListener implements DialogInterface.OnClickListener {
	final AuthenticationActivity activity;

	public MessageOkListener(AuthenticationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
