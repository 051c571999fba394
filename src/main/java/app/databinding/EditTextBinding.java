/*
 * Holds direct references to an edit field, its enclosing linear layout and a title label; a
 * subclass supplies the three views through the protected constructor, and each is stored once in
 * a final field.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EditTextBinding extends ViewDataBinding {

    public final android.widget.EditText editText;

    public final android.widget.LinearLayout container;

    public final android.widget.TextView titleText;

    protected EditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.EditText editText,
            android.widget.LinearLayout container,
            android.widget.TextView titleText
) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.container = container;
        this.titleText = titleText;
    }
}
