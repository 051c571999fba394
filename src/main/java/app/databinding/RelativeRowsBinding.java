/*
 * Abstract binding that stores a title, three RelativeLayout rows, and a label and a value text
 * view as public final fields, all assigned once from the constructor's arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeRowsBinding extends ViewDataBinding {
    public final RelativeLayout rowFirst;
    public final RelativeLayout rowSecond;
    public final RelativeLayout rowThird;
    public final TextView textLabel;
    public final TextView textValue;
    public final TextView titleText;

    /**
     * The views are taken in parameter order, which places the value view before the label, so a
     * subclass must keep that order.
     */
    protected RelativeRowsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, RelativeLayout rowFirst, RelativeLayout rowSecond, RelativeLayout rowThird, TextView textValue, TextView textLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rowFirst = rowFirst;
        this.rowSecond = rowSecond;
        this.rowThird = rowThird;
        this.textValue = textValue;
        this.textLabel = textLabel;
    }
}
