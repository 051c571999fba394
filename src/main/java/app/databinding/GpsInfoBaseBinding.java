/*
 * Exposes the GPS info layout's views as public final fields: six TextViews (coordinatesText,
 * dateText, degreeText, errorDistanceText, speedText, timeText) and the satellitesLayout
 * FrameLayout. The fields are set only in the constructor, in the order a subclass passes them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GpsInfoBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView coordinatesText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView degreeText;
    @NonNull
    public final TextView errorDistanceText;
    @NonNull
    public final FrameLayout satellitesLayout;
    @NonNull
    public final TextView speedText;
    @NonNull
    public final TextView timeText;

    /**
     * Parameters follow the alphabetical order of the field names, which need not match the order
     * of the binding slots.
     */
    protected GpsInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView coordinatesText, TextView dateText, TextView degreeText, TextView errorDistanceText, FrameLayout satellitesLayout, TextView speedText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatesText = coordinatesText;
        this.dateText = dateText;
        this.degreeText = degreeText;
        this.errorDistanceText = errorDistanceText;
        this.satellitesLayout = satellitesLayout;
        this.speedText = speedText;
        this.timeText = timeText;
    }
}
