/*
 * One listener class serves both questions, and the constructor used decides which: the message
 * form leaves activity null, and onClick branches on that.
 */
package unnamed;

import android.content.DialogInterface;

import telsanix.activity.AuthenticationActivity;
import telsanix.personal.myApp;

/**
 * "Yes" of two questions: on the registration screen it requests the code (password says how:
 * "call", "1" or by SMS); for a dispatcher message that needs a yes (myApp.showConfirmDialog) it
 * answers the order the message is about with "Ok": its id is app.confirmOrderId, which the caller
 * sets before showing the message.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AuthenticationActivity activity;
	final String password;
	final myApp app;

	public ConfirmClickListener(AuthenticationActivity activity, String password) {
		this.activity = activity;
		this.password = password;
		this.app = activity.app;
	}

	public ConfirmClickListener(myApp app) {
		this.activity = null;
		this.password = null;
		this.app = app;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if(this.activity != null) {
			this.activity.requestCode(this.password);
		} else {
			// confirmOrderId must hold a decimal order id. It is read when the button is pressed,
			// so if a newer message replaced it before then, that message's order gets the answer.
			new OrderRequestThread(this.app, "Ok", Integer.parseInt(this.app.confirmOrderId));
		}
	}
}
