/*
 * Dialog button listener that copies the typed name into the app's contact name and into the
 * activity's name view. The text is stored exactly as typed, even when it is empty.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import telsanix.activity.MainActivity;

public final class NameEditConfirmListener implements DialogInterface.OnClickListener {

	final private EditText nameText;

	final MainActivity activity;

	public NameEditConfirmListener(final MainActivity activity, final EditText nameText) {
		super();
		this.activity = activity;
		this.nameText = nameText;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String name = nameText.getText().toString();
		activity.app.contactName = name;
		MainActivity.getNameView(activity).setText(name);
	}

}
