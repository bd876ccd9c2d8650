// Stand-in for Android-PickerView's TimePickerView (library not served here): wheels for year,
// month, day, hours, minutes and seconds, those the type asks for shown, within the range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(PickerOptions options) {
        super(options);
        startDate = options.startDate != null ? options.startDate : dayOf(1900, 0, 1);
        endDate = options.endDate != null ? options.endDate : dayOf(2100, 11, 31);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        // The month and day wheels always span the whole year here, unlike the library, which
        // narrows them in the first and last year of the range; a date beyond the range is clamped
        // to startDate or endDate only on submit.
        int[][] ranges = {{startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            final String label = options.labels == null ? "" : options.labels[i];
            wheels[i] = addWheel();
            wheels[i].setMinValue(ranges[i][0]);
            wheels[i].setMaxValue(ranges[i][1]);
            wheels[i].setWrapSelectorWheel(options.cyclic);
            wheels[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        // The day wheel ends at the last day of the chosen month.
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                wheels[2].setMaxValue(chosen(1).getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        wheels[0].setOnValueChangedListener(fitDays);
        wheels[1].setOnValueChangedListener(fitDays);
        fitDays.onValueChange(wheels[1], 0, 0);
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /** The date the wheels show, with day as given. */
    private Calendar chosen(int day) {
        Calendar calendar = dayOf(wheels[0].getValue(), wheels[1].getValue() - 1, day);
        calendar.set(Calendar.HOUR_OF_DAY, wheels[3].getValue());
        calendar.set(Calendar.MINUTE, wheels[4].getValue());
        calendar.set(Calendar.SECOND, wheels[5].getValue());
        return calendar;
    }

    @Override
    protected void returnData(View submit) {
        Calendar calendar = chosen(wheels[2].getValue());
        if (calendar.before(startDate)) {
            calendar = startDate;
        } else if (calendar.after(endDate)) {
            calendar = endDate;
        }
        mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), submit);
    }
}
