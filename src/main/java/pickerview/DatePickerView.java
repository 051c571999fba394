package pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pickerbuilder.DatePickerBuilder;

/** A dialog with a date within the builder's range and a time slot; OK hands both to the listener. */
public class DatePickerView {

    public interface OnDismissListener {
        void onDismiss(Object o);
    }

    private final DatePicker datePicker;
    private final Spinner slots;
    private final ArrayAdapter<String> slotAdapter;
    private final AlertDialog dialog;
    private OnDismissListener dismissListener;

    public DatePickerView(Context context, Calendar start, Calendar end,
                          DatePickerBuilder.OnDateSelectListener listener) {
        datePicker = new DatePicker(context);
        if (start != null) datePicker.setMinDate(start.getTimeInMillis());
        if (end != null) datePicker.setMaxDate(end.getTimeInMillis());
        slots = new Spinner(context);
        slotAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new ArrayList<>());
        slots.setAdapter(slotAdapter);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(slots);
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                    picked.set(Calendar.MILLISECOND, 0);
                    listener.onDateSelect(picked.getTime(), slots.getSelectedItemPosition(), layout);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) dismissListener.onDismiss(this);
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setSlotItems(List<String> items) {
        slotAdapter.clear();
        slotAdapter.addAll(items);
    }

    public void refresh() {
        slotAdapter.notifyDataSetChanged();
    }

    public void show() {
        dialog.show();
    }
}
