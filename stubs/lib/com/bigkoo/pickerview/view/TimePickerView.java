/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): a small replacement written from the app's calls.
 * Shows a DatePickerDialog starting at the set date (or today) and hands the picked date to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final String title;
    private final String submitText;
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, String title, String submitText, OnTimeSelectListener listener) {
        this.context = context;
        this.title = title;
        this.submitText = submitText;
        this.listener = listener;
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    public void show() {
        // The platform date dialog replaces the library's wheels, so only year, month and day are
        // picked; the set date's hour and minute stay unchanged.
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                date.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onTimeSelect(date.getTime(), null);
                }
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (title != null) {
            dialog.setTitle(title);
        }
        if (submitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, submitText, dialog);
        }
        dialog.show();
    }
}
