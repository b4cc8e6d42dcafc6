/*
 * Date slider listener that only shows the chosen time on the activity's time text; unlike
 * DateSetListener, it stores nothing and validates nothing.
 */
package unnamed;

import com.codeslap.dateslider.DateSlider;

import java.util.Calendar;

import telsanix.activity.MainActivity;

public final class TimeSliderListener implements DateSlider.OnDateSetListener {

	final MainActivity activity;

	public TimeSliderListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDateSet(final DateSlider slider, final Calendar calendar) {
		// %n inserts a line separator and %tR formats a 24-hour time, for example 09:05.
		activity.timeText.setText(String.format("The chosen time:%n%tR", calendar));
	}

}
