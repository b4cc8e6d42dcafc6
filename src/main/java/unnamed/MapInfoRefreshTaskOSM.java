package unnamed;

import java.util.TimerTask;

import telsanix.activity.MapInfoOrderActivityOSM;

public final class MapInfoRefreshTaskOSM extends TimerTask {

	// Field
	final MapInfoOrderActivityOSM activity;

	// Constructors
	public MapInfoRefreshTaskOSM(final MapInfoOrderActivityOSM activity) {
		super();
		this.activity = activity;
	}

	// Methods
	@Override
	public final void run() {
		activity.refresh();
	}

}
