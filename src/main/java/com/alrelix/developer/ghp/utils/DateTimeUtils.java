/*
 * Lets the user pick a date and then a time, with both dialogs opening on the given Date, and
 * passes the combined Date to OnDateTimeSelected.
 */
package com.alrelix.developer.ghp.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils
{

    public interface OnDateTimeSelected {
        void onSelected(Date date);
    }

    /**
     * dateToFormat must not be null, because Calendar.setTime dereferences it; it only seeds the
     * dialogs and is never changed.
     */
    public static void showDateTimePicker(final Context context, Date dateToFormat, OnDateTimeSelected onDateTimeSelected) {
        Calendar oldDateCal = Calendar.getInstance();
        oldDateCal.setTime(dateToFormat);
        DatePickerDialog date_picker_dialog;
        date_picker_dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                final Calendar dateTime = Calendar.getInstance();
                // The month is zero-based in both DatePicker and Calendar, so it passes straight
                // through. Seconds and milliseconds stay those of the moment the date was picked,
                // because only hour and minute are set later.
                dateTime.set(year, month, day);
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        dateTime.set(Calendar.MINUTE, minute);
                        // With a null callback the picked value is discarded.
                        if (onDateTimeSelected != null) {
                            onDateTimeSelected.onSelected(dateTime.getTime());
                        }

                    }
                }, oldDateCal.get(Calendar.HOUR_OF_DAY), oldDateCal.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(context));
                timePickerDialog.show();
            }
        }, oldDateCal.get(Calendar.YEAR), oldDateCal.get(Calendar.MONTH), oldDateCal.get(Calendar.DAY_OF_MONTH));
        // No future day can be picked, but the time is not limited, so a later hour today is still
        // accepted.
        date_picker_dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        date_picker_dialog.show();
    }
}
