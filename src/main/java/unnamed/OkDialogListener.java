package unnamed;

import android.content.DialogInterface;

import telsanix.activity.MainActivity;

public final class OkDialogListener implements DialogInterface.OnClickListener {

	// Field
	final MainActivity activity;

	// Constructors
	public OkDialogListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	// Methods
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.app.agreementAccepted = true;
		if (activity.app.serverHost.equals("")) {
			activity.app.mapHelper = new SlugbaLoader(activity.app, false);
		}
		activity.proceed(true);
	}

}
