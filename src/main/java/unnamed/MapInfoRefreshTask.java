package unnamed;

import java.util.TimerTask;

import telsanix.activity.MapInfoOrderActivity;

public final class MapInfoRefreshTask extends TimerTask {

	// Field
	final MapInfoOrderActivity activity;

	// Constructors
	public MapInfoRefreshTask(final MapInfoOrderActivity activity) {
		super();
		this.activity = activity;
	}

	// Methods
	@Override
	public final void run() {
		activity.refresh();
	}

}
