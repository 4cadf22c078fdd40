/*
 * Joins the picked hour and minute with the day, month and year fixed at construction into one
 * text and passes it to MapsActivity.applyTimeSelection.
 */
package com.calsavio.cansense;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final MapsActivity activity;
    final int day;
    final int month;
    final int year;

    TimeSetListener(MapsActivity activity, int day, int month, int year) {
        this.activity = activity;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Fields are joined without zero padding, so hour 9 and minute 5 give "9:5", and the month
        // is used exactly as it was passed in.
        String time = String.valueOf(this.day) + "/" + String.valueOf(this.month) + "/" + String.valueOf(this.year) + " " + String.valueOf(hour) + ":" + String.valueOf(minute);
        MapsActivity.applyTimeSelection(this.activity, time);
    }
}
