/*
 * Dialog button listener that normalizes the typed phone number, stores it in the app with a plus
 * sign, saves it to settings and notifies the activity. An entry of 10 characters or fewer shows
 * an error message instead of replacing the stored phone.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import telsanix.activity.MainActivity;
import telsanix.personal.R;

public final class PhoneNumberConfirmListener implements DialogInterface.OnClickListener {

	final private EditText phoneText;

	final MainActivity activity;

	public PhoneNumberConfirmListener(final MainActivity activity, final EditText phoneText) {
		super();
		this.activity = activity;
		this.phoneText = phoneText;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		String phone = phoneText.getText().toString();
		if (phone.length() > 10) {
			// a leading 8 is replaced by the country code 7
			if (phone.startsWith("8")) {
				// Example: 81234567890 becomes 71234567890 and is stored as +71234567890; a number
				// starting with any other digit only gets the plus.
				phone = "7".concat(phone.substring(1, phone.length()));
			}
			activity.app.clientPhone = "+".concat(phone);
		} else {
			final String title = activity.getResources().getString(R.string.enter_error);
			final String message = activity.getResources().getString(R.string.number_should11);
			activity.showMessage(title, message);
		}
		// Saving and onPhoneSaved run in both branches, so after an error the phone already stored
		// is written again.
		activity.app.lunchScreen.putSetting("phoneclient2", activity.app.clientPhone);
		activity.onPhoneSaved();
	}

}
