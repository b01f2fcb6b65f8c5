/*
 * Wraps the platform DatePickerDialog. getInstance makes a fresh builder per call,
 * setOnSaveListener chains in the callback, and show opens the picker on the current day and
 * reports the chosen day as a zero-padded year-month-day string.
 */
package com.bribetor.fullelectronic.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框, 选中的日期以 "yyyy-MM-dd" 回传
 */
public class DateTimeSelectorDialogBuilder {

    private final Context context;
    /**
     * Optional; when it is null, a picked date is dropped without notice.
     */
    private OnSaveListener onSaveListener;

    private DateTimeSelectorDialogBuilder(Context context) {
        this.context = context;
    }

    public static DateTimeSelectorDialogBuilder getInstance(Context context) {
        return new DateTimeSelectorDialogBuilder(context);
    }

    public DateTimeSelectorDialogBuilder setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
        return this;
    }

    /**
     * 显示对话框, 默认选中今天
     */
    public void show() {
        // Read once when show is called, so the initial selection is the day at that moment.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (onSaveListener != null) {
                    // DatePicker months are zero-based, hence month + 1; for example, month index
                    // 0 with day 5 becomes "01" and "05" after %02d padding.
                    onSaveListener.onSaveSelectedDate(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Receives only the formatted string, never the raw year, month and day values.
     */
    public interface OnSaveListener {
        void onSaveSelectedDate(String date);
    }
}
