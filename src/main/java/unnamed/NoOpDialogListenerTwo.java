package unnamed;

import android.content.DialogInterface;

import telsanix.activity.MainActivity;

public final class NoOpDialogListenerTwo implements DialogInterface.OnClickListener {

	// Field
	final MainActivity activity;

	// Constructors
	public NoOpDialogListenerTwo(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	// Methods
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
