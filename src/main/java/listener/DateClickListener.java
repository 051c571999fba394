/*
 * Notified with the date, cell index and view of a clicked cell.
 */
package listener;

import android.view.View;

import java.util.Date;

public interface DateClickListener {
    void onDateClick(Date clickedDate, int cellIndex, View cellView);
}
