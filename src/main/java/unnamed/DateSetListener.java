/*
 * Accepts a date picked on the slider if the activity approves it. It then stores the date as the
 * chosen time and writes it both as display text and as a year-first timestamp string.
 */
package unnamed;

import com.codeslap.dateslider.DateSlider;

import java.util.Calendar;

import telsanix.activity.MainActivity;

public final class DateSetListener implements DateSlider.OnDateSetListener {

	final MainActivity activity;

	public DateSetListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDateSet(final DateSlider slider, final Calendar calendar) {
		if (activity.isValidTime(calendar)) {
			// Rejected times are ignored silently, so the previous choice stays.
			activity.app.calendar = calendar;
			// minutes rounded down to a multiple of 5
			final int minutes = calendar.get(Calendar.MINUTE) / 5 * 5;
			// Example: 14:37 gives minute 35 (37 / 5 * 5), shown after the day, month name, year
			// and hour.
			activity.timeText.setText(String.format("%te %tB %tY %tH:%02d", calendar, calendar, calendar, calendar, minutes));
			// Uses the same rounded minute; %te does not pad the day, so the 5th appears as 5, not
			// 05.
			activity.app.preorderTime = String.format("%tY-%tm-%te %tH:%02d", calendar, calendar, calendar, calendar, minutes);
		}
	}

}
