/*
 * Receives the date chosen in a DatePickerDialog and formats it unpadded as year-month-day.
 * Depending on a comparison with the calendar given at construction, it either forwards that
 * string to the SmileyListener or shows an age error dialog.
 */
package com.gartavia.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

final class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {

		final Calendar calendar;
		final Context context;
		final SmileyListener listener;

		BirthdayDateListener(final Calendar calendar, final Context context, final SmileyListener listener) {
			this.calendar = calendar;
			this.context = context;
			this.listener = listener;
		}

		@Override
		public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
			// monthOfYear is 0-based, so index 2 is written as 3. Parts are not zero-padded,
			// giving text such as "-3-5".
			final String birthDate = String.valueOf(year) + '-'
					+ String.valueOf(monthOfYear+ 1) + '-'
					+ String.valueOf(dayOfMonth);
			// The 13th birthday must have come by the day the dialog opened.
			Calendar thirteenth = Calendar.getInstance();
			// clear() resets the time fields, so the thirteenth birthday is compared at midnight
			// of that day.
			thirteenth.clear();
			thirteenth.set(year + 13, monthOfYear, dayOfMonth);
			// after() is strict, so a thirteenth birthday at exactly calendar's instant is
			// accepted.
			if(thirteenth.after(calendar)) 
				DialogHelper.showMessageDialog(
						context, "You must be 13+ to register!", "Please correct it!");
			else
				listener.onSmileySelected(birthDate);
		}
	}
