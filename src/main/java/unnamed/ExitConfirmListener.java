/*
 * The yes button of the leave question; it hands the registration screen to myApp.exitApp, which
 * does the closing.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.AuthenticationActivity;

/**
 * "Yes" to leaving without the compulsory registration: the app closes.
 */
public final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final AuthenticationActivity activity;

	public ExitConfirmListener(AuthenticationActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.app.exitApp(this.activity);
	}
}
