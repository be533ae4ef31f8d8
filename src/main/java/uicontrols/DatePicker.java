package uicontrols;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Builder for a date dialog that calls back with the chosen day.
 */
public class DatePicker {
    private final Activity activity;
    /**
     * Defaults to the current moment.
     */
    private Date date = new Date();

    private DatePicker(Activity activity) {
        this.activity = activity;
    }

    public static DatePicker with(Activity activity) {
        return new DatePicker(activity);
    }

    public DatePicker setDate(Date date) {
        this.date = date;
        return this;
    }

    /** Only a day can be picked, so there is nothing to set. */
    public DatePicker setSelectType(SelectType selectType) {
        return this;
    }

    /** Opens the dialog at the set date. */
    public void show(final OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The dialog opens on the set date's year, month and day in the default time zone.
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                // Clearing drops the time fields, so the result is midnight of the chosen day;
                // month is 0-based as in Calendar.
                chosen.clear();
                chosen.set(year, month, day);
                listener.onDateSelected(chosen.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public enum SelectType {
        Date
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }
}
