package pickerbuilder;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import pickerview.DatePickerView;

/** Builds the reservation date picker: a date range and the callback for a picked date and time slot. */
public class DatePickerBuilder {

    public interface OnDateSelectListener {
        void onDateSelect(Date date, int slotIndex, View view);
    }

    private final Context context;
    private final OnDateSelectListener listener;
    private Calendar start;
    private Calendar end;

    public DatePickerBuilder(Context context, OnDateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DatePickerBuilder setRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public DatePickerView build() {
        return new DatePickerView(context, start, end, listener);
    }
}
