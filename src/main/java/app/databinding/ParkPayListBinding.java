/*
 * Keeps final references to the parking payment list screen's bar text view and its RecyclerView,
 * which a concrete subclass fills through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ParkPayListBinding extends ViewDataBinding {

    public final TextView bar;
    public final RecyclerView recyclerView;

    protected ParkPayListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView bar, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bar = bar;
        this.recyclerView = recyclerView;
    }

}
