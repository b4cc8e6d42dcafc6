// Stand-in for the DateSlider library (com.codeslap.dateslider), written for this app:
// a plain dialog with a date picker, a 24-hour time picker and an OK button.
package com.codeslap.dateslider;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	private final OnDateSetListener listener;
	private final DatePicker datePicker;
	private final TimePicker timePicker;

	public DateSlider(Context context, OnDateSetListener listener, Calendar initialTime) {
		super(context);
		this.listener = listener;
		setTitle("Время подачи");
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(Boolean.TRUE);
		Button okButton = new Button(context);
		okButton.setText("Готово");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (DateSlider.this.listener != null) {
					DateSlider.this.listener.onDateSet(DateSlider.this, getTime());
				}
				dismiss();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(okButton);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(layout);
		setContentView(scrollView);
		setTime(initialTime != null ? initialTime : Calendar.getInstance());
	}

	public Calendar getTime() {
		Calendar time = Calendar.getInstance();
		time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		time.set(Calendar.MILLISECOND, 0);
		return time;
	}

	public void setTime(Calendar time) {
		datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
	}
}
